/*
 * TimerTask that runs its CacheManager's cleanup each time a Timer fires it.
 */
package com.cyvotia.app384036.cache;

import java.util.TimerTask;

final class CleanupTask extends TimerTask {
    
    private CacheManager cache;
    
    CleanupTask(CacheManager cache) {
        this.cache = cache;
    }

    public final void run() {
        cache.cleanup();
    }
}

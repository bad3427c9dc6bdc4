/*
 * Keeps the CacheStore file in the same platform cache directory that AndroidCachePersistable uses
 * for its per-object files.
 */
package com.cyvotia.app384036.cache.store;

import android.content.Context;

import com.cyvotia.app384036.ModuleManager;

import java.io.File;

public final class AppCacheStore extends CacheStore {

    public AppCacheStore(String fileName) {
        super(fileName);
    }

    @Override
    public final File getDirectory(Context ctx) {
        return ModuleManager.getInstance().getPlatformModule().getPlatform().getCacheDir(ctx);
    }
}

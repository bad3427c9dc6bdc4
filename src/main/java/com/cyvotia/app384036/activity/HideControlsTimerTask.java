/*
 * Timer task that hides the video controls when it fires. It posts a HideControlsRunnable, which
 * reads the activity back through this task's field.
 */
package com.cyvotia.app384036.activity;

import java.util.TimerTask;

final class HideControlsTimerTask extends TimerTask {
    final VideoViewActivityNew activity;
    
    HideControlsTimerTask(VideoViewActivityNew activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // TimerTask runs on the Timer's own thread, so the view update is posted to the UI thread.
        activity.runOnUiThread(new HideControlsRunnable(this));
    }
}

/*
 * UI-thread half of the timed control hiding: it calls VideoViewActivityNew.hideControls with the
 * activity held by the timer task that posted it.
 */
package com.cyvotia.app384036.activity;

final class HideControlsRunnable implements Runnable {
    private HideControlsTimerTask timerTask;

    HideControlsRunnable(HideControlsTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        // Posted by HideControlsTimerTask so that hiding the controls runs on the UI thread.
        VideoViewActivityNew.hideControls(this.timerTask.activity);
    }
}

package com.cyvotia.app384036.activity;

final class UpdateProgressRunnable implements Runnable {
    private ProgressTimerTask timerTask;

    UpdateProgressRunnable(ProgressTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        // Posted by ProgressTimerTask so that the progress update runs on the UI thread.
        VideoViewActivityNew.hideControls(this.timerTask.activity);
    }
}

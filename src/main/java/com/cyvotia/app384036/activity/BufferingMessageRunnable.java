/*
 * Sets the buffering dialog's text on the UI thread, formatting the given value with the
 * activity's integer format and adding a percent sign.
 */
package com.cyvotia.app384036.activity;

final class BufferingMessageRunnable implements Runnable {
    private VideoProgressListener host;
    private float progress;
    
    BufferingMessageRunnable(VideoProgressListener host, float progress) {
        this.host = host;
        this.progress = progress;
    }
    @Override
    public final void run() {
        host.host.progressDialog.setMessage("Buffering... " + host.host.activity.integerFormat.format(progress) + "%");
    }
}

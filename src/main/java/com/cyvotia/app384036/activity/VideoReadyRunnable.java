/*
 * Ends the buffering state on the UI thread: closes the dialog, starts the video, shows the
 * controls and schedules their hiding, and shows the pause icon to match playback.
 */
package com.cyvotia.app384036.activity;

import com.cyvotia.app384036.R;

final class VideoReadyRunnable implements Runnable {
    private VideoProgressListener host;
    
    VideoReadyRunnable(VideoProgressListener host) {
        this.host = host;
    }
    
    @Override
    public final void run() {
        host.host.progressDialog.dismiss();
        host.host.activity.videoView.start();
        host.host.activity.showControls();
        host.host.activity.scheduleHide();
        host.host.activity.playButton.setImageResource(R.drawable.pause_icon);
    }
}

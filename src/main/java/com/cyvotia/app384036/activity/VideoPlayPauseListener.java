/*
 * Switches video playback between play and pause from the play button and swaps its icon to match.
 */
package com.cyvotia.app384036.activity;

import android.view.View;

import com.cyvotia.app384036.R;

final class VideoPlayPauseListener implements View.OnClickListener {

    private VideoViewActivityNew activity;

    VideoPlayPauseListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A click does nothing unless the controls are visible and bufferReady is set, so playback
        // can't be started by hand while the video is still buffering.
        if(activity.controlsVisible && activity.bufferReady) {
            if(activity.videoView.isPlaying()) {
                activity.videoView.pause();
                activity.playButton.setImageResource(R.drawable.play_icon);
            } else {
                activity.videoView.start();
                activity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
}

/*
 * Lets the user scrub the video with the seek bar. Starting a drag cancels the pending control
 * hide and, if the video is playing, pauses progress tracking so updates don't fight the thumb.
 * Releasing it seeks and resumes tracking.
 */
package com.cyvotia.app384036.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private VideoViewActivityNew activity;
    
    VideoSeekBarListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
    }
    
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.cancelHideTask();
        if(activity.controlsVisible && activity.videoView.isPlaying()) {
            activity.progressListener.pause();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if(activity.controlsVisible) {
            // Turns the thumb into a time: progress 250 of a max of 1000 on a 120000 duration
            // gives 30000.
            float f = (float)seekBar.getProgress() / (float)seekBar.getMax();
            int pos = (int) (f * activity.videoView.getDuration());
            activity.videoView.seekTo(pos);
            
            if(activity.videoView.isPlaying()) {
                activity.progressListener.resumeTracking();
            }
            activity.scheduleHide();
        }
    }
}

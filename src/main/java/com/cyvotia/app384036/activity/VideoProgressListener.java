/*
 * Tracks progress and buffering for the video activity. Playback moves the seek bar's main
 * position. Buffer updates set the secondary position. Until buffering reaches the activity's
 * bufferPercent target, the dialog shows how far it has got; after that the activity is marked
 * ready and playback starts.
 */
package com.cyvotia.app384036.activity;

import android.widget.VideoView;

import com.cyvotia.app384036.media.video.VideoViewProgressListener;
import com.cyvotia.app384036.module.LogModule;

final class VideoProgressListener extends VideoViewProgressListener {

    final VideoPreparedListener host;
    
    VideoProgressListener(VideoPreparedListener host, VideoView videoView) {
        super(videoView);
        this.host = host;
    }
    
    @Override
    public final void onProgress(float percent) {
        // percent is a fraction here: 0.25 with a max of 1000 gives 250.
        int seekBarPercent = (int) (host.seekBar.getMax() * percent);
        host.seekBar.setProgress(seekBarPercent);
    }

    @Override
    public final void onBufferUpdate(float percent) {
        LogModule.getLogger().info("Video buffer at " + percent);
        if (!host.activity.bufferReady && host.activity.bufferPercent > 0.0f && percent <= host.activity.bufferPercent) {
            // Scales 0..bufferPercent to 0..100 for the dialog text, so 4 of 10 shows as 40.
            float pc = percent / host.activity.bufferPercent * 100.0f;
            host.activity.runOnUiThread(new BufferingMessageRunnable(this, pc));
        } else if (!host.activity.bufferReady) {
            VideoViewActivityNew.setBufferReady(host.activity);
            host.activity.runOnUiThread(new VideoReadyRunnable(this));
        }
        // Here the buffer value is on a 0..100 scale, so it is divided by 100: 40 with a max of
        // 1000 gives 400.
        int bufferPercent = (int) (host.seekBar.getMax() * (percent / 100.0f));
        host.seekBar.setSecondaryProgress(bufferPercent);
    }

}

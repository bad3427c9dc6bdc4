/*
 * When the video ends, rewinds it to the start and sets the button back to the play icon, so the
 * next press plays it again from the beginning.
 */
package com.cyvotia.app384036.activity;

import android.media.MediaPlayer;

import com.cyvotia.app384036.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private VideoViewActivityNew activity;
    
    VideoCompletionListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        activity.videoView.seekTo(0);
        activity.playButton.setImageResource(R.drawable.play_icon);
    }

}

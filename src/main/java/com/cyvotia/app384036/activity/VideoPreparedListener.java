/*
 * Once the media is prepared, creates a VideoProgressListener for the activity's video view,
 * stores it on the activity and starts it. The seek bar and progress dialog are kept here so that
 * listener and its runnables can reach them.
 */
package com.cyvotia.app384036.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoViewActivityNew activity;
    final SeekBar seekBar;
    final ProgressDialog progressDialog;
    
    VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog progressDialog) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.progressDialog = progressDialog;
    }
    
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        activity.progressListener = new VideoProgressListener(this, activity.videoView);
        activity.progressListener.start();
    }

}

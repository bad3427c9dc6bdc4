/*
 * Handles a video playback error by closing the progress dialog and showing the video error
 * message in an error dialog.
 */
package com.cyvotia.app384036.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.util.ErrorDialog;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private ProgressDialog dialog;
    private VideoViewActivityNew activity;

    VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        dialog.dismiss();
        ErrorDialog.showErrorDialog(activity, activity.getText(R.string.video_error_message));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}

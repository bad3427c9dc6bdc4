/*
 * Relays audio player events to the web view activity's audio bar. Playback and buffer progress
 * are scaled to the activity's audio seek bar and posted through the activity's handler as
 * messages 10001 and 10002, each carrying a "progress" int. Every other event queues a small
 * runnable on the UI thread that changes the progress bar and play and pause icons held here.
 */
package com.cyvotia.app384036.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app384036.media.audio.AudioListener;
import com.cyvotia.app384036.error.ErrorReporter;

final class AudioPlayerListener implements AudioListener {

    /**
     * Package-private so the runnables built in this class can reach these views through this
     * instance.
     */
    final ProgressBar progressBar;
    final ImageView   playIcon;
    final ImageView   pauseIcon;

    final WebViewActivity activity;

    AudioPlayerListener(WebViewActivity activity, ProgressBar progressBar, ImageView playIcon,
            ImageView pauseIcon) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
    }

    @Override
    public final void onBufferUpdate(float percent) {
        // Multiplies the seek bar's max by percent and rounds up, so a max of 100 and 0.423 give
        // ceil(42.3) = 43.
        int progress = (int) Math.ceil(activity.audioSeekBar.getMax() * percent);
        Message msg = Message.obtain();
        msg.what = 10002;
        msg.getData().putInt("progress", progress);
        activity.getHandler().sendMessage(msg);
    }

    @Override
    public final void onCompletion() {
        activity.runOnUiThread(new ShowPlayIconOnCompletionRunnable(this));
    }

    @Override
    public final void onError(String message) {
        // The text is wrapped in an Exception so it can be reported before the UI runnable is
        // queued.
        ErrorReporter.reportError(new Exception(message));
        activity.runOnUiThread(new AudioErrorRunnable(this));
    }

    @Override
    public final void onPause() {
        activity.runOnUiThread(new ShowAudioBarRunnable(this));
    }

    @Override
    public final void onPrepared() {
        activity.runOnUiThread(new ShowContentRunnable(this));
    }

    @Override
    public final void onProgress(float percent) {
        // No update is posted while audioBarLocked is set, which WebViewSeekBarListener does
        // during a drag, so playback does not move the thumb under the user's finger.
        if (!activity.audioBarLocked) {
            int progress = (int) Math.ceil(activity.audioSeekBar.getMax() * percent);
            Message msg = Message.obtain();
            msg.what = 10001;
            msg.getData().putInt("progress", progress);
            activity.getHandler().sendMessage(msg);
        }
    }

    @Override
    public final void onSeekComplete() {
        activity.runOnUiThread(new ShowPlayIconOnSeekRunnable(this));
    }

    @Override
    public final void onStart() {
        activity.runOnUiThread(new HideViewsRunnable(this));
    }

    @Override
    public final void onStop() {
        activity.runOnUiThread(new HideLoadingRunnable(this));
    }

}

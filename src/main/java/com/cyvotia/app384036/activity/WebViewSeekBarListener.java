/*
 * Lets the user seek audio with the web view's seek bar. Starting a drag sets audioBarLocked, so
 * playback progress stops moving the bar. Releasing it turns the thumb into a playback position,
 * limits that to the buffered share, seeks there and clears the lock.
 */
package com.cyvotia.app384036.activity;

import android.widget.SeekBar;

import com.cyvotia.app384036.module.LogModule;

final class WebViewSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private WebViewActivity activity;

    WebViewSeekBarListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (activity.audioBarShown) {
            activity.audioBarLocked = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.audioBarShown) {
            LogModule.getLogger().info("Seek bar is at " + seekBar.getProgress());
            float f = (float)seekBar.getProgress() / (float)seekBar.getMax();
            
            //Convert percent to integer
            int pct = (int)(f * 100.0f);
            //Make sure we don't try to play before buffering supports it
            if(pct > activity.audioPlayer.getBufferedPercent()) {
                f = activity.audioPlayer.getBufferedPercent()/100.0f;
            }
            
            // With the thumb at 70% and 40% buffered, f drops to 0.40, so a duration of 200000
            // seeks to 80000.
            int pos = (int)(f * activity.audioPlayer.getDuration());
            LogModule.getLogger().info("MediaPlayer seeking to " + pos);
            activity.audioPlayer.seekTo(pos);
            activity.audioBarLocked = false;
        }
    }
}

/*
 * Runnable that checks the AudioPlayerListener's activity player, then shows the audio bar and
 * replaces the play icon and progress bar with the pause icon.
 */
package com.cyvotia.app384036.activity;

import android.view.View;

final class ShowAudioBarRunnable implements Runnable {

    private AudioPlayerListener host;
    
    ShowAudioBarRunnable(AudioPlayerListener host) {
        this.host = host;
    }
    
    @Override
    public final void run() {
        // Acts only when the player reports playing. showAudioBar runs before any icon changes.
        if (host.activity.audioPlayer.isPlaying()) {
            WebViewActivity.showAudioBar(host.activity);
            host.playIcon.setVisibility(View.GONE);
            host.progressBar.setVisibility(View.GONE);
            host.pauseIcon.setVisibility(View.VISIBLE);
        }
    }

}

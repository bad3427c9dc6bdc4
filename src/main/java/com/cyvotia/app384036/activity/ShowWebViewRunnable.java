package com.cyvotia.app384036.activity;

import android.view.View;

final class ShowWebViewRunnable implements Runnable {

    private AudioPlayerListener host;
    
    ShowWebViewRunnable(AudioPlayerListener host) {
        this.host = host;
    }
    
    @Override
    public final void run() {
        // Acts only when the player reports playing. onAudioPaused runs before any icon changes.
        if (host.activity.audioPlayer.isPlaying()) {
            WebViewActivity.onAudioPaused(host.activity);
            host.playIcon.setVisibility(View.GONE);
            host.progressBar.setVisibility(View.GONE);
            host.pauseIcon.setVisibility(View.VISIBLE);
        }
    }

}

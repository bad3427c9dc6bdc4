/*
 * Puts the audio bar into its playing state on the UI thread: the spinner and play icon are hidden
 * and the pause icon is shown.
 */
package com.cyvotia.app384036.activity;

import android.view.View;

final class HideViewsRunnable implements Runnable {

    private AudioPlayerListener host;
    
    HideViewsRunnable(AudioPlayerListener host) {
        this.host = host;
    }
    
    @Override
    final public void run() {
        host.progressBar.setVisibility(View.GONE);
        host.playIcon.setVisibility(View.GONE);
        host.pauseIcon.setVisibility(View.VISIBLE);
    }

}

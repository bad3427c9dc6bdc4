/*
 * Passes clicks on the play control to the audio player's play/pause toggle, but only while the
 * audio bar is shown.
 */
package com.cyvotia.app384036.activity;

import android.view.View;

final class WebViewPlayClickListener implements View.OnClickListener {

    private WebViewActivity activity;

    WebViewPlayClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.audioBarShown) {
            activity.audioPlayer.playPause();
        }
    }

}

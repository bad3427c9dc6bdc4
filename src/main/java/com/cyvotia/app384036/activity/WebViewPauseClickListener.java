/*
 * Click listener for the web screen's pause control. It pauses the activity's audioPlayer directly
 * and changes no views itself.
 */
package com.cyvotia.app384036.activity;

import android.view.View;

final class WebViewPauseClickListener implements View.OnClickListener {

    private WebViewActivity activity;

    WebViewPauseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Ignored unless the audio bar is shown.
        if (activity.audioBarShown) {
            activity.audioPlayer.pause();
        }
    }

}

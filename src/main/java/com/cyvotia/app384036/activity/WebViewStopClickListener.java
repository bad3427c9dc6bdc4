package com.cyvotia.app384036.activity;

import android.view.View;

final class WebViewStopClickListener implements View.OnClickListener {

    private WebViewActivity activity;

    WebViewStopClickListener(WebViewActivity activity) {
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

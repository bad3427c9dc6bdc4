/*
 * Click listener for the web screen's close control. It works only through the activity's
 * audioBarShown flag and its hideAudioBar method.
 */
package com.cyvotia.app384036.activity;

import android.view.View;

final class WebViewCloseClickListener implements View.OnClickListener {

    private WebViewActivity activity;

    WebViewCloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Ignored unless the audio bar is shown. In that case the click only hides the bar.
        if (activity.audioBarShown) {
            activity.hideAudioBar();
        }
    }

}

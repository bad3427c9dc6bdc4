/*
 * Adds the activity's loaded ad view to the given layout and makes the layout visible once the ad
 * load completes.
 */
package com.cyvotia.app384036.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app384036.ads.AdLoadListener;

/** Callback to handle displaying the advertisement. */
final class WebViewAttacher implements AdLoadListener {
    
    private WebViewActivity activity;
    private LinearLayout    layout;

    WebViewAttacher(WebViewActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onComplete() {
        // addView throws if the ad view already has a parent, so this must run only once for each
        // ad view.
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
    }
}

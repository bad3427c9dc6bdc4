package com.cyvotia.app384036.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app384036.ads.AdLoadListener;

/**
 * Ad load listener that adds the activity's ad view to the given container once loading completes
 * and makes the container visible.
 */
final class AdViewAttacher implements AdLoadListener {
    private PhoneGapTabActivity activity;
    private LinearLayout container;

    AdViewAttacher(PhoneGapTabActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void onComplete() {
        // Reads the activity's adView field at completion time rather than at construction.
        this.container.addView(this.activity.adView);
        this.container.setVisibility(View.VISIBLE);
    }
}

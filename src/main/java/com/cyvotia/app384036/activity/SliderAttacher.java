/*
 * Once an ad load completes, adds the activity's ad view to the given layout and shows it. It then
 * adds 50 dp to the bottom margin of the main content flipper.
 */
package com.cyvotia.app384036.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.ads.AdLoadListener;
import com.cyvotia.app384036.util.DensityUtils;

final class SliderAttacher implements AdLoadListener {

    private MainActivity activity;
    private LinearLayout    layout;

    SliderAttacher(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onComplete() {
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
        ViewGroup vg = (ViewGroup) activity.findViewById(R.id.main_content_flipper);
        // The cast needs the flipper's layout params to be FrameLayout.LayoutParams. The margin
        // grows on each call, so a second completion adds another 50 dp.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vg.getLayoutParams();
        params.bottomMargin += DensityUtils.dpToPx(50);
        vg.setLayoutParams(params);
    }
}

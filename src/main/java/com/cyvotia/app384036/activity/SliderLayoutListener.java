/*
 * Recomputes a bounds rectangle each time the custom image view reports a layout change, passing
 * the view and rectangle to MainActivity.updateBounds so the rectangle matches the view's new
 * layout.
 */
package com.cyvotia.app384036.activity;

import android.graphics.Rect;

import com.cyvotia.app384036.ui.CustomImageView;
import com.cyvotia.app384036.ui.CustomImageView.OnLayoutListener;

final class SliderLayoutListener implements OnLayoutListener {

    private MainActivity                activity;
    private Rect                bounds;
    private CustomImageView view;

    SliderLayoutListener(MainActivity activity, CustomImageView view, Rect bounds) {
        this.activity = activity;
        this.view = view;
        this.bounds = bounds;
    }

    @Override
    public final void onLayoutChanged() {
        MainActivity.updateBounds(view, bounds);
    }
}

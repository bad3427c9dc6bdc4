/*
 * Keeps a bounds rectangle in step with an image view by calling MainActivity.updateBounds each
 * time the sliding drawer finishes opening; the drawer-close and layout listeners make the same
 * call on their own events.
 */
package com.cyvotia.app384036.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app384036.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    private MainActivity      activity;
    private Rect                bounds;
    private CustomImageView view;

    DrawerOpenListener(MainActivity activity, CustomImageView view, Rect bounds) {
        this.activity = activity;
        this.view = view;
        this.bounds = bounds;
    }

    @Override
    public final void onDrawerOpened() {
        MainActivity.updateBounds(view, bounds);
    }
}

/*
 * Turns a touch on the slider into a feed refresh when the touch lands inside a given rectangle.
 * Only ACTION_DOWN is tested. A hit calls refreshFeed and consumes the event. Any other touch
 * returns false, so the view's normal handling goes on.
 */
package com.cyvotia.app384036.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app384036.module.LogModule;

final class SliderTouchListener implements View.OnTouchListener {

    private MainActivity activity;
    private Rect  bounds;

    SliderTouchListener(MainActivity activity, Rect bounds) {
        this.activity = activity;
        this.bounds = bounds;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (LogModule.getLogger().isDebugEnabled()) {
                LogModule.getLogger().debug(
                        "Slider touch at [" + (int) event.getRawX() + ","
                                + (int) event.getRawY() + "]");
            }
            // getRawX and getRawY are screen coordinates, so the rectangle must also be in screen
            // coordinates, not view-relative.
            if (bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (LogModule.getLogger().isDebugEnabled()) {
                    LogModule.getLogger().debug("Refresh touched");
                }
                activity.refreshFeed();
                return true;
            }
        }
        return false;
    }
}

/*
 * Shows the video controls on each finger-down and restarts their hide timer. Returning false
 * leaves the touch unconsumed, so other handlers still get it.
 */
package com.cyvotia.app384036.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {

    private VideoViewActivityNew activity;
    
    VideoTouchListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showControls();
            activity.scheduleHide();
        }
        return false;
    }

}

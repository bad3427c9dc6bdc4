/*
 * Treats a click on the back control as a back press, but only while the video controls are
 * visible.
 */
package com.cyvotia.app384036.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener {

    private VideoViewActivityNew activity;
    
    VideoBackClickListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        if(activity.controlsVisible) {
            activity.onBackPressed();
        }
    }

}

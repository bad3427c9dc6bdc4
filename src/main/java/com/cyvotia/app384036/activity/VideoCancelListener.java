/*
 * Finishes the video activity when the dialog it listens to is cancelled, for example by pressing
 * back.
 */
package com.cyvotia.app384036.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {

    private VideoViewActivityNew activity;
    
    VideoCancelListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
    
}

package com.cyvotia.app384036.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Every message is forwarded to the host activity, so message handling lives in
 * BaseActivity.handleMessage.
 */
final class ActivityHandler extends Handler {

    /** The host activity. */
    private BaseActivity activity;

    /**
     * Creates a new ActivityHandler.
     * 
     * @param activity
     *            the host activity
     */
    ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.handleMessage(message);
    }
}

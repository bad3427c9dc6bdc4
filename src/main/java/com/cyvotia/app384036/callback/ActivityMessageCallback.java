/*
 * Callback contract that receives an Android Message together with the activity it concerns.
 */
package com.cyvotia.app384036.callback;

import android.os.Message;

import com.cyvotia.app384036.activity.BaseActivity;

public interface ActivityMessageCallback {
    void handleMessage(BaseActivity baseActivity, Message message);
}

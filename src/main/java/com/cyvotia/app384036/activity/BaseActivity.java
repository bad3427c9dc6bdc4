/*
 * Base for the app's screens: it hides the title bar in onCreate and gives each activity its own
 * ActivityHandler built around it. handleMessage is the hook subclasses override; by default it
 * ignores every message.
 */
package com.cyvotia.app384036.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {

    private Handler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView, which subclasses call after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void handleMessage(Message msg) {
        // sub-classes can handle the actual loading message
    }

    public final Handler getHandler() {
        return handler;
    }

}

/*
 * Finishes a launch step. On success it starts the stored intent and closes the launching
 * activity. An error is only reported, so the launching activity stays open and nothing is
 * started.
 */
package com.cyvotia.app384036.activity;

import android.content.Intent;

import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.error.ErrorReporter;

final class FeedLaunchCallback implements ResultCallback {

    private FeedLaunchActivity activity;
    private Intent           intent;

    FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onError(Exception e, Integer id) {
        ErrorReporter.reportError(e);
    }

    @Override
    public final void onMessage(String msg) {
    }

    @Override
    public final void onSuccess(Object obj, Integer id) {
        activity.startActivity(intent);
        activity.finish();
        // Passing 0, 0 right after finish turns off the enter and exit animations.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onUpdate(Object obj, Integer id) {
    }
}

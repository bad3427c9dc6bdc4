/*
 * Like the context-based callback, but bound to a BaseActivity directly, so each update posts
 * empty message 10002 to that activity's handler; errors are reported and other events ignored.
 */
package com.cyvotia.app384036.gallery.callback;

import android.os.Handler;

import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.error.ErrorReporter;

public final class GalleryMessageCallback implements ResultCallback {

	public GalleryMessageCallback(BaseActivity activity) {
		this.activity = activity;
	}

	private BaseActivity activity;

	@Override
	public final void onMessage(String message) {
	}

	@Override
	public final void onSuccess(Object result, Integer code) {
	}

	@Override
	public final void onUpdate(Object result, Integer code) {
		// The activity must be non-null, because it is dereferenced on every update without a
		// check.
		Handler handler = this.activity.getHandler();
		handler.sendEmptyMessage(10002);
	}

	@Override
	public final void onError(Exception x, Integer code) {
		ErrorReporter.reportError(x);
	}
}

/*
 * Routes cache callbacks to an activity: each update posts empty message 10005 to the handler when
 * the held context is a BaseActivity, errors go to ErrorReporter, and messages and successes are
 * dropped.
 */
package com.cyvotia.app384036.gallery.callback;

import android.content.Context;
import android.os.Handler;

import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.error.ErrorReporter;

public final class ContextMessageCallback implements ResultCallback {

	public ContextMessageCallback(Context context) {
		this.context = context;
	}

	private Context context;

	@Override
	public final void onMessage(String message) {
	}

	@Override
	public final void onSuccess(Object result, Integer code) {
	}

	@Override
	public final void onUpdate(Object result, Integer code) {
		// Updates from a non-activity context are dropped, so the cast below cannot fail.
		if (context instanceof BaseActivity) {
			Handler handler = ((BaseActivity) context).getHandler();
			handler.sendEmptyMessage(10005);
		}
	}

	@Override
	public final void onError(Exception x, Integer code) {
		ErrorReporter.reportError(x);
	}
}

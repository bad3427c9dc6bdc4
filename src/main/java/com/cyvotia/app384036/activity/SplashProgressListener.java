/*
 * Callback for the splash screen's feed load. On success it sends message 10001 to the splash
 * activity's handler, unless SplashWaitThread has already set timedOut. Errors go to
 * ErrorReporter. The timedOut flag is shared with that thread, which sets it when it gives up and
 * moves on to the main screen.
 */
package com.cyvotia.app384036.activity;

import android.os.Handler;

import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.callbacks.ResultCallback;

final class SplashProgressListener 
	implements ResultCallback {
	private SplashActivity activity;
	boolean timedOut;

	SplashProgressListener(final SplashActivity activity) {
		this.activity = activity;
		timedOut = false;
	}

	@Override
	public final void onSuccess(final Object object, final Integer token) {
		// After a timeout the main screen has already been opened, so no second message is sent.
		if (!timedOut) {
			final Handler handler = activity.getHandler();
			handler.sendEmptyMessage(10001);
		}
	}

	@Override
	public final void onError(final Exception ex, final Integer token) {
		ErrorReporter.reportError(ex);
	}

	@Override
	public final void onUpdate(final Object object, final Integer token) {

	}

	@Override
	public final void onMessage(String message) {

	}

}

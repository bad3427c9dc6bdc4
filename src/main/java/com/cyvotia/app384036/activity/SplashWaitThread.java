/*
 * Background thread that polls every 100 ms until the splash activity's feedLoaded flag is set or
 * timeoutMs has passed since its startTime. On timeout it asks the feed to refresh, marks the
 * listener as timed out and proceeds to the main screen.
 */
package com.cyvotia.app384036.activity;

import com.cyvotia.app384036.ModuleManager;

final class SplashWaitThread
		extends Thread {
	private SplashActivity activity;
	private int timeoutMs;
	private SplashProgressListener listener;

	public SplashWaitThread(final SplashActivity splashActivity, final int timeoutMs,
	                        final SplashProgressListener listener) {
		this.activity = splashActivity;
		this.timeoutMs = timeoutMs;
		this.listener = listener;
	}

	@Override
	public final void run() {
		long currentTime = System.currentTimeMillis();
		while (currentTime - activity.startTime < timeoutMs && !activity.feedLoaded) {
			try {
				Thread.sleep(100);
				currentTime = System.currentTimeMillis();
			} catch (InterruptedException e) {
			}
		}
		// Checked again because the loop also ends on timeout; when the feed did load, this thread
		// does nothing more.
		if (!activity.feedLoaded) {
			ModuleManager.getInstance().getFeedModule().getFeed().refresh();
			// This is set before proceedToMain, so a success that arrives afterwards is ignored by
			// the listener.
			listener.timedOut = true;
			activity.proceedToMain();
		}
	}
}

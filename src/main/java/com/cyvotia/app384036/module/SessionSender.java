package com.cyvotia.app384036.module;

import android.content.Context;

import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.session.Session;

import java.io.File;

/**
 * Drains the session tracker, then waits until wakeUp or stopSending notifies it.
 */
final class SessionSender extends Thread {
	private Bootstrap manager;
	private Context context;
	private boolean running;
	
	public SessionSender(Bootstrap sessionManager, Context context) {
		super("Session Sender");
		running = false;
		this.manager = sessionManager;
		this.context = context;
	}

	public final void run() {		
		running = true;
		
		while (running) {
			while (!manager.sessionTracker.isEmpty() && running) {
				Session session = manager.sessionTracker.dequeue();
						
				if (manager.sessionPinger != null) {
					try {
						LogModule.getLogger().info("Recording session " + session.getStartTime());
						// a recorded session no longer needs its stored file
						if (manager.sessionPinger.execute()) {
							LogModule.getLogger().info("Destroying session " + session.getStartTime());
							File file = session.getFile(context);
	
							if (file.exists()) {
								file.delete();
							}
						}
					} catch (Exception e) {
						// A failed session is logged and the loop moves on to the next one.
						ErrorReporter.logWarning("Failed to record session", e);
					}
				} else {
					LogModule.getLogger().error("No transport for session recording");
				}
			}
			
			synchronized (this) {
				// running and the queue are checked under the same lock stopSending and wakeUp take,
				// so a stop or a session that arrives before the wait is not missed.
				if (running && manager.sessionTracker.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException ie) {
					}
				}
			}
		}
	}
	
	public final synchronized void stopSending() {
		running = false;
		notifyAll();
	}
	
	public final synchronized void wakeUp() {
		notifyAll();
	}
}

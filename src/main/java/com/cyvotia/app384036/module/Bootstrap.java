package com.cyvotia.app384036.module;

import android.content.Context;

import com.cyvotia.app384036.session.Expirable;
import com.cyvotia.app384036.session.Session;
import com.cyvotia.app384036.session.SessionQueue;
import com.cyvotia.app384036.session.tracking.SessionPinger;

import java.io.IOException;

/**
 * Each initialize reloads the queued sessions, starts a background sender thread, and enqueues one
 * new session. The sender is then woken so it does not wait for its next cycle.
 */
public final class Bootstrap extends ModuleBase {

    SessionQueue sessionTracker;
    Expirable sessionPinger;

    private SessionSender worker = null;

    @Override
    protected final boolean initialize(Context context) throws IOException {

        // create the queue and load its sessions
        sessionTracker = new SessionQueue();
        sessionTracker.loadSessions(context);

        // prepare the pinger
        SessionPinger pinger = new SessionPinger();
        pinger.buildUrl();
        sessionPinger = pinger;

        // stop any previous sender before starting a new one
        if (worker != null) {
            worker.stopSending();
        }

        // The sender is a daemon, so it cannot keep the process alive. Any previous sender has
        // already been asked to stop.
        worker = new SessionSender(this,
                context);
        worker.setDaemon(true);
        worker.start();

        // Start up a session
        Session session = new Session();
        session.start();
        session.save(context);
        sessionTracker.enqueue(session);

        // force first one to start sending immediately
        worker.wakeUp();

        return true;
    }

    @Override
    protected final void release(Context context) {
        // Nulling the worker makes any repeated release a no-op.
        if (worker != null) {
            worker.stopSending();
            worker = null;
        }
    }
}

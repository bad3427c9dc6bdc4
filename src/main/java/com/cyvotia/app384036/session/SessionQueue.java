/*
 * Thread-safe queue of sessions that can be filled from saved session files in the app's files
 * directory. Each matching file is loaded into a new Session and queued. A file that fails to load
 * is reported and skipped, so one bad file does not stop the rest.
 */
package com.cyvotia.app384036.session;

import android.content.Context;

import com.cyvotia.app384036.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
    private Queue sessions = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session s) {
        this.sessions.add(s);
    }

    public final synchronized Session dequeue() {
        return (Session) this.sessions.poll();
    }

    public final synchronized void loadSessions(Context context) {
        // listFiles returns null when the directory cannot be listed, which the null check below
        // covers.
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        if (files != null) {
            int length = files.length;
            for (int i = 0; i < length; i++) {
                try {
                    Session s = new Session(files[i].getName());
                    s.load(context);
                    this.sessions.add(s);
                } catch (Exception e) {
                    ErrorReporter.reportError(e);
                }
            }
        }
    }

    /**
     * Not synchronized, so it relies on the concurrent queue's own thread safety, and the answer
     * may be stale by the time it is used.
     */
    public final boolean isEmpty() {
        return this.sessions.isEmpty();
    }
}

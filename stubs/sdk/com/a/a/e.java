// Stand-in for the analytics agent the app calls under its shrunk name com.a.a.e (session start,
// session end, error). It sends nothing; it records each call in order.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class e {

    /**
     * One String[] per call: {"error", message, stack, class name}, {"start", api key} or {"end"}.
     */
    private static final List<String[]> events = new ArrayList<String[]>();

    private e() {
    }

    /** Reports an error. */
    public static synchronized void a(String message, String stack, String className) {
        events.add(new String[] {"error", message, stack, className});
    }

    /** Starts a session under the api key. */
    public static synchronized void a(Context context, String apiKey) {
        events.add(new String[] {"start", apiKey});
    }

    /** Ends the session. */
    public static synchronized void a(Context context) {
        events.add(new String[] {"end"});
    }

    /** The calls recorded so far, oldest first. */
    public static synchronized List<String[]> getEvents() {
        return new ArrayList<String[]>(events);
    }

    public static synchronized void clearEvents() {
        events.clear();
    }
}

/*
 * Persistable session record holding start and end timestamps in milliseconds, where -1 means
 * unset. toMap writes both times as strings into the attribute map for saving. restore parses them
 * back and falls back to -1 for absent keys.
 */
package com.cyvotia.app384036.session;

import com.cyvotia.app384036.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
    private final Map attributes;
    private long endTime;
    private long startTime;

    public Session() {
        // The "session_" prefix is what SessionFileFilter matches, so saved sessions can be found
        // again at load time.
        super("session_" + System.currentTimeMillis());
        this.startTime = -1;
        this.endTime = -1;
        this.attributes = new HashMap();
    }

    public Session(String filename) {
        super(filename);
        this.startTime = -1;
        this.endTime = -1;
        this.attributes = new HashMap();
    }

    @Override
    public final Map toMap() {
        // Returns the live attribute map rather than a copy, and each call overwrites the same two
        // keys.
        this.attributes.put("startTimeMS", String.valueOf(this.startTime));
        this.attributes.put("endTimeMS", String.valueOf(this.endTime));
        return this.attributes;
    }

    @Override
    public final void restore(Map map) {
        long end = -1;
        // A value that is present but not numeric makes Long.parseLong throw
        // NumberFormatException.
        this.startTime = map.get("startTimeMS") == null ? -1 : Long.parseLong((String) map.get("startTimeMS"));
        if (map.get("endTimeMS") != null) {
            end = Long.parseLong((String) map.get("endTimeMS"));
        }
        this.endTime = end;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    /**
     * Only the start time is set here; endTime keeps whatever value it had.
     */
    public final void start() {
        this.startTime = System.currentTimeMillis();
    }
}

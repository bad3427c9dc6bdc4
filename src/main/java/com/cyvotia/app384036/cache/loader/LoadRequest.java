/*
 * Holds, with no setters, the object to load, the callback to notify and the Android context;
 * CacheLoader builds one per queued load and LoadTask reads all three back.
 */
package com.cyvotia.app384036.cache.loader;

import android.content.Context;

import com.cyvotia.app384036.callbacks.ResultCallback;

public final class LoadRequest {
    private ResultCallback listener;
    private Loadable loadable;
    private Context context;

    /**
     * Leaves all three fields null.
     */
    public LoadRequest() { }

    public LoadRequest(Loadable loadable, ResultCallback listener, Context context) {
        this();
        this.listener = listener;
        this.loadable = loadable;
        this.context = context;
    }

    public final ResultCallback getListener() {
        return listener;
    }

    public final Loadable getLoadable() {
        return loadable;
    }

    public final Context getContext() {
        return context;
    }
}

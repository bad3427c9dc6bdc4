/*
 * Contract for the app's modules and components: start and stop, pause and resume, restore and
 * persist state against a Context, and report whether they are ready.
 */
package com.cyvotia.app384036.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Lifecycle {

    void start(Context context);

    boolean isReady();

    /**
     * restore can throw I/O, reflection and JSON exceptions, so callers must handle each of them.
     */
    void restore(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
    void persist(Context context) throws IOException;

    void stop(Context context);

    void pause(Context context);
    void resume(Context context);

}

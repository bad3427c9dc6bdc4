/*
 * Base for modules. restore runs initialize until it returns true, and persist runs release only
 * for an initialized module and then lets restore initialize it again. Subclasses supply
 * initialize and may override release and the four empty lifecycle callbacks.
 */
package com.cyvotia.app384036.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class ModuleBase implements Lifecycle {
	
	private boolean initialized;
	
	public ModuleBase() {
		initialized = false;
	}
	
	public boolean isReady() {
		return true;
	}
	
	public final void restore(Context context)
			throws IOException,
				ClassNotFoundException,
				IllegalAccessException,
				InstantiationException,
				JSONException {

		if (!initialized) {
			// A false result or an exception leaves the module uninitialized, so the next restore
			// tries again.
			initialized = initialize(context);
		}
	}

	public final void persist(Context context) throws IOException {
		if (initialized) {
			// Cleared before release, so a release that throws is not attempted again by a later
			// persist.
			initialized = false;
			release(context);
		}
	}
	
	public void pause(Context context) {
	}
	
	public void stop(Context context) {
	}

	public void start(Context context) {
	}
	
	public void resume(Context context) {
	}
	
	protected abstract boolean initialize(Context context)
		throws IOException,
			ClassNotFoundException,
			IllegalAccessException,
			InstantiationException,
			JSONException;

	protected void release(Context context) throws IOException {
	}
}

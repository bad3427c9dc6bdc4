/*
 * Sets up Crittercism from three config properties. When flurry.enabled is set, it calls
 * com.a.a.e.a on pause and on stop and forwards errors through it. The sessionStarted flag ties
 * these together: pause sets it, stop clears it, and reportError sends only while it is set.
 */
package com.cyvotia.app384036.module;

import android.content.Context;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.config.ConfigProperties;
import com.cyvotia.app384036.util.StackTraces;
import com.crittercism.app.Crittercism;

public final class AnalyticsModule extends ModuleBase {
	
	private static final AnalyticsModule instance;
	
	static {
		instance = new AnalyticsModule();
	}
	
	private String flurryId;
	private boolean sessionStarted;
	
	public AnalyticsModule() {
		sessionStarted = false;
		flurryId = null;
	}
	
	/**
	 * Reads through ConfigModule, so if getConfigManager returned null here, the first getProperty
	 * call would throw NullPointerException.
	 */
	protected final boolean initialize(Context context) {
				
		String crittercismAppId = ModuleManager
				.getInstance().getConfigModule().getConfigManager()
				.getProperty("crittercism.id");
		String crittercismAppKey = ModuleManager
				.getInstance().getConfigModule().getConfigManager()
				.getProperty("crittercism.key");
		String crittercismAppSecret = ModuleManager
				.getInstance().getConfigModule().getConfigManager()
				.getProperty("crittercism.secret");
		
		// Called only to cache flurry.id in flurryId before pause needs it.
		getFlurryId();

		Crittercism.init(
				context.getApplicationContext(), crittercismAppId, crittercismAppKey,
				crittercismAppSecret);
		
		return true;
	}
	
	/**
	 * Sends nothing unless flurry is enabled and pause has set sessionStarted. A null message
	 * falls back to the exception's simple class name. The stack trace is cut to its first 255
	 * characters, so a 1000-character trace is sent as characters 0 to 254.
	 */
	public final void reportError(Throwable e) {
		if (isFlurryEnabled() && sessionStarted) {
			String msg = e.getMessage();
			if (msg == null) {
				msg = e.getClass().getSimpleName();
			}
			String stack = StackTraces.getStackTraceString(e);
			if (stack != null && stack.length() > 255) {
				stack = stack.substring(0, 255);
			}
			
			com.a.a.e.a(msg, stack, e.getClass().getSimpleName());
		}
	}
	
	
	/**
	 * pause is where the session is started and sessionStarted set; stop is where it ends.
	 */
	public final void pause(Context context) {
		super.pause(context);
		
		if (isFlurryEnabled()) {
			LogModule.getLogger().info("Flurry start session");
			com.a.a.e.a(context, getFlurryId());

			sessionStarted = true;
		}
	}
	
	public final void stop(Context context) {
		super.stop(context);

		// A stop with no earlier enabled pause does nothing, so an end call is never sent without
		// a matching start.
		if (isFlurryEnabled() && sessionStarted) {
			LogModule.getLogger().info("Flurry end session");
			com.a.a.e.a(context);

			sessionStarted = false;
		}
	}
	
	/**
	 * Reads flurry.id once; if the property comes back null, it is looked up again on the next
	 * call.
	 */
	private final String getFlurryId() {
		if (flurryId == null) {
			flurryId = ModuleManager
					.getInstance().getConfigModule().getConfigManager()
					.getProperty("flurry.id");
		}
		
		return flurryId;
	}
	
	/**
	 * Static, so it always reads the registered ConfigModule's properties; a null
	 * ConfigProperties, as after ConfigModule.release, counts as disabled.
	 */
	private static boolean isFlurryEnabled() {
		boolean enabled = false;
		ConfigProperties cfgProps = ModuleManager.getInstance()
				.getConfigModule().getConfigManager();
		if (cfgProps != null) {
			enabled = cfgProps.getBoolean("flurry.enabled");
		}
		return enabled;
	}
}

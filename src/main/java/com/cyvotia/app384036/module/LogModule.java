/*
 * Owns the app's AndroidLogger and exposes it statically through the registered log module.
 */
package com.cyvotia.app384036.module;

import android.content.Context;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.log.AndroidLogger;
import com.cyvotia.app384036.log.Logger;

public final class LogModule extends ModuleBase {
	
	private AndroidLogger logger;
	
	public LogModule() {
		logger = new AndroidLogger();
	}
	
	protected final boolean initialize(Context context) {
		if (logger != null) {
			logger.reset();
		}
		
		return true;
	}
	
	/**
	 * Goes through ModuleManager.getInstance, which registers a new set if none is registered, so
	 * a log module is found under logKey even right after persist.
	 */
	public static final Logger getLogger() {
		LogModule logs =
				(LogModule)ModuleManager
						.getInstance()
						.getModule(ModuleManager.logKey);

		return logs.logger;
	}
}

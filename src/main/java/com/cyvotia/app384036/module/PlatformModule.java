/*
 * Chooses a cache directory provider by Android API level and hands it to callers.
 */
package com.cyvotia.app384036.module;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app384036.cache2.CacheDirectoryProvider;
import com.cyvotia.app384036.cache2.ExternalCacheProvider;
import com.cyvotia.app384036.cache2.SdCardCacheProvider;

public final class PlatformModule extends ModuleBase {
	
	private CacheDirectoryProvider platform;
	
	protected final boolean initialize(Context context) {
		if (platform == null) {
			// SDK_INT above 7 (API 8 and later) gets ExternalCacheProvider; API 7 and below gets
			// SdCardCacheProvider. release nulls the choice, and the next initialize makes it
			// again.
			if (Build.VERSION.SDK_INT > 7) {
				platform = new ExternalCacheProvider();
			} else {
				platform = new SdCardCacheProvider();
			}
		}
		
		return true;
	}
	
	protected final void release(Context context) {
		platform = null;
	}

	public final CacheDirectoryProvider getPlatform() {
		return platform;
	}
}

/*
 * Captures the default display's metrics and the context's Resources at initialize, for other code
 * to read.
 */
package com.cyvotia.app384036.module;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayModule extends ModuleBase {
	public DisplayModule() {		
	}

	private DisplayMetrics metrics;
	private Resources resources;
	
	@Override
	protected final boolean initialize(Context context) {
		metrics = new DisplayMetrics();
		WindowManager win = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display d = win.getDefaultDisplay();
		// The metrics are a snapshot and are not refreshed by this module until initialize runs
		// again.
		d.getMetrics(metrics);

		resources = context.getResources();
		return true;
	}

	public final DisplayMetrics getMetrics() {
		return metrics;
	}
	
	public final Resources getResources() {
		return resources;
	}
}

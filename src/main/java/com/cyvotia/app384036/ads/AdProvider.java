package com.cyvotia.app384036.ads;

import android.app.Activity;
import android.view.View;

/**
 * A provider of advertisements.
 * 
 */
public interface AdProvider {

	/**
	 * Create an ad view for the given parent.
	 *
	 * @return the created view
	 */
	View createView(Activity activity, View parent);
	
	/**
	 * Load an ad.
	 * 
	 * @param view the view to attach to
	 */
	void loadAd(View view, AdLoadListener listener);
}

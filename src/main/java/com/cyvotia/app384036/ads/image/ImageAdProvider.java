/*
 * Serves a fixed local banner as the ad: createView wraps the banner drawable in an ImageView, and
 * loading needs no further work.
 */
package com.cyvotia.app384036.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.ads.AdLoadListener;
import com.cyvotia.app384036.ads.AdProvider;

public final class ImageAdProvider implements AdProvider {

	public final View createView(Activity activity, View parent) {
		ImageView view = new ImageView(activity);
		view.setImageResource(R.drawable.banner);
		return view;
	}
	
	
	/**
	 * Nothing is fetched, so a non-null listener is notified at once, on the calling thread.
	 */
	public final void loadAd(View view, AdLoadListener listener) {
		if (listener != null) {
			listener.onComplete();
		}
	}

}

/*
 * Shows an ad from a bundled HTML asset in a JavaScript-enabled WebView. loadAd attaches an
 * AdWebViewClient only when a listener is given, so that listener hears when the page finishes.
 */
package com.cyvotia.app384036.ads.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app384036.ads.AdLoadListener;
import com.cyvotia.app384036.ads.AdProvider;

import java.security.InvalidParameterException;

/**
 * Provides an ad implemented using a WebView.
 * 
 */
public final class WebViewAdProvider implements AdProvider {

	public final View createView(Activity activity, View parent) {

		if (activity == null) {
			throw new InvalidParameterException();
		}
		
		WebView view = new WebView(activity);

		view.getSettings().setJavaScriptEnabled(true);

		return view;
	}

	@Override
	public final void loadAd(View view, AdLoadListener listener) {

		// A null view passes the cast and is rejected below; a view that is not a WebView throws
		// ClassCastException here.
		WebView wv = (WebView) view;
		if (wv == null) {
			throw new InvalidParameterException();
		}
		
		// Without a listener, no AdWebViewClient is installed and the WebView keeps whatever
		// client it already had.
		if (listener != null) {
			wv.setWebViewClient(new AdWebViewClient(listener, wv.getContext()));	
		}
		wv.loadUrl("file:///android_asset/custom_ad_tag.html");
	}
}

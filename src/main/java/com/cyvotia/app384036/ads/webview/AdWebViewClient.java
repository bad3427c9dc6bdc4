/*
 * WebViewClient that reports the first finished page load of an ad WebView to an AdLoadListener.
 * It sends every URL the page tries to open to an external activity. The loaded flag makes the
 * notification one-shot.
 */
package com.cyvotia.app384036.ads.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app384036.ads.AdLoadListener;

final class AdWebViewClient extends WebViewClient {
	
	/**
	 * Must be non-null, because onPageFinished calls it without a check.
	 */
	private final AdLoadListener listener;
	private final Context context;
	private boolean loaded = false;
	
	public AdWebViewClient(AdLoadListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		// Each URL is opened with ACTION_VIEW through context; returning true keeps the WebView
		// from loading it itself.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
		context.startActivity(i);
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (!loaded) {
			// Guard against calling onComplete multiple times.
			loaded = true;
			listener.onComplete();
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (!loaded) {
			// An error marks the page as done, so onComplete is not called afterwards.
			loaded = true;
		}
	}

}

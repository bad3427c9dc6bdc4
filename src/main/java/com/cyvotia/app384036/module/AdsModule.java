/*
 * Chooses an ad provider by the ad type in the app config and hands loading and view creation to
 * it. initialize registers three providers under fixed type names and decides once whether ads are
 * enabled. showAd and createAdView look the provider up again on every call, from whatever config
 * ConfigModule holds at that moment.
 */
package com.cyvotia.app384036.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.ads.AdLoadListener;
import com.cyvotia.app384036.ads.AdProvider;
import com.cyvotia.app384036.ads.webview.WebViewAdProvider;
import com.cyvotia.app384036.ads.image.ImageAdProvider;
import com.cyvotia.app384036.ads.millennial.MillennialAdProvider;
import com.cyvotia.app384036.util.NetworkUtils;
import com.cyvotia.app384036.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdsModule extends ModuleBase {
	private final Map providers;
	private boolean adsEnabled;
		
	public AdsModule() {
		providers = new TreeMap();
		adsEnabled = true;
	}
	
	protected final boolean initialize(Context context) {
		providers.put("debug", new ImageAdProvider());
		providers.put("millennial", new MillennialAdProvider());
		providers.put("custom", new WebViewAdProvider());
		
		// All three must hold: the ads.enabled property, a non-blank ad type, and a network
		// available at initialize time. The flag is not recomputed after that.
		adsEnabled =
				ModuleManager.getInstance().getConfigModule().getConfigManager().getBoolean("ads.enabled")
				&& !StringUtils.isBlankOrNull(ModuleManager.getInstance().getConfigModule().getConfig().getAdType())
				&& NetworkUtils.isNetworkAvailable(context);
		return true;
	}
	
	/**
	 * Null for any type other than debug, millennial or custom.
	 */
	private final AdProvider getProvider(String type) {
		return (AdProvider)providers.get(type);
	}

	public final void showAd(View adView,
			AdLoadListener listener) {

		AdProvider provider =
				getProvider(
						ModuleManager.getInstance().getConfigModule().getConfig().getAdType());
		
		// An unknown or missing ad type loads nothing, and the listener is not called here.
		if (provider != null) {
			provider.loadAd(adView, listener);
		}
	}

	public final View createAdView(Activity activity, View mainView) {
		AdProvider provider =
				getProvider(
						ModuleManager.getInstance().getConfigModule().getConfig().getAdType());
		
		// Falls back to a plain empty View, so callers get a placeholder when no provider matches
		// the ad type.
		return provider != null
				? provider.createView(activity, mainView)
				: new View(activity);
	}

	public final boolean isAdsEnabled() {
		return adsEnabled;
	}
}

/*
 * Builds and triggers MMAdView banner ads. createView reads the ad type and raw height from
 * ConfigProperties and the apid from the config module's ad tag. It packs them, with width and
 * height parameters, into a MillennialAdConfig and constructs the view from it. loadAd then
 * requests an ad on a view made this way.
 */
package com.cyvotia.app384036.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.ads.AdLoadListener;
import com.cyvotia.app384036.ads.AdProvider;
import com.cyvotia.app384036.config.ConfigProperties;
import com.cyvotia.app384036.util.DensityUtils;
import com.cyvotia.app384036.util.ViewUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdProvider {

	public final View createView(Activity activity, View parent) {
		
		MillennialAdConfig config = new MillennialAdConfig();
		
		ConfigProperties settings = ModuleManager.getInstance().getConfigModule().getConfigManager();
		
		// Defaults apply when unset: a bottom banner, and a height of 53 before dpToPx conversion.
		// The width is the screen's, already in pixels.
		String millennial_type = settings.getProperty("ads.millennial.type", "MMBannerAdBottom");
		int ad_height = settings.getInt("ads.raw.height", 53);
		
        config.setApid(ModuleManager.getInstance().getConfigModule().getConfig().getAdTag());
        config.setAdType(millennial_type);
        config.enableAutoRefresh();
        
        Hashtable<String, String> params = new Hashtable<String, String>();
        // Both sizes travel as decimal strings; the height is converted to pixels here so both
        // values share one unit.
        params.put("width", String.valueOf(ModuleManager.getInstance().getDisplayModule().getMetrics().widthPixels));
        params.put("height", String.valueOf(DensityUtils.dpToPx(ad_height)));
        config.setParams(params);
        
		// The refresh interval passed here is the config's unchanged -1.
		MMAdView mmAdView = new MMAdView(activity, config.getApid(), config.getAdType(), config.getRefreshInterval(), config.getParams());
		// Gives the view an id chosen by ViewUtils.getNextViewId for parent.
		mmAdView.setId(ViewUtils.getNextViewId(parent));
		return mmAdView;
	}
	
	
	public final void loadAd(View view, AdLoadListener listener) {
		// view must come from this provider's createView, since any other type fails the cast with
		// ClassCastException; onComplete fires as soon as callForAd returns.
		MMAdView v = (MMAdView) view;
		v.callForAd();
		if (listener != null) {
			listener.onComplete();	
		}
	}

}

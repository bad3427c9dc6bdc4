/*
 * Mutable holder for the values passed to the MMAdView constructor (apid, ad type, refresh
 * interval and a parameter table), filled in by MillennialAdProvider.createView.
 */
package com.cyvotia.app384036.ads.millennial;

import java.util.Hashtable;

/**
 * Holds the Millennial Media ad parameters.
 */
public final class MillennialAdConfig {

	private String apid;
	private String adType;
	/**
	 * Starts at -1 and has no setter, so getRefreshInterval always returns -1.
	 */
	private int refreshInterval = -1;
	private boolean autoRefresh = false;
	/**
	 * Raw Hashtable; createView puts String width and height values in it.
	 */
	private Hashtable params;
	
	public final String getApid() {
		return apid;
	}
	public final void setApid(String apid) {
		this.apid = apid;
	}
	public final String getAdType() {
		return adType;
	}
	public final void setAdType(String adType) {
		this.adType = adType;
	}
	
	public final int getRefreshInterval() {
		return refreshInterval;
	}
	
	public final Hashtable getParams() {
		return params;
	}
	public final void setParams(Hashtable params) {
		this.params = params;
	}
	public final void enableAutoRefresh() {
		this.autoRefresh = true;
	}
	
}

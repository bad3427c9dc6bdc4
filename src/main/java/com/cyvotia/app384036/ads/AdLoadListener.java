/*
 * Callback that the ad providers' loadAd methods fire to report completion.
 */
package com.cyvotia.app384036.ads;

public interface AdLoadListener {
	public void onComplete();
}

// Stand-in for the Millennial Media ad SDK (com.millennialmedia.android): a banner ad view. It
// fetches nothing; it keeps its settings and counts the ad requests.
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

    private final String apid;
    private final String adType;
    private final int refreshInterval;
    private final Hashtable meta;
    private int adRequests;

    public MMAdView(Activity activity, String apid, String adType, int refreshInterval, Hashtable meta) {
        super(activity);
        this.apid = apid;
        this.adType = adType;
        this.refreshInterval = refreshInterval;
        this.meta = meta;
    }

    /** Asks for an ad; this stand-in only counts the request. */
    public void callForAd() {
        adRequests++;
    }

    public String getApid() {
        return apid;
    }

    public String getAdType() {
        return adType;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public int getAdRequestCount() {
        return adRequests;
    }

    /** Takes the "width" and "height" entries of the meta values, in pixels, as its wanted size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(metaInt("width"), widthMeasureSpec),
                resolveSize(metaInt("height"), heightMeasureSpec));
    }

    private int metaInt(String key) {
        Object value = meta == null ? null : meta.get(key);
        return value == null ? 0 : Integer.parseInt(value.toString());
    }
}

/*
 * Checks the three ad types the live config can pick. Debug shows a banner image in the ad marker.
 * Millennial puts an MMAdView there that makes a new request on refresh and on section taps.
 * Custom loads an asset page into a WebView that joins the marker only once the page has finished.
 * The last two tests rewrite ad_type in the cached config before launching main, so the app builds
 * that kind of ad.
 */
package com.cyvotia.app384036.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvotia.app384036.AppStart;
import com.cyvotia.app384036.AppTestBase;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.TestSupport;
import com.cyvotia.app384036.phonegap.PhoneGapTabActivity;
import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class AdsTest extends AppTestBase {

    @Test
    public void debugAdShowsTheBannerInItsMarker() throws Exception {
        MainActivity main = (MainActivity) AppStart.launch(20000);
        LinearLayout marker = (LinearLayout) main.findViewById(R.id.ad_marker);
        assertEquals(View.VISIBLE, marker.getVisibility());
        // main.adView is the very view placed first in the marker.
        assertSame(main.adView, marker.getChildAt(0));
        // The banner's drawable must come from R.drawable.banner.
        assertEquals(R.drawable.banner, shadowOf(((ImageView) main.adView).getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void millennialAdCarriesTheAdTagAndScreenWidthAndIsReloadedByRefreshAndSectionTaps() throws Exception {
        TestSupport.cacheLiveConfig("\"ad_type\": \"debug\"", "\"ad_type\": \"millennial\"");
        MainActivity main = (MainActivity) AppStart.launch(20000);
        MMAdView ad = (MMAdView) ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildAt(0);
        // Joining apid, ad type and request count into one string lets a single failure show all
        // three; launch alone makes one request.
        assertEquals("debug-ad-tag MMBannerAdBottom 1", ad.getApid() + " " + ad.getAdType() + " " + ad.getAdRequestCount());
        // Even when measured without limits, the ad must take the full display width in pixels.
        ad.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, ad.getMeasuredWidth());
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals(2, ad.getAdRequestCount());
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        assertEquals(3, ad.getAdRequestCount());
        waitFor("the album", () -> ((GridView) main.findViewById(R.id.albumview)).getCount() > 0, 10000);
    }

    @Test
    public void customAdJoinsItsMarkerOnceItsPageHasLoadedAndAScreenLeftBeforeThatClosesCleanly() throws Exception {
        TestSupport.cacheLiveConfig("\"ad_type\": \"debug\"", "\"ad_type\": \"custom\"");
        MainActivity main = (MainActivity) AppStart.launch(20000);
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 3, 3); // About
        // The About screen is built, set up and destroyed before the ad page finishes, and doing
        // so must not throw.
        Robolectric.buildActivity(PhoneGapTabActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().destroy();
        LinearLayout marker = (LinearLayout) main.findViewById(R.id.ad_marker);
        WebView ad = (WebView) main.adView;
        assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
        // Until the page reports it has finished, the marker stays empty.
        assertEquals(0, marker.getChildCount());
        // Robolectric's WebView loads nothing: play the page finishing
        shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
        assertSame(ad, marker.getChildAt(0));
        assertEquals(View.VISIBLE, marker.getVisibility());
    }
}

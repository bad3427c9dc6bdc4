/*
 * Untitled tab activity that shows one tab hosting PhoneGapActivityGroup, forwarding its own
 * intent extras, with an optional section title above it. When ads are enabled it creates an ad
 * view and asks the ads module to show it, and AdViewAttacher adds the view to the ad marker once
 * loading completes. The section list is bound to a handler that finishes this activity with the
 * chosen position encoded in the result code. On destroy the ad view is detached and, if it is a
 * WebView, destroyed. Back finishes the activity without a transition.
 */
package com.cyvotia.app384036.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.navigation.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {
    /**
     * Package-private so AdViewAttacher can add it to the marker. It stays null when ads are
     * disabled, and the result handler then receives null.
     */
    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);
        // Zero turns off window animations for this activity.
        getWindow().setWindowAnimations(0);
        // getExtras() is dereferenced directly, so the launching intent must carry extras; only
        // the section title within them is optional.
        String title = getIntent().getExtras().getString("section");
        if (title != null) {
            ((TextView) findViewById(R.id.slider_text)).setText(title);
        }
        TabHost tabHost = getTabHost();
        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());
        tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon)).setContent(intent));
        // Selects the only tab that exists.
        tabHost.setCurrentTab(0);
        LinearLayout ad_marker = (LinearLayout) findViewById(R.id.ad_marker);
        if (ModuleManager.getInstance().getAdsModule().isAdsEnabled()) {
            this.adView = ModuleManager.getInstance().getAdsModule().createAdView(this, ad_marker);
            ModuleManager.getInstance().getAdsModule().showAd(this.adView, new AdViewAttacher(this, ad_marker));
        }
        // Placed after the ad setup so the handler gets the ad view created above, or null.
        SectionListBinder.bind(this, new PhoneGapResultHandler(this, this.adView));
    }

    @Override
    protected void onDestroy() {
        if (this.adView != null) {
            // The ad joins its marker only once loaded, so it may have no parent.
            ViewGroup parent = (ViewGroup) this.adView.getParent();
            if (parent != null) {
                parent.removeView(this.adView);
            }
            if (this.adView instanceof WebView) {
                ((WebView) this.adView).destroy();
            }
            // Cleared so a destroyed view is never touched again.
            this.adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Skips the default exit animation, in keeping with the disabled window animations.
        finish();
        overridePendingTransition(0, 0);
    }
}

package com.cyvotia.app384036.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The HTML section page: one WebView, JavaScript on, showing the bundled www/index.html.
 * PhoneGapActivityGroup embeds it; its extras carry only the section title, no url.
 */
public class PhoneGapActivity extends Activity {
    static final String START_PAGE = "file:///android_asset/www/index.html";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.webView = new WebView(this);
        this.webView.getSettings().setJavaScriptEnabled(true);
        setContentView(this.webView);
        this.webView.loadUrl(START_PAGE);
    }

    @Override
    protected void onDestroy() {
        this.webView.destroy();
        super.onDestroy();
    }
}

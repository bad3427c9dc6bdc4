package com.cyvotia.app384036.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes every URL the WebView tries to load to one of four handlers by scheme, so the WebView
 * never navigates by itself.
 */
public final class UrlOverrideClient extends WebViewClient {
    private ActionHandler playAudioHandler;
    private ActionHandler playVideoHandler;
    private ActionHandler mapHandler;
    private ActionHandler defaultHandler;

    public UrlOverrideClient(ActionHandler playAudioHandler2, ActionHandler playVideoHandler2, ActionHandler mapHandler2, ActionHandler defaultHandler2) {
        this.playAudioHandler = playAudioHandler2;
        this.playVideoHandler = playVideoHandler2;
        this.mapHandler = mapHandler2;
        this.defaultHandler = defaultHandler2;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String str) {
        String url = str.toLowerCase().trim();
        if (url.startsWith("playaudio://")) {
            this.playAudioHandler.handleUrl(str);
        } else if (url.startsWith("playvideo://")) {
            this.playVideoHandler.handleUrl(str);
        } else if (url.startsWith("showmap://")) {
            this.mapHandler.handleUrl(str);
        } else {
            this.defaultHandler.handleUrl(str);
        }
        // Always true, so even plain http links go to defaultHandler.
        return true;
    }
}

package com.cyvotia.app384036.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client that intercepts every URL load and passes it to one of four handlers chosen by
 * scheme prefix: playaudio, playvideo, showmap, or a default handler for everything else.
 */
public final class UrlOverrideClient extends WebViewClient {
    private ActionHandler playAudioHandler;
    private ActionHandler playVideoHandler;
    private ActionHandler mapHandler;
    private ActionHandler defaultHandler;

    public UrlOverrideClient(ActionHandler playAudioHandler, ActionHandler playVideoHandler, ActionHandler mapHandler, ActionHandler defaultHandler) {
        this.playAudioHandler = playAudioHandler;
        this.playVideoHandler = playVideoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String lowerUrl = url.toLowerCase().trim();
        if (lowerUrl.startsWith("playaudio://")) {
            this.playAudioHandler.handleUrl(url);
        } else if (lowerUrl.startsWith("playvideo://")) {
            this.playVideoHandler.handleUrl(url);
        } else if (lowerUrl.startsWith("showmap://")) {
            this.mapHandler.handleUrl(url);
        } else {
            this.defaultHandler.handleUrl(url);
        }
        // Returning true stops the WebView from loading the URL itself, so even ordinary links
        // load only if the default handler loads them.
        return true;
    }
}

package com.cyvotia.app384036.webview;

/**
 * Callback that acts on a URL passed to it.
 */
public interface ActionHandler {
    void handleUrl(String url);
}

package com.cyvotia.app384036.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens URLs through ACTION_VIEW intents, but only when some installed activity can handle them.
 */
public final class IntentLauncher {
    /**
     * Returns false without starting anything when no activity resolves, and true once
     * startActivity has been called.
     */
    public static boolean launch(Context context, String url) {
        boolean ret = false;
        Intent intent = resolveIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
            ret = true;
        }
        return ret;
    }

    public static Intent resolveIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // A null result means no installed activity matches, so callers get null instead of an
        // intent whose start would throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = null;
        }
        return intent;
    }
}

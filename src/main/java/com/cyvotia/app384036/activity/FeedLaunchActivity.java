/*
 * Restores the module manager and database component, then loads the feed named by the "url"
 * extra. A WebViewActivity intent carrying all of this activity's extras is handed to a
 * FeedLaunchCallback for that load. If any step throws, the error is reported and a short-lived
 * AudioClient is bound, told to release its player and unbound.
 */
package com.cyvotia.app384036.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.media.audio.AudioClient;

public class FeedLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.loading_screen);
            getWindow().setWindowAnimations(0);

            // load lifecycle and related modules
            ModuleManager.getInstance().restore(this);
            ModuleManager.getInstance().getDatabaseComponent().restore(this);

            Intent intent = new Intent(this, WebViewActivity.class);
            // The getExtras() calls throw if the intent has no extras, which sends control to the
            // catch below.
            intent.putExtras(getIntent().getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            String entryId = getIntent().getExtras().getString("id");

            // make sure that we show normal rich content
            // for notifications
            if ((getIntent().getExtras().getString("entry_url") == null) && (entryId != null)) {
                // Example: extras with id "42" and no entry_url get entry_url "42"; an existing
                // entry_url is left unchanged.
                intent.putExtra("entry_url", entryId);
            }

            String feedURL = getIntent().getExtras().getString("url");
            ModuleManager.getInstance().getFeedModule().getFeed().loadFeed(feedURL, new FeedLaunchCallback(this, intent));

        } catch (Exception e) {
            ErrorReporter.reportError(e);
            // release any audio player that is still held
            try {
                // Wrapped in its own try so a failure while releasing audio is reported and not
                // thrown out of onCreate.
                final AudioClient client = new AudioClient();
                client.bind();
                client.releasePlayer();
                client.unbind();
            } catch (Exception e2) {
                ErrorReporter.reportError(e2);
            }
        }

    }
}

/*
 * Checks that opening a feed entry wraps its screen in a bar tagged with the entry's URL when
 * socialize is on with a usable secret, and that the entry screen is plain otherwise. Both tests
 * reach the entry the same way: launch main, tap its first list row, then start the activity that
 * tap asked for.
 */
package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app384036.config.AppConfig;

import org.junit.Test;

public class SocialBarTest extends AppTestBase {

    private static final String ENTRY = "http://127.0.0.1:18384/news/library-hours.html";

    @Test
    public void entryScreenComesWrappedByTheActionBarKeyedByTheEntryUrl() throws Exception {
        Activity entry = openFirstEntry(AppStart.launch(20000));
        // The bar is a TextView whose text is the entry URL, the same value used as its tag.
        assertEquals(ENTRY, ((TextView) bar(entry)).getText().toString());
        assertNotNull(entry.findViewById(R.id.feed_entry_webview));
        // The web ad marker holds exactly one child once the entry screen is built.
        assertEquals(1, ((ViewGroup) entry.findViewById(R.id.web_ad_marker)).getChildCount());
    }

    @Test
    public void entryScreenIsPlainWithSocializeOffOrWithoutASecret() throws Exception {
        Activity main = AppStart.launch(20000);
        AppConfig config = ModuleManager.getInstance().getConfigModule().getConfig();
        config.setSocializeEnabled(false);
        assertNull(bar(openFirstEntry(main)));
        config.setSocializeEnabled(true);
        // A secret of only a space leaves the entry plain even with socialize enabled.
        config.setSocializeConsumerSecret(" ");
        Activity entry = openFirstEntry(main);
        assertNull(bar(entry));
        assertNotNull(entry.findViewById(R.id.feed_entry_webview));
    }

    private static Object bar(Activity entry) {
        // Searches the content view for a descendant tagged with ENTRY; null means no bar was
        // added.
        return entry.findViewById(android.R.id.content).findViewWithTag(ENTRY);
    }

    /** Taps the first row of main's list (the entry ENTRY) and starts the screen it asks for. */
    private static Activity openFirstEntry(Activity main) throws Exception {
        ((ListView) main.findViewById(R.id.feedview)).performItemClick(null, 0, 0);
        // Each call builds a new entry activity from the intent the tap produced, so config
        // changes made between calls apply to it.
        return AppStart.start(TestSupport.next(main, 5000));
    }
}

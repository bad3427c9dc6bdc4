/*
 * Starts the app through the launcher and checks that main shows the live config's name and the
 * rows of the first section's feed.
 */
package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app384036.activity.MainActivity;
import com.cyvotia.app384036.feed.components.Entity;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherReachesMainWithTheFirstSectionsRows() throws Exception {
        Activity main = AppStart.launch(20000);

        assertTrue(main instanceof MainActivity);
        assertEquals("Content Reader (live)", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
        ListView rows = (ListView) main.findViewById(R.id.feedview);
        // The four rows and the first title come from the stub server's news feed, and its request
        // log shows that the feed was fetched.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("Library extends its opening hours", ((Entity) rows.getAdapter().getItem(0)).getTitle());
        assertTrue(server.getRequests().contains("GET /feeds/news.xml"));
    }
}

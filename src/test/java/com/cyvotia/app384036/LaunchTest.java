package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app384036.activity.MainActivity;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.stubserver.StubServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherReachesMainWithTheFirstSectionsRows() throws Exception {
        Activity main = AppStart.launch(20000);

        assertTrue(main instanceof MainActivity);
        assertEquals("Content Reader (live)", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
        ListView rows = (ListView) main.findViewById(R.id.feedview);
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("Library extends its opening hours", ((Entity) rows.getAdapter().getItem(0)).getTitle());
        assertTrue(server.getRequests().contains("GET /feeds/news.xml"));
    }
}

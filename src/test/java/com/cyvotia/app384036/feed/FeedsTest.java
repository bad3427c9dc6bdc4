package com.cyvotia.app384036.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app384036.AppConf;
import com.cyvotia.app384036.AppTestBase;
import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.MainActivity;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.data.StringUrlProvider;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.feed.loader.FeedData;
import com.cyvotia.app384036.image.cache.ImageCache;
import com.cyvotia.app384036.image.cache.ImageCacheRef;
import com.cyvotia.app384036.script.SqliteScriptRunner;
import com.cyvotia.app384036.script.StatementDocument;
import com.cyvotia.app384036.util.Md5Helper;
import com.cyvotia.stubserver.StubServer;
import com.j256.ormlite.dao.Dao;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class FeedsTest extends AppTestBase {

    private static final String NEWS = "http://127.0.0.1:18384/feeds/news.xml";

    /**
     * The controller is kept so tests can pause, stop and destroy the activity and then open a
     * fresh one.
     */
    private ActivityController<MainActivity> main;

    private MainActivity openMain() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Before the feed loads the adapter can be null; rows covers that case, so this poll never
        // throws.
        waitFor("the first section's rows", () -> rows().getCount() > 0, 20000);
        return main.get();
    }

    private ListAdapter rows() {
        ListAdapter adapter = ((ListView) main.get().findViewById(R.id.feedview)).getAdapter();
        // An empty ArrayAdapter makes a list with no adapter yet read as zero rows.
        return adapter != null ? adapter : new android.widget.ArrayAdapter<Object>(context, 0);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows().getCount(); i++) {
            // Every row item is an Entity, so its title can be read directly.
            titles.add(((Entity) rows().getItem(i)).getTitle());
        }
        return titles;
    }

    private void offline() {
        // With no active network info, the app sees the device as offline.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private Dao<Entity, String> entities() throws Exception {
        return ModuleManager.getInstance().getDatabaseComponent().getHelper().getDao(Entity.class);
    }

    @Test
    public void mainShowsHeaderSectionAndRows() throws Exception {
        MainActivity activity = openMain();

        TextView header = (TextView) activity.findViewById(R.id.titletext);
        assertEquals("Content Reader (live)", header.getText().toString());
        // The header shows the live config's title and background colour.
        assertEquals(0xFF204080, ((ColorDrawable) header.getBackground()).getColor());
        assertEquals("News", ((TextView) activity.findViewById(R.id.slider_text)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.feedview);
        // Row 3 is built straight from the adapter; being the podcast, it has an audio enclosure
        // only, so the audio icon shows while the movie and geo icons are gone.
        View podcast = rows().getView(3, null, list);
        assertEquals("Podcast: the mayor on the town budget", ((TextView) podcast.findViewById(R.id.entryTitle)).getText().toString());
        assertEquals("Anna Smith", ((TextView) podcast.findViewById(R.id.authorName)).getText().toString());
        // The publication date is shown as day, short month, year and 12-hour time.
        assertEquals("03 Jun 2024 9:00 AM", ((TextView) podcast.findViewById(R.id.pubDate)).getText().toString());
        assertTrue(((TextView) podcast.findViewById(R.id.entryDescription)).getText().toString().startsWith("Listen to the mayor"));
        assertEquals(View.VISIBLE, podcast.findViewById(R.id.entryAudioIcon).getVisibility());
        assertEquals(View.GONE, podcast.findViewById(R.id.entryMovieIcon).getVisibility());
        assertEquals(View.GONE, podcast.findViewById(R.id.entryGeoIcon).getVisibility());
    }

    @Test
    public void refreshShowsNewEntriesAndDropsVanishedOnes() throws Exception {
        openMain();
        Path data = Files.createTempDirectory("data");
        Path news = Files.createDirectories(data.resolve("feeds")).resolve("news.xml");
        String xml = new String(Files.readAllBytes(new File(DATA, "feeds/news.xml").toPath()), "UTF-8");
        int first = xml.indexOf("<item>");
        int second = xml.indexOf("<item>", first + 1);
        // The first item is swapped for a new one, so the refreshed feed still has four entries
        // but loses the old first title.
        xml = xml.substring(0, first) + "<item><title>Bridge closed tonight</title><link>http://127.0.0.1:18384/news/9</link>"
                + "<description>Works.</description></item>" + xml.substring(second);
        Files.write(news, xml.getBytes("UTF-8"));
        server.stop();
        // A new server on the same port serves the altered copy, so the app's feed URL does not
        // change.
        server = StubServer.start(StubServer.DEFAULT_PORT, data.toFile());

        Shadows.shadowOf(main.get()).clickMenuItem(R.id.mnu_refresh);

        waitFor("the new entry", () -> titles().contains("Bridge closed tonight"), 20000);
        // Refresh must both add the new entry and drop the one missing from the feed.
        assertFalse(titles().contains("Library extends its opening hours"));
        assertEquals(4, rows().getCount());
    }

    @Test
    public void refreshOfflineShowsNoConnectionDialog() throws Exception {
        openMain();
        offline();

        Shadows.shadowOf(main.get()).clickMenuItem(R.id.mnu_refresh);

        // The dialog is checked at once, without waiting, right after the refresh tap.
        assertEquals("No Internet Connection",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void storedFeedOpensFromTheDatabaseWithoutNetwork() throws Exception {
        openMain();
        // The first main is torn down before going offline, so the second opening can only read
        // the database.
        main.pause().stop().destroy();
        offline();

        openMain();

        assertEquals(4, rows().getCount());
        // One request across both openings shows that the second list came from the database.
        assertEquals(1, server.getRequests().stream().filter(r -> r.startsWith("GET /feeds/news.xml")).count());
        // a feed found in the database is reported as a success to its listener
        AtomicReference<Object> loaded = new AtomicReference<Object>();
        // Only onSuccess records its result; a stored feed must be reported there rather than
        // through onUpdate or onError.
        ModuleManager.getInstance().getFeedModule().getFeed().loadFeed(NEWS, new ResultCallback() {
            public void onSuccess(Object result, Integer id) { loaded.set(result); }
            public void onError(Exception e, Integer id) { }
            public void onUpdate(Object result, Integer id) { }
            public void onMessage(String message) { }
        });
        waitFor("the stored feed's success", () -> loaded.get() != null, 10000);
        assertEquals(NEWS, ((Feed) loaded.get()).getUrl());
    }

    @Test
    public void databaseStartPurgesReadEntriesBeyondMaxEntries() throws Exception {
        openMain();
        for (int i = 0; i < 6; i++) {
            Entity read = new Entity();
            read.setUrl("http://127.0.0.1:18384/read/" + i);
            // Status 1 marks these six extra entries as read.
            read.setStatus(1);
            entities().create(read);
        }
        // Persisting and then restoring with max.entries at 3 acts as a restart under a lower
        // limit, and the purge runs during that start.
        ModuleManager.getInstance().getDatabaseComponent().persist(context);
        String max = AppConf.set(context, "max.entries", "3");
        try {
            ModuleManager.getInstance().getDatabaseComponent().restore(context);
            waitFor("the purge", () -> {
                try {
                    return entities().queryForEq("status", 1).size() == 3;
                } catch (Exception e) {
                    // A failed query counts as not done yet, so the wait keeps polling until its
                    // timeout.
                    return false;
                }
            }, 10000);
        } finally {
            AppConf.set(context, "max.entries", max);
        }
    }

    @Test
    public void newDatabaseVersionRunsTheUpdateScript() throws Exception {
        openMain();
        // With FeedEntity dropped, only the update script run for the new db.version can bring it
        // back; the query below fails if the table is absent.
        ModuleManager.getInstance().getDatabaseComponent().getHelper().getWritableDatabase().execSQL("DROP TABLE FeedEntity");
        ModuleManager.getInstance().getDatabaseComponent().persist(context);
        String version = AppConf.set(context, "db.version", "2");
        try {
            ModuleManager.getInstance().getDatabaseComponent().restore(context);
            assertNotNull(ModuleManager.getInstance().getDatabaseComponent().getHelper().getWritableDatabase()
                    .rawQuery("SELECT COUNT(*) FROM FeedEntity", null));
        } finally {
            AppConf.set(context, "db.version", version);
        }
    }

    @Test
    public void rowIconsAreCachedAndTheIndexIsReadBackAtTheNextStart() throws Exception {
        MainActivity activity = openMain();
        String icon = ((Entity) rows().getItem(0)).getThumbnailUrl();
        ListView list = (ListView) activity.findViewById(R.id.feedview);
        // The first getView starts loading the icon; the row built after the wait shows the icon
        // as visible.
        rows().getView(0, null, list);
        waitFor("the icon", () -> ((ImageCacheRef) ModuleManager.getInstance().getImageModule().getImageCache().get(icon)).isLoaded(), 10000);
        View row = rows().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.entryIcon).getVisibility());

        main.pause().stop().destroy();

        // Restoring the modules reads the cache index back from storage, so the icon's URL must be
        // among the keys.
        ModuleManager.getInstance().restore(context);
        assertTrue(ModuleManager.getInstance().getImageModule().getImageCache().getKeys().contains(icon));
    }

    @Test
    public void picturesStillLoadAfterMissingOnes() throws Exception {
        ModuleManager.getInstance().restore(context);
        ImageCache cache = ModuleManager.getInstance().getImageModule().getImageCache();
        for (int i = 0; i < 3; i++) {
            // Three loads of images the server lacks come first, and the real thumbnail after them
            // must still load.
            cache.load("http://127.0.0.1:18384/images/missing" + i + ".png", null);
        }
        String thumb = "http://127.0.0.1:18384/images/thumb1.png";
        cache.load(thumb, null);
        waitFor("the picture after three missing ones", () -> ((ImageCacheRef) cache.get(thumb)).isLoaded(), 10000);
    }

    @Test
    public void cacheFileNamesStayRightUnderConcurrentUse() throws Exception {
        // Names are computed once on this thread, then compared against Md5Helper results from
        // four threads making 5000 calls each.
        String[] urls = new String[8];
        String[] names = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = "http://127.0.0.1:18384/images/thumb" + i + ".png";
            names[i] = Md5Helper.md5(urls[i]);
        }
        AtomicInteger wrong = new AtomicInteger();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> {
                for (int n = 0; n < 5000; n++) {
                    // n % 8 cycles through the eight URLs, so every thread hashes every URL many
                    // times.
                    if (!names[n % urls.length].equals(Md5Helper.md5(urls[n % urls.length]))) {
                        wrong.incrementAndGet();
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(0, wrong.get());
    }

    @Test
    public void aDownloadThatBreaksOffIsReadWholeFromTheFallback() throws Exception {
        byte[] body = Files.readAllBytes(new File(DATA, "feeds/news.xml").toPath());
        // A 500 ms data timeout makes the stalled first answer fail quickly.
        String timeout = AppConf.set(context, "net.data.timeout", "500");
        // Port 0 picks a free port, with a backlog of 5, listening on loopback only.
        try (ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The first answer stalls halfway through the body; the second is whole.
            Thread serve = new Thread(() -> {
                List<Socket> open = new ArrayList<Socket>();
                try {
                    for (int i = 0; i < 2; i++) {
                        Socket client = socket.accept();
                        open.add(client);
                        BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                        // Reads and discards request lines up to the blank line that ends the
                        // headers.
                        for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                        }
                        OutputStream out = client.getOutputStream();
                        // Content-Length promises the whole body, but the first answer sends only
                        // half of it and leaves the socket open, so the client waits until its
                        // timeout.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes("UTF-8"));
                        out.write(body, 0, i == 0 ? body.length / 2 : body.length);
                        out.flush();
                    }
                    // Sockets are closed only after both answers are written, so the first one
                    // stalls instead of ending early.
                    for (Socket client : open) {
                        client.close();
                    }
                } catch (IOException e) {
                    // the test fails on the feed
                }
            });
            serve.start();
            ModuleManager.getInstance().restore(context);
            // A null listener is passed; load must still return the whole feed with its four
            // entries.
            FeedData data = (FeedData) ModuleManager.getInstance().getFeedModule().getFeedLoader()
                    .load(new StringUrlProvider("http://127.0.0.1:" + socket.getLocalPort() + "/feeds/news.xml"), null);
            assertEquals(4, data.getFeed().getEntries().size());
        } finally {
            AppConf.set(context, "net.data.timeout", timeout);
        }
    }

    @Test
    public void scriptsKeepTheirTextAndSkipOnlyTheStatementsOfAnUnknownDependency() throws Exception {
        // A null path gives an in-memory database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        String script = "<statements>"
                + "<statement id='table' mode='update'>CREATE TABLE t (v VARCHAR)</statement>"
                + "<statement id='odd_type' dependent='true' mode='select' type='text' condition='equal' result='0'>SELECT 'rows', COUNT(*) FROM t</statement>"
                + "<statement id='skipped' mode='update' depends='odd_type'>INSERT INTO t VALUES ('skipped')</statement>"
                + "<statement id='odd_mode' dependent='true' mode='pick' type='integer' condition='equal' result='0'>SELECT 'rows', COUNT(*) FROM t</statement>"
                + "<statement id='kept' mode='update' depends='odd_mode'>INSERT INTO t VALUES ('fish &amp; chips')</statement>"
                + "</statements>";
        // getStatements returns a raw Map, which is passed to executeAll as it is.
        Map statements = StatementDocument.parse(new ByteArrayInputStream(script.getBytes("UTF-8"))).getStatements();
        // executeAll must report 2 and leave only the 'kept' row: the statement depending on
        // odd_type is skipped, while the one depending on odd_mode runs.
        assertEquals(2, new SqliteScriptRunner(db, "script.xml").executeAll(statements));
        Cursor rows = db.rawQuery("SELECT v FROM t", null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // The &amp; in the script XML arrives in the table as a plain ampersand.
        assertEquals("fish & chips", rows.getString(0));
        rows.close();
        db.close();
    }
}

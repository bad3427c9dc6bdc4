package com.cyvotia.app384036.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.image.cache.ImageCacheRef;
import com.cyvotia.stubserver.StubServer;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class FeedsTest extends AppTestBase {

    private static final String NEWS = "http://127.0.0.1:18384/feeds/news.xml";

    private ActivityController<MainActivity> main;

    private MainActivity openMain() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the first section's rows", () -> rows().getCount() > 0, 20000);
        return main.get();
    }

    private ListAdapter rows() {
        ListAdapter adapter = ((ListView) main.get().findViewById(R.id.feedview)).getAdapter();
        return adapter != null ? adapter : new android.widget.ArrayAdapter<Object>(context, 0);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows().getCount(); i++) {
            titles.add(((Entity) rows().getItem(i)).getTitle());
        }
        return titles;
    }

    private void offline() {
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private Dao<Entity, String> entities() throws Exception {
        return ModuleManager.getInstance().getPartModule().getHelper().getDao(Entity.class);
    }

    @Test
    public void mainShowsHeaderSectionAndRows() throws Exception {
        MainActivity activity = openMain();

        TextView header = (TextView) activity.findViewById(R.id.titletext);
        assertEquals("Content Reader (live)", header.getText().toString());
        assertEquals(0xFF204080, ((ColorDrawable) header.getBackground()).getColor());
        assertEquals("News", ((TextView) activity.findViewById(R.id.slider_text)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.feedview);
        View podcast = rows().getView(3, null, list);
        assertEquals("Podcast: the mayor on the town budget", ((TextView) podcast.findViewById(R.id.entryTitle)).getText().toString());
        assertEquals("Anna Smith", ((TextView) podcast.findViewById(R.id.authorName)).getText().toString());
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
        xml = xml.substring(0, first) + "<item><title>Bridge closed tonight</title><link>http://127.0.0.1:18384/news/9</link>"
                + "<description>Works.</description></item>" + xml.substring(second);
        Files.write(news, xml.getBytes("UTF-8"));
        server.stop();
        server = StubServer.start(StubServer.DEFAULT_PORT, data.toFile());

        Shadows.shadowOf(main.get()).clickMenuItem(R.id.mnu_refresh);

        waitFor("the new entry", () -> titles().contains("Bridge closed tonight"), 20000);
        assertFalse(titles().contains("Library extends its opening hours"));
        assertEquals(4, rows().getCount());
    }

    @Test
    public void refreshOfflineShowsNoConnectionDialog() throws Exception {
        openMain();
        offline();

        Shadows.shadowOf(main.get()).clickMenuItem(R.id.mnu_refresh);

        assertEquals("No Internet Connection",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void storedFeedOpensFromTheDatabaseWithoutNetwork() throws Exception {
        openMain();
        main.pause().stop().destroy();
        offline();

        openMain();

        assertEquals(4, rows().getCount());
        assertEquals(1, server.getRequests().stream().filter(r -> r.startsWith("GET /feeds/news.xml")).count());
        // a feed found in the database is reported as a success to its listener
        AtomicReference<Object> loaded = new AtomicReference<Object>();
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
            read.setStatus(1);
            entities().create(read);
        }
        ModuleManager.getInstance().getPartModule().persist(context);
        String max = AppConf.set(context, "max.entries", "3");
        try {
            ModuleManager.getInstance().getPartModule().restore(context);
            waitFor("the purge", () -> {
                try {
                    return entities().queryForEq("status", 1).size() == 3;
                } catch (Exception e) {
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
        ModuleManager.getInstance().getPartModule().getHelper().getWritableDatabase().execSQL("DROP TABLE FeedEntity");
        ModuleManager.getInstance().getPartModule().persist(context);
        String version = AppConf.set(context, "db.version", "2");
        try {
            ModuleManager.getInstance().getPartModule().restore(context);
            assertNotNull(ModuleManager.getInstance().getPartModule().getHelper().getWritableDatabase()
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
        rows().getView(0, null, list);
        waitFor("the icon", () -> ((ImageCacheRef) ModuleManager.getInstance().getImageModule().getImageCache().get(icon)).isLoaded(), 10000);
        View row = rows().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.entryIcon).getVisibility());

        main.pause().stop().destroy();

        ModuleManager.getInstance().restore(context);
        assertTrue(ModuleManager.getInstance().getImageModule().getImageCache().getKeys().contains(icon));
    }
}

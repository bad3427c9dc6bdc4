package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.cyvotia.app384036.activity.MapViewActivity;
import com.cyvotia.app384036.activity.VideoViewActivityNew;
import com.cyvotia.app384036.map.ItemOverlay;
import com.cyvotia.app384036.webview.UrlOverrideClient;
import com.cyvotia.stubserver.StubServer;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class EntryTest extends AppTestBase {

    static final String BASE = "http://127.0.0.1:18384/";

    @Test
    public void rowOpensTheEntryPageWhoseLinksLeadOnAndBackReturnsToTheList() throws Exception {
        Activity entry = openRow(AppStart.launch(20000), 2);
        assertEquals(BASE + "news/", shadowOf(web(entry)).getLastLoadDataWithBaseURL().baseUrl);
        for (String part : new String[] {"Video: the new bridge from above", "Tom Becker", "Jun 2024",
                "filmed on its opening day", "font-family: sans-serif", "{font-weight:bold}",
                "var cyvotiaSection = 'News';", "playvideo://"}) {
            assertTrue(part, page(entry).contains(part));
        }
        assertFalse(page(entry).contains("playaudio://") || page(entry).contains("showmap://"));

        follow(entry, "playvideo://this-does-not-matter");
        Intent video = shadowOf(entry).getNextStartedActivity();
        assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
        assertEquals(BASE + "media/clip.mp4", video.getStringExtra("url"));
        follow(entry, BASE + "elsewhere");
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertEquals("The link could not be opened", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        entry.onBackPressed();
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void linksAreRoutedByTheirSchemeWhateverItsCase() {
        List<String> seen = new ArrayList<>();
        UrlOverrideClient client = new UrlOverrideClient(u -> seen.add("audio" + u), u -> seen.add("video" + u),
                u -> seen.add("map" + u), u -> seen.add("other" + u));
        for (String url : new String[] {" PlayAudio://a", "PLAYVIDEO://b", "showMap://c", "https://d", "playaudio:e"}) {
            assertTrue(client.shouldOverrideUrlLoading(null, url));
        }
        assertEquals(List.of("audio PlayAudio://a", "videoPLAYVIDEO://b", "mapshowMap://c", "otherhttps://d",
                "otherplayaudio:e"), seen);
    }

    @Test
    public void entryMenuSharesTheEntryAndOpensItsLink() throws Exception {
        Activity entry = openRow(AppStart.launch(20000), 0);
        assertTrue(menu(entry).findItem(R.id.mnu_share).isEnabled() && menu(entry).findItem(R.id.mnu_link).isEnabled());

        shadowOf(entry).clickMenuItem(R.id.mnu_share);
        Intent send = shadowOf(entry).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Library extends its opening hours\n" + BASE + "news/library-hours.html\n\nShared from " + BASE + "app",
                send.getStringExtra(Intent.EXTRA_TEXT));
        addViewer(BASE + "news/library-hours.html");
        shadowOf(entry).clickMenuItem(R.id.mnu_link);
        assertEquals(BASE + "news/library-hours.html", shadowOf(entry).getNextStartedActivity().getDataString());
    }

    @Test
    public void locationOnlyEntryOpensTheMapBareEntryShowsWithItsMenuDisabledAndMarkupStays() throws Exception {
        File data = copyData();
        Path news = data.toPath().resolve("feeds/news.xml");
        Files.writeString(news, Files.readString(news)
                .replace("<description>Fresh produce every Saturday morning on the old market square.</description>", "")
                .replace("<link>" + BASE + "news/bridge-video.html</link>", "")
                .replace("<description>A short clip of the finished bridge, filmed on its opening day.</description>", "")
                .replace("<description>From next month", "<description><![CDATA[<b>From next month</b> (" + BASE + "news/)]]>"));
        server.stop();
        server = StubServer.start(StubServer.DEFAULT_PORT, data);

        Activity main = AppStart.launch(20000);
        Intent map = shadowOf(openRow(main, 1)).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("40.7128 -74.0060 Farmers market opens on the square",
                map.getStringExtra("lat") + " " + map.getStringExtra("long") + " " + map.getStringExtra("caption"));
        Activity bare = openRow(main, 2);
        assertTrue(page(bare).contains("Video: the new bridge from above"));
        Menu menu = menu(bare);
        assertFalse(menu.findItem(R.id.mnu_share).isEnabled() || menu.findItem(R.id.mnu_link).isEnabled());
        assertTrue(page(openRow(main, 0)).contains("<b>From next month</b> (" + BASE + "news/) the library"));
    }

    /** The device's geocoding service: one known address, and the last point asked about. */
    @Implements(Geocoder.class)
    public static class Places {
        static Address known;
        static String asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            asked = latitude + " " + longitude;
            return List.of(known);
        }
    }

    @Test
    @Config(shadows = Places.class)
    public void mapButtonCentresTheMarkedEntryAndFindsItsAddress() throws Exception {
        Activity entry = openRow(AppStart.launch(20000), 1);
        assertTrue(page(entry).contains("showmap://"));
        follow(entry, "showmap://this-does-not-matter");
        Activity map = open(entry);
        MapView view = (MapView) map.findViewById(R.id.feed_map_view);
        OverlayItem marker = ((ItemOverlay) view.getOverlays().get(0)).getItem(0);
        assertEquals("40712800 -74006000 Farmers market opens on the square", marker.getPoint().getLatitudeE6() + " "
                + marker.getPoint().getLongitudeE6() + " " + marker.getTitle());
        assertEquals(marker.getPoint(), view.getController().getCenter());

        Places.known = new Address(Locale.US);
        Places.known.setAddressLine(0, "1 Market Square");
        Places.known.setLocality("New York");
        shadowOf(map).clickMenuItem(R.id.mnu_find_address);
        assertEquals("40.7128 -74.006", Places.asked);
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " geo:0,0?q=1 Market Square New York", geo.getAction() + " " + geo.getDataString());
    }

    static void tap(Activity activity, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static Activity openRow(Activity main, int row) throws Exception {
        tap(main, R.id.feedview, row);
        return open(main);
    }

    /** Starts the activity that {@code from} asked for last. */
    static Activity open(Activity from) throws Exception {
        return AppStart.start(shadowOf(from).getNextStartedActivity());
    }

    static WebView web(Activity entry) {
        return (WebView) entry.findViewById(R.id.feed_entry_webview);
    }

    static String page(Activity entry) {
        return shadowOf(web(entry)).getLastLoadDataWithBaseURL().data;
    }

    /** Follows a link of the entry page the way the WebView hands it over. */
    static void follow(Activity entry, String url) {
        assertTrue(shadowOf(web(entry)).getWebViewClient().shouldOverrideUrlLoading(web(entry), url));
    }

    static Menu menu(Activity entry) {
        Menu menu = new RoboMenu(entry);
        entry.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Installs an app that views the url. */
    void addViewer(String url) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.View";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
    }

    static File copyData() throws Exception {
        File dir = Files.createTempDirectory("data").toFile();
        for (Path p : (Iterable<Path>) Files.walk(DATA.toPath())::iterator) {
            Path to = dir.toPath().resolve(DATA.toPath().relativize(p).toString());
            if (!Files.isDirectory(p)) {
                Files.createDirectories(to.getParent());
                Files.copy(p, to);
            }
        }
        return dir;
    }
}

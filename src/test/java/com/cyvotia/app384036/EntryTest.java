package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app384036.activity.MapViewActivity;
import com.cyvotia.app384036.activity.VideoViewActivityNew;
import com.cyvotia.app384036.activity.WebViewActivity;
import com.cyvotia.app384036.webview.UrlOverrideClient;
import com.cyvotia.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class EntryTest extends AppTestBase {

    /** Taps row {@code row} of the main screen's list and starts the screen the tap asks for. */
    static Activity openEntry(Activity main, int row) {
        ListView rows = (ListView) main.findViewById(R.id.feedview);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        return next(main);
    }

    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static WebView webView(Activity entry) {
        return (WebView) entry.findViewById(R.id.feed_entry_webview);
    }

    /** Follows a link of the entry page the way the WebView hands it over. */
    static void follow(Activity entry, String url) {
        WebView web = webView(entry);
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    static void addViewer(String url) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.View";
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
    }

    @Test
    public void rowOpensTheEntryPageWhoseLinksLeadOnAndBackReturnsToTheList() throws Exception {
        Activity main = AppStart.launch(20000);
        Activity entry = openEntry(main, 2);

        ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf(webView(entry)).getLastLoadDataWithBaseURL();
        assertEquals("http://127.0.0.1:18384/news/", page.baseUrl);
        for (String part : new String[] {"Video: the new bridge from above", "Tom Becker", "Jun 2024",
                "filmed on its opening day", "font-family: sans-serif", "{font-weight:bold}",
                "var cyvotiaSection = 'News';", "playvideo://"}) {
            assertTrue(part, page.data.contains(part));
        }
        assertFalse(page.data.contains("playaudio://") || page.data.contains("showmap://"));

        follow(entry, "playvideo://this-does-not-matter");
        Intent video = Shadows.shadowOf(entry).getNextStartedActivity();
        assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18384/media/clip.mp4", video.getStringExtra("url"));

        follow(entry, "http://127.0.0.1:18384/elsewhere.html");
        assertNull(Shadows.shadowOf(entry).getNextStartedActivity());
        assertEquals("The link could not be opened",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        addViewer("http://127.0.0.1:18384/elsewhere.html");
        follow(entry, "http://127.0.0.1:18384/elsewhere.html");
        assertEquals(Uri.parse("http://127.0.0.1:18384/elsewhere.html"), Shadows.shadowOf(entry).getNextStartedActivity().getData());

        entry.onBackPressed();
        assertTrue(entry.isFinishing());
        assertNull(Shadows.shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void linksAreRoutedByTheirSchemeWhateverItsCase() {
        List<String> seen = new ArrayList<>();
        UrlOverrideClient client = new UrlOverrideClient(u -> seen.add("audio " + u), u -> seen.add("video " + u),
                u -> seen.add("map " + u), u -> seen.add("other " + u));
        for (String url : new String[] {" PlayAudio://a", "PLAYVIDEO://b", "showMap://c", "https://d", "playaudio:e"}) {
            assertTrue(client.shouldOverrideUrlLoading(null, url));
        }
        assertEquals(List.of("audio  PlayAudio://a", "video PLAYVIDEO://b", "map showMap://c", "other https://d",
                "other playaudio:e"), seen);
    }

    @Test
    public void entryMenuSharesTheEntryAndOpensItsLink() throws Exception {
        Activity main = AppStart.launch(20000);
        Activity entry = openEntry(main, 0);
        Menu menu = new RoboMenu(entry);
        entry.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.mnu_share).isEnabled() && menu.findItem(R.id.mnu_link).isEnabled());

        Shadows.shadowOf(entry).clickMenuItem(R.id.mnu_share);
        Intent send = Shadows.shadowOf(entry).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Library extends its opening hours\nhttp://127.0.0.1:18384/news/library-hours.html\n\n"
                + "Shared from http://127.0.0.1:18384/app", send.getStringExtra(Intent.EXTRA_TEXT));

        addViewer("http://127.0.0.1:18384/news/library-hours.html");
        Shadows.shadowOf(entry).clickMenuItem(R.id.mnu_link);
        Intent view = Shadows.shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18384/news/library-hours.html", view.getDataString());
    }

    /** An entry with only a location opens the map; one without a link has Share and Open link disabled. */
    @Test
    public void locationOnlyEntryOpensTheMapAndLinklessEntryDisablesItsMenu() throws Exception {
        File dir = Files.createTempDirectory("data").toFile();
        for (Path p : (Iterable<Path>) Files.walk(DATA.toPath())::iterator) {
            Path to = dir.toPath().resolve(DATA.toPath().relativize(p).toString());
            if (!Files.isDirectory(p)) {
                Files.createDirectories(to.getParent());
                Files.copy(p, to);
            }
        }
        File news = new File(dir, "feeds/news.xml");
        Files.writeString(news.toPath(), Files.readString(news.toPath())
                .replace("<description>Fresh produce every Saturday morning on the old market square.</description>", "")
                .replace("<link>http://127.0.0.1:18384/news/bridge-video.html</link>", ""));
        server.stop();
        server = StubServer.start(StubServer.DEFAULT_PORT, dir);

        Activity main = AppStart.launch(20000);
        Activity located = openEntry(main, 1);
        Intent map = Shadows.shadowOf(located).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("40.7128", map.getStringExtra("lat"));
        assertEquals("-74.0060", map.getStringExtra("long"));
        assertEquals("Farmers market opens on the square", map.getStringExtra("caption"));

        Activity linkless = openEntry(main, 2);
        Menu menu = new RoboMenu(linkless);
        linkless.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.mnu_share).isEnabled() || menu.findItem(R.id.mnu_link).isEnabled());
    }
}

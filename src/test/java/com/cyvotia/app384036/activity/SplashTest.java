/*
 * Checks the splash screen's timing and routing. It shows a progress bar while the first feed
 * preloads, stays at least one second and then opens main, and gives up at about five seconds when
 * the feed can't be fetched. With no splash URL and login enabled, it opens the login screen at
 * once, sets no content and fetches no feed. Tests change what the server holds by stopping it and
 * starting a new one on the same port with another data directory.
 */
package com.cyvotia.app384036.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cyvotia.app384036.AppStart;
import com.cyvotia.app384036.AppTestBase;
import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.login.LoginActivity;
import com.cyvotia.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.Shadows;

public class SplashTest extends AppTestBase {

    /**
     * Set by each launch call, so the timing checks always read the most recent splash.
     */
    private SplashActivity splash;

    @Test
    public void theSplashPreloadsTheFirstFeedThenOpensMainAfterItsMinimumTime() throws Exception {
        Intent main = launch();
        assertTrue(((ViewGroup) Shadows.shadowOf(splash).getContentView()).getChildAt(1) instanceof ProgressBar);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        long shown = System.currentTimeMillis() - splash.startTime;
        // Shown time counts from the splash's startTime; 1000 to 4000 ms means it waited for its
        // minimum and no longer.
        assertTrue("shown " + shown + " ms", shown >= 1000 && shown < 4000);
        Feed feed = ModuleManager.getInstance().getFeedModule().getFeed().getFeed("http://127.0.0.1:18384/feeds/news.xml");
        assertEquals(4, feed.getEntries().size());

        // the next launch finds the feed stored: it still leaves after the minimum, not the maximum
        launch();
        shown = System.currentTimeMillis() - splash.startTime;
        assertTrue("shown " + shown + " ms", shown >= 1000 && shown < 4000);
        // Exactly one request over both launches shows that the second launch used the stored
        // feed.
        assertEquals(1, server.getRequests().stream().filter(r -> r.equals("GET /feeds/news.xml")).count());
    }

    @Test
    public void aFeedThatCannotBeHadHoldsTheSplashOnlyUntilItsMaximumTime() throws Exception {
        server.stop();
        // An empty data directory means the feed request fails, so the splash must leave at its
        // maximum, hence the 5000 to 6000 ms window.
        server = StubServer.start(StubServer.DEFAULT_PORT, Files.createTempDirectory("empty").toFile());

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        long shown = System.currentTimeMillis() - splash.startTime;
        assertTrue("shown " + shown + " ms", shown >= 5000 && shown < 6000);
    }

    @Test
    public void withoutSplashUrlAndWithLoginTheLoginScreenOpensAtOnce() throws Exception {
        Path data = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.walk(DATA.toPath())) {
            // Files.walk lists each directory before its contents, so directories are copied as
            // empty ones before the files go into them.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(DATA.toPath().relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        File config = data.resolve("config/1001").toFile();
        String json = new String(Files.readAllBytes(config.toPath()), "UTF-8");
        // The splash_url entry is removed together with its trailing comma so the JSON stays
        // valid, and login is switched on.
        json = json.replaceFirst("\"splash_url\": \"[^\"]*\",", "").replace("\"login\": false", "\"login\": true");
        Files.write(config.toPath(), json.getBytes("UTF-8"));
        server.stop();
        server = StubServer.start(StubServer.DEFAULT_PORT, data.toFile());

        Intent login = launch();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen gets the login URL through this extra.
        assertEquals("http://127.0.0.1:18384/login", login.getStringExtra("com.cyvotia.app384036.UiExtra.URL"));
        assertNull(Shadows.shadowOf(splash).getContentView());
        assertFalse(server.getRequests().contains("GET /feeds/news.xml"));
    }

    /** Starts the splash as the launcher does; returns the intent of the screen it opens, once it has finished. */
    private Intent launch() throws Exception {
        splash = AppStart.splash();
        Intent[] next = new Intent[1];
        // The 8000 ms wait is longer than the splash's five-second maximum.
        waitFor("the next screen", () -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null, 8000);
        // After starting the next screen, the splash must be finishing.
        assertTrue(splash.isFinishing());
        return next[0];
    }
}

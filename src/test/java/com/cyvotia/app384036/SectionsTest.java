/*
 * Checks main's section list. Each tap opens its content or starts its screen, back returns to the
 * section before and then finishes main, and the back history stack keeps a limited number of
 * entries. Album thumbnails open their picture with its caption, or a failure page when the image
 * is gone from the server. For that case the stub server is restarted on a copy of the data with
 * one picture deleted.
 */
package com.cyvotia.app384036;

import static com.cyvotia.app384036.EntryTest.open;
import static com.cyvotia.app384036.EntryTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app384036.history.NavigationStack;
import com.cyvotia.app384036.messagepostage.MessagePostageActivity;
import com.cyvotia.app384036.phonegap.PhoneGapTabActivity;
import com.cyvotia.stubserver.StubServer;

import java.io.File;

import org.junit.Test;

public class SectionsTest extends AppTestBase {

    @Test
    public void sectionTapsOpenTheirScreensAndBackReturnsToTheSectionBefore() throws Exception {
        Activity main = AppStart.launch(20000);
        ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
        TextView sliderText = (TextView) main.findViewById(R.id.slider_text);

        tap(main, R.id.section_list, 1);
        // Album replaces News in main's flipper with a grid of four thumbnails.
        waitFor("the album grid", () -> shows(flipper, R.id.albumview, 4), 10000);
        assertEquals("Album", sliderText.getText().toString());
        tap(main, R.id.section_list, 2);
        // Messages and About are separate activities that main only starts, so their intents are
        // checked rather than their screens.
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18384/message", message.getStringExtra("com.cyvotia.app384036.UiExtra.URL"));
        tap(main, R.id.section_list, 3);
        Intent html = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("About", html.getStringExtra("section"));

        // Back after Album returns to News without finishing main; a second back, with no history
        // left, finishes it.
        main.onBackPressed();
        waitFor("the news list", () -> shows(flipper, R.id.feedview, 4), 10000);
        assertEquals("News", sliderText.getText().toString());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backHistoryKeepsTheLastTenSectionsNewestFirst() {
        NavigationStack history = new NavigationStack();
        // An empty history pops null.
        assertNull(history.pop());
        // Eleven pushes, u0 to u10; the pops below return u9 down to u1 and then null, so nine
        // entries come back, newest first, and neither u10 nor u0 is returned.
        for (int i = 0; i <= 10; i++) {
            history.push("u" + i, "t" + i, i);
        }
        for (int i = 9; i >= 1; i--) {
            assertEquals("u" + i, history.pop().url);
        }
        assertNull(history.pop());
    }

    @Test
    public void thumbnailOpensItsPictureWithCaptionOrTheFailurePage() throws Exception {
        File data = EntryTest.copyData();
        // Deleting photo2 makes the second thumbnail's picture fetch fail on the restarted server.
        assertTrue(new File(data, "images/photo2.png").delete());
        server.stop();
        server = StubServer.start(StubServer.DEFAULT_PORT, data);
        Activity main = AppStart.launch(20000);
        tap(main, R.id.section_list, 1);
        waitFor("the thumbnails", () -> shows((ViewFlipper) main.findViewById(R.id.main_content_flipper), R.id.albumview, 4), 10000);

        tap(main, R.id.albumview, 1);
        ViewFlipper failed = (ViewFlipper) open(main).findViewById(R.id.album_content_flipper);
        // Child 2 of the album flipper is the failure page and child 1 the picture.
        waitFor("the failure page", () -> failed.getDisplayedChild() == 2, 10000);
        tap(main, R.id.albumview, 0);
        Activity picture = open(main);
        ViewFlipper shown = (ViewFlipper) picture.findViewById(R.id.album_content_flipper);
        waitFor("the picture", () -> shown.getDisplayedChild() == 1, 10000);
        assertNotNull(((ImageView) picture.findViewById(R.id.album_image)).getDrawable());
        assertEquals("Sunset over the hills", ((TextView) picture.findViewById(R.id.album_caption)).getText().toString());
    }

    /**
     * Matches both the current child's id and its adapter's row count, so a list that is still
     * loading with fewer rows does not count.
     */
    static boolean shows(ViewFlipper flipper, int id, int count) {
        View view = flipper.getCurrentView();
        return view.getId() == id && ((AdapterView<?>) view).getAdapter().getCount() == count;
    }
}

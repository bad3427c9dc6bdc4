/*
 * Drives the About section from end to end. Main's section list starts a tab screen for a result,
 * and the test builds that screen itself. It then stands in for the tab host by building the page
 * activity from the tab's intent, and checks that the page loads the bundled HTML. Next it taps a
 * section on the About screen, hands the finished screen's result back to main and waits for main
 * to switch its content. Pressing back on About must leave main's current section unchanged. The
 * helpers run as openAbout, a tap or back, then answer, because main reacts only once the result
 * is delivered.
 */
package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app384036.phonegap.PhoneGapActivity;
import com.cyvotia.app384036.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app384036.phonegap.PhoneGapTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class HtmlSectionTest extends AppTestBase {

    @Test
    public void htmlSectionShowsTheBundledPageAndItsSectionTapOpensThatSectionInMainButBackDoesNot() throws Exception {
        Activity main = AppStart.launch(20000);
        Activity html = openAbout(main);
        // The tab screen's title bar carries the section name, and exactly one view sits in its ad
        // area.
        assertEquals("About", ((TextView) html.findViewById(R.id.slider_text)).getText().toString());
        assertEquals(1, ((ViewGroup) html.findViewById(R.id.ad_marker)).getChildCount());
        // Robolectric embeds no activities (TabHost, LocalActivityManager): play the host, start the group's page
        Intent tab = shadowOf(shadowOf(((TabActivity) html).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(PhoneGapActivityGroup.class.getName(), tab.getComponent().getClassName());
        // Copies the tab's intent but retargets it to PhoneGapActivity, so the page gets the same
        // extras that the group would have received.
        Activity page = Robolectric.buildActivity(PhoneGapActivity.class, new Intent(tab).setClass(html, PhoneGapActivity.class)).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());

        // Row 1 of the About screen's list is Album, as the wait below expects; tapping it
        // finishes the screen.
        tap(html, 1);
        answer(main, html);
        waitFor("the album in main", () -> shows(main, R.id.albumview, "Album"), 10000);

        // Back also finishes About, but its result must not move main: the navigator's current
        // link stays on the Album chosen before.
        html = openAbout(main);
        html.onBackPressed();
        answer(main, html);
        assertEquals("Album", ModuleManager.getInstance().getNavigator().getCurrentLink().title);
        html = openAbout(main);
        tap(html, 0);
        answer(main, html);
        waitFor("the news in main", () -> shows(main, R.id.feedview, "News"), 10000);
    }

    /**
     * A null view is passed, and both position and id take the section index.
     */
    private static void tap(Activity activity, int section) {
        ((ListView) activity.findViewById(R.id.section_list)).performItemClick(null, section, section);
    }

    /** Taps About in main's list and starts the screen main asks for, for a result. */
    private static Activity openAbout(Activity main) {
        // Row 3 of main's section list is About.
        tap(main, 3);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // A plain startActivity goes through a request code of -1, so a non-negative code shows
        // that main asked for a result.
        assertTrue("started for a result", started.requestCode >= 0);
        return Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to main, as the system does. */
    private static void answer(Activity main, Activity finished) {
        // An activity that has not finished returns no result, so the delivery below would not
        // match what the system does.
        assertTrue(finished.isFinishing());
        // Passing the finished screen's own intent lets Robolectric match it to main's recorded
        // request; the result carries only the code, with no data.
        shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
    }

    /**
     * True only when the flipper shows the view and the slider title also matches, so a flipper
     * that has switched before its title updated still counts as not there yet.
     */
    private static boolean shows(Activity main, int view, String title) {
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId() == view
                && title.equals(((TextView) main.findViewById(R.id.slider_text)).getText().toString());
    }
}

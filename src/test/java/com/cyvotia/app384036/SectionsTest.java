package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app384036.history.NavigationStack;
import com.cyvotia.app384036.messagepostage.MessagePostageActivity;
import com.cyvotia.app384036.phonegap.PhoneGapTabActivity;

import org.junit.Test;
import org.robolectric.Shadows;

public class SectionsTest extends AppTestBase {

    @Test
    public void sectionTapsOpenTheirScreensAndBackReturnsToTheSectionBefore() throws Exception {
        Activity main = AppStart.launch(20000);
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
        TextView sliderText = (TextView) main.findViewById(R.id.slider_text);

        tap(sections, 1);
        waitFor("the album grid", () -> shown(flipper, R.id.albumview)
                && count(main, R.id.albumview) == 4, 10000);
        assertEquals("Album", sliderText.getText().toString());

        tap(sections, 2);
        Intent message = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18384/message", message.getStringExtra("com.cyvotia.app384036.UiExtra.URL"));
        tap(sections, 3);
        Intent html = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("About", html.getStringExtra("section"));

        main.onBackPressed();
        waitFor("the news list", () -> shown(flipper, R.id.feedview) && count(main, R.id.feedview) == 4, 10000);
        assertEquals("News", sliderText.getText().toString());
        assertTrue(!main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backHistoryKeepsTheLastTenSectionsNewestFirst() {
        NavigationStack history = new NavigationStack();
        assertNull(history.pop());
        for (int i = 0; i <= 10; i++) {
            history.push("u" + i, "t" + i, i);
        }
        for (int i = 9; i >= 1; i--) {
            assertEquals("u" + i, history.pop().url);
        }
        assertNull(history.pop());
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static boolean shown(ViewFlipper flipper, int id) {
        return flipper.getCurrentView().getId() == id;
    }

    private static int count(Activity activity, int id) {
        android.widget.AdapterView view = (android.widget.AdapterView) activity.findViewById(id);
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }
}

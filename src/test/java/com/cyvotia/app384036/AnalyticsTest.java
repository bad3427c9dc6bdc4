package com.cyvotia.app384036;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

import com.a.a.e;
import com.crittercism.app.Crittercism;
import com.cyvotia.app384036.error.ErrorReporter;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTestBase {

    @Test
    public void crashReportsAreSetUpAndSessionAndErrorsGoToAnalyticsAndTheLog() throws Exception {
        e.clearEvents();
        Activity main = AppStart.launch(20000);
        assertEquals("debug-crittercism-id", Crittercism.getAppId());
        assertEquals("debug-crittercism-key", Crittercism.getAppKey());
        assertEquals("debug-crittercism-secret", Crittercism.getAppSecret());

        // the user leaves the main screen
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(main);
        ErrorReporter.reportError(new IllegalStateException("feed broke"));
        host.callActivityOnStop(main);

        List<String[]> events = e.getEvents();
        assertEquals(3, events.size());
        assertArrayEquals(new String[] {"start", "DEBUGFLURRYID0000000"}, events.get(0));
        assertEquals("error feed broke IllegalStateException", String.join(" ", events.get(1)[0], events.get(1)[1], events.get(1)[3]));
        assertTrue(events.get(1)[2].startsWith("java.lang.IllegalStateException: feed broke"));
        assertArrayEquals(new String[] {"end"}, events.get(2));
        assertTrue(ShadowLog.getLogsForTag("CyvoTia").stream()
                .anyMatch(log -> "feed broke".equals(log.msg) && log.throwable instanceof IllegalStateException));
    }
}

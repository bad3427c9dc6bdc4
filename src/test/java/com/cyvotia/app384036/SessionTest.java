/*
 * Checks that each app start sends a ping for the session it opens and for any session saved by an
 * earlier run, then deletes the saved session files. Sessions are saved into the shared context's
 * files directory. ModuleManager.restore stands for an app start, and the stub server records the
 * pings the test counts. A ping that gets no 200 answer keeps its file, which is sent at the next
 * persist and restore.
 */
package com.cyvotia.app384036;

import static org.junit.Assert.assertTrue;


import com.cyvotia.app384036.session.Session;
import com.cyvotia.app384036.session.SessionFileFilter;

import org.junit.Before;
import org.junit.Test;

public class SessionTest extends AppTestBase {

    @Before
    public void giveDeviceId() {
        AppStart.giveDeviceAnId();
    }

    @Test
    public void eachStartPingsItsSessionAndThoseLeftFromEarlierRunsThenDeletesThem() throws Exception {
        Session earlier = new Session("session_1");
        earlier.start();
        earlier.save(context);

        // Restoring the modules counts as a new start, so session_1 saved above and the session
        // this start opens make two pings.
        ModuleManager.getInstance().restore(context);

        waitFor("two pings", () -> server.getPings().size() == 2, 10000);
        for (String ping : server.getPings()) {
            // The device and app fields must match exactly, while k is checked only for its shape
            // of 32 uppercase hex digits.
            assertTrue(ping, ping.matches("udid=000000000000042&app=384036&build=1001&k=[0-9A-F]{32}"));
        }
        waitFor("the session files deleted", () -> sessionFiles() == 0, 5000);
    }

    @Test
    public void aSessionWhosePingGetsNo200IsKeptAndSentAtTheNextStart() throws Exception {
        // set returns the previous value, which the finally block puts back so later requests use
        // the real ping root again.
        String old = AppConf.set(context, "session.url.root", "/missing");
        try {
            ModuleManager.getInstance().restore(context);
        } finally {
            AppConf.set(context, "session.url.root", old);
        }
        waitFor("the ping answered 404", () -> server.getRequests().stream().anyMatch(r -> r.startsWith("GET /missing?")), 10000);

        // the next start of the app
        ModuleManager.getInstance().persist(context);
        ModuleManager.getInstance().restore(context);

        waitFor("the kept session and the new one pinged", () -> server.getPings().size() == 2, 10000);
        waitFor("the session files deleted", () -> sessionFiles() == 0, 5000);
    }

    /**
     * Counts the files in the files directory that SessionFileFilter accepts; zero means every
     * saved session has been sent.
     */
    private int sessionFiles() {
        return context.getFilesDir().listFiles(new SessionFileFilter()).length;
    }
}

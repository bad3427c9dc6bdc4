package com.cyvotia.app384036;

import static org.junit.Assert.fail;

import android.content.Context;

import com.cyvotia.stubserver.StubServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the stand-in server on the port config.json names for each test, and afterwards persists
 * the modules the way the main screen does on destroy, so the next test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final File DATA = new File("stubs/server/data");

    protected StubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start(StubServer.DEFAULT_PORT, DATA);
    }

    @After
    public void stopApp() throws Exception {
        try {
            ModuleManager.getInstance().getDatabaseComponent().persist(context);
            ModuleManager.getInstance().persist(context);
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    protected static void waitFor(String what, BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}

package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app384036.module.ConfigModule;
import com.cyvotia.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LiveConfigTest extends AppTestBase {

    @Test
    public void theLiveConfigIsUsedAndCachedForItsMaxLife() throws Exception {
        assertEquals("Content Reader (live)", startConfig());
        File cached = new File(context.getFilesDir(), "config.json");
        assertTrue(new String(Files.readAllBytes(cached.toPath()), "UTF-8").contains("Content Reader (live)"));
        assertEquals(1, configRequests());

        // the next start within config.max.life (60 minutes) reads the cached copy
        assertEquals("Content Reader (live)", restartConfig());
        assertEquals(1, configRequests());

        // an older copy is downloaded again
        cached.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L);
        assertEquals("Content Reader (live)", restartConfig());
        assertEquals(2, configRequests());
    }

    @Test
    public void theBundledConfigServesWhenLiveConfigIsOffOrCannotBeHad() throws Exception {
        String old = AppConf.set(context, "config.live.enabled", "false");
        try {
            assertEquals("Content Reader", startConfig());
            assertEquals(0, configRequests());
        } finally {
            AppConf.set(context, "config.live.enabled", old);
        }

        // live config on, but the server has none: 404
        server.stop();
        server = StubServer.start(StubServer.DEFAULT_PORT, Files.createTempDirectory("noconfig").toFile());
        assertEquals("Content Reader", restartConfig());
        assertTrue(configRequests() > 0);
    }

    /** Starts the configuration as the splash screen does; returns the display name. */
    private String startConfig() throws Exception {
        ModuleManager.getInstance().getLogModule().restore(context);
        ConfigModule module = ModuleManager.getInstance().getConfigModule();
        module.restore(context);
        return module.getConfig().getDisplayName();
    }

    private String restartConfig() throws Exception {
        ModuleManager.getInstance().getConfigModule().persist(context);
        return startConfig();
    }

    private long configRequests() {
        return server.getRequests().stream().filter(r -> r.equals("GET /config/1001")).count();
    }
}

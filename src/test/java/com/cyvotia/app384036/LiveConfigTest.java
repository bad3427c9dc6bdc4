/*
 * Checks how ConfigModule picks its configuration. A live copy is downloaded from the stub server
 * and cached as config.json in the files directory. That copy is reused while its file age stays
 * within the max life. The bundled config is used when live config is off or the server has none.
 * Each start replays the splash screen's steps, restoring the log module before the config module.
 * A restart first persists the config module. Requests are counted from the server's log of config
 * fetches.
 */
package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app384036.config.ModuleConfig;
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

        // the next start within config.max.life (60 minutes) reads the cached copy, which keeps its age
        long halfLife = System.currentTimeMillis() - 30 * 60 * 1000L;
        // Backdating the file by 30 minutes stands in for time passing, since the cached copy's
        // age is read from its modification time.
        cached.setLastModified(halfLife);
        assertEquals("Content Reader (live)", restartConfig());
        assertEquals(1, configRequests());
        // Compared in whole seconds because file systems may round modification times; an
        // unchanged stamp shows the cache was read but not rewritten.
        assertEquals(halfLife / 1000, cached.lastModified() / 1000);

        // an older copy is downloaded again
        cached.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L);
        assertEquals("Content Reader (live)", restartConfig());
        assertEquals(2, configRequests());
    }

    @Test
    public void theBundledConfigServesWhenLiveConfigIsOffOrCannotBeHad() throws Exception {
        // AppConf.set returns the previous value, which the finally block puts back so the rest of
        // the test sees the setting as before.
        String old = AppConf.set(context, "config.live.enabled", "false");
        try {
            assertEquals("Content Reader", startConfig());
            assertEquals(0, configRequests());
        } finally {
            AppConf.set(context, "config.live.enabled", old);
        }

        // live config on, but the server has none: 404
        server.stop();
        // A server on the same port over an empty temp directory answers 404 for the config.
        server = StubServer.start(StubServer.DEFAULT_PORT, Files.createTempDirectory("noconfig").toFile());
        assertEquals("Content Reader", restartConfig());
        assertTrue(configRequests() > 0);

        // the bundled config was not cached: once the server has a live one again, it is used
        server.stop();
        server = StubServer.start(StubServer.DEFAULT_PORT, DATA);
        assertEquals("Content Reader (live)", restartConfig());
    }

    @Test
    public void aModuleWithoutAnIconLoadsWithNone() throws Exception {
        // Caches a live config whose album entry has the icon line removed, leaving only its type.
        TestSupport.cacheLiveConfig("\"type\": \"album\",\n                \"icon\": \"album.png\"", "\"type\": \"album\"");
        startConfig();
        ModuleConfig album = (ModuleConfig) ModuleManager.getInstance().getConfigModule().getConfig().getModules()
                .get("http://127.0.0.1:18384/feeds/album.xml");
        // A module with no icon in its config loads with a null icon file name.
        assertNull(album.getIconFileName());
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

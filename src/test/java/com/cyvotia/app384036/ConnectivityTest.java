package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.provider.Settings;

import com.cyvotia.app384036.image.cache.ImageCache;
import com.cyvotia.app384036.image.cache.ImageCacheRef;
import com.cyvotia.app384036.module.ConnectionState;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class ConnectivityTest extends AppTestBase {

    private static final String THUMB = "http://127.0.0.1:18384/images/thumb1.png";

    @Test
    public void airplaneModeSkipsImageFetchesUntilItIsTurnedOff() throws Exception {
        // on before the start: the module reads it at start
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        ModuleManager.getInstance().restore(context);
        assertEquals(ConnectionState.AIRPLANE_MODE, state());

        ImageCache cache = ModuleManager.getInstance().getImageModule().getImageCache();
        cache.load(THUMB, null);
        ImageCacheRef ref = (ImageCacheRef) cache.get(THUMB);
        waitFor("the load to fail", () -> (ref.getResult() & 0x11000000) == 0x10000000, 5000);
        assertFalse(server.getRequests().contains("GET /images/thumb1.png"));

        airplaneMode(0);
        assertEquals(ConnectionState.CONNECTED, state());
        cache.load(THUMB, null);
        waitFor("the picture fetched", ref::isLoaded, 5000);
        assertEquals(1, server.getRequests().stream().filter(r -> r.equals("GET /images/thumb1.png")).count());

        airplaneMode(1);
        assertEquals(ConnectionState.AIRPLANE_MODE, state());
    }

    /** Switches airplane mode as the system does: the setting, then its broadcast. */
    private void airplaneMode(int on) {
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
        context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on == 1));
        ShadowLooper.idleMainLooper();
    }

    private ConnectionState state() {
        return ModuleManager.getInstance().getConnectivityMonitor().getConnectionState();
    }
}

package com.cyvotia.app384036;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cyvotia.app384036.activity.SplashActivity;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Another live config, the launcher's start, and following the screens the app starts. */
public final class TestSupport {

    /** Caches the live config with each "from" replaced by its "to" where the app keeps it (config.max.life). */
    public static void cacheLiveConfig(String... fromTo) throws Exception {
        String text = new String(Files.readAllBytes(new File(AppTestBase.DATA, "config/1001").toPath()), "UTF-8");
        for (int i = 0; i < fromTo.length; i += 2) {
            text = text.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath(), text.getBytes("UTF-8"));
    }

    public static void giveDeviceAnId() {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000042");
    }

    public static Activity splash() {
        giveDeviceAnId();
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName())).setup().get();
    }

    /** The next activity the given one starts, within ms. */
    public static Intent next(Activity from, long ms) throws InterruptedException {
        Intent[] next = new Intent[1];
        AppTestBase.waitFor("a screen started by " + from, () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, ms);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}

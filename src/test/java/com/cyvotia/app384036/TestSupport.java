/*
 * Gives the tests two helpers: one rewrites the stored live config text and caches it where the
 * app reads it, and the other polls until an activity has started the next one.
 */
package com.cyvotia.app384036;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Another live config, and the screen an activity starts. */
public final class TestSupport {

    /** Caches the live config with each "from" replaced by its "to" where the app keeps it (config.max.life). */
    public static void cacheLiveConfig(String... fromTo) throws Exception {
        // Reads the stub server's copy of config 1001 as UTF-8 text.
        String text = new String(Files.readAllBytes(new File(AppTestBase.DATA, "config/1001").toPath()), "UTF-8");
        // fromTo must hold whole from/to pairs, applied in order as plain text replacements, so a
        // later pair sees the output of earlier ones.
        for (int i = 0; i < fromTo.length; i += 2) {
            text = text.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath(), text.getBytes("UTF-8"));
    }

    /** The next activity the given one starts, within ms. */
    public static Intent next(Activity from, long ms) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the intent it found back to this method.
        AppTestBase.waitFor("a screen started by " + from, () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, ms);
        return next[0];
    }
}

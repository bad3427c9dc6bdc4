/*
 * Everything hangs off launch, which builds SplashActivity through splash and then loops until the
 * deadline. Each pass idles the main looper and follows any intent the current activity has
 * started, using start. It stops early at the first MainActivity that hasRows. start then reads
 * views from whatever activity launch returns and draws its decor view. The server is created
 * before launch so the app can reach it, and it is stopped in finally, so it goes down even when
 * launching, reading or drawing throws.
 */
package com.cyvotia.app384036;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.cyvotia.app384036.activity.MainActivity;
import com.cyvotia.app384036.activity.SplashActivity;
import com.cyvotia.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs the stand-in server, launches the app the way the launcher does (SplashActivity,
 * then each activity the app itself starts), waits for the first screen, prints its header and rows
 * and writes a PNG of it to target/main-screen.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The data folder here and the PNG path below are resolved against the process's working
        // directory.
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"));
        try {
            // After 20000 ms launch returns whatever activity was current, even one without rows,
            // so the screen read below may not be the filled main screen.
            Activity main = launch(20000);
            System.out.println("Screen: " + main.getClass().getSimpleName());
            System.out.println("Header: " + ((TextView) main.findViewById(R.id.titletext)).getText());
            ListView list = (ListView) main.findViewById(R.id.feedview);
            ListAdapter rows = list.getAdapter();
            // A null adapter skips the loop. Passing null as the view to reuse makes the adapter
            // build a new row view, so rows are made here, not taken from the drawn list.
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                View row = rows.getView(i, null, list);
                System.out.println("Row " + i + ": " + text(row, R.id.entryTitle) + " | "
                        + text(row, R.id.entryDescription) + " | " + text(row, R.id.pubDate) + " | "
                        + text(row, R.id.authorName));
            }
            View screen = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. The class's NATIVE graphics mode is
            // what makes draw produce real pixels under Robolectric.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            // FileOutputStream does not create the target folder, so it must already exist.
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so Android ignores the quality value of 100 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // A view that is missing or not VISIBLE gives "", so a hidden field prints as an empty
        // slot between the separators.
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }

    /** Gives the device an id, as a phone has. */
    public static void giveDeviceAnId() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow then returns this fixed id from getDeviceId().
        Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("000000000000042");
    }

    /** Gives the device an id and starts SplashActivity with the launcher's intent. */
    public static SplashActivity splash() {
        giveDeviceAnId();
        // An explicit component plus MAIN and LAUNCHER, as a launcher tap sends, so the app sees
        // the same intent it gets on a device.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        // setup() drives the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Starts the splash and follows the activities the app starts until the first one with rows
     * in its feed list, or the last one started when the time is up.
     */
    public static Activity launch(long timeoutMs) throws InterruptedException {
        Activity current = splash();
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main thread, so callbacks that background work hands to
            // the UI thread are delivered.
            ShadowLooper.idleMainLooper();
            // Each call removes the intent it returns from the shadow's queue, so every started
            // activity is followed once.
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            if (next != null) {
                // Only the newest activity is tracked; the one that started it is neither finished
                // nor destroyed here.
                current = start(next);
            } else if (current instanceof MainActivity && hasRows(current)) {
                break;
            } else {
                // The 50 ms pause lets work on other threads, such as requests to the server, move
                // on before the looper is idled again.
                Thread.sleep(50);
            }
        }
        return current;
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The intent needs an explicit component. The named class is built with this same
            // intent, so its extras reach the new activity.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean hasRows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.feedview);
        // True only when the list exists, has an adapter and that adapter has at least one row.
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
    }
}

/*
 * Tests MessagePostageActivity. The submit button is enabled by text, and a picture can come from
 * the camera or the gallery. The attachment survives the screen being recreated, and each outcome
 * of sending shows its own dialog. The test plays both camera and media provider: attach clicks
 * the attachment button, picks the camera or gallery item, reads the started request and delivers
 * a result. The Media provider records the output path handed to its call method and answers path
 * queries with its file. Sent messages are read from the fields the stub server received.
 */
package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app384036.messagepostage.MessagePostageActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessageTest extends AppTestBase {

    @Test
    public void messageWithACameraPictureIsPostedAfterTheScreenTurnsAndTheFormCleared() throws Exception {
        Activity main = AppStart.launch(20000);
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 2, 2); // Messages
        // The controller is kept so the same screen can be recreated later.
        ActivityController<MessagePostageActivity> screen = Robolectric.buildActivity(MessagePostageActivity.class, TestSupport.next(main, 5000)).setup();
        Activity form = screen.get();
        TextView text = (TextView) form.findViewById(R.id.message_postage_activity_text_editor);
        View submit = form.findViewById(R.id.message_postage_activity_submission_button);

        assertFalse(submit.isEnabled());
        text.setText("Hello from the app");
        assertTrue(submit.isEnabled());
        File picture = new File(DATA, "images/photo1.png");
        attach(form, Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY), picture);
        assertEquals(View.VISIBLE, form.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
        // Recreating rebuilds the activity as a configuration change does, so the views are looked
        // up again on the new instance and the attachment must survive.
        form = screen.recreate().get();
        text = (TextView) form.findViewById(R.id.message_postage_activity_text_editor);
        View attached = form.findViewById(R.id.message_postage_activity_attachment_indicator);
        form.findViewById(R.id.message_postage_activity_submission_button).performClick();

        assertEquals("Your message was sent.", LoginTest.dialogShown());
        Map<String, String> sent = server.getMessages().get(0);
        // The photo size equals the picture file's length, so the whole picture made it to the
        // server along with the ids, the live config's name and the text.
        assertEquals("000000000000042 384036 Content Reader (live) Hello from the app " + picture.length(), String.join(" ",
                sent.get("device_id"), sent.get("application_id"), sent.get("application_name"), sent.get("message"), sent.get("photo_size")));
        // After a successful send the form is cleared: the text is empty and the attachment
        // indicator is gone.
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, attached.getVisibility());
    }

    @Test
    public void serverErrorNoNetworkAndAMissingPictureShowTheirDialogs() throws Exception {
        // The form is built directly rather than through main, so the device id, log module and
        // config module are set up by hand first.
        AppStart.giveDeviceAnId();
        ModuleManager.getInstance().getLogModule().restore(context);
        ModuleManager.getInstance().getConfigModule().restore(context);

        send("http://127.0.0.1:18384/nomessage", null);
        assertEquals("The server could not take your message. Please try again later.", LoginTest.dialogShown());
        send("http://127.0.0.1:1/message", null);
        assertEquals("The server could not be reached. Check your connection.", LoginTest.dialogShown());
        send("http://127.0.0.1:18384/message", new File("/sdcard/DCIM/deleted.jpg"));
        assertEquals("The attached picture could not be found.", LoginTest.dialogShown());
        // None of the three failures left a message at the server.
        assertTrue(server.getMessages().isEmpty());
        // a gallery item without a file path is not attached
        send("http://127.0.0.1:18384/message", NO_PATH);
        assertEquals("Your message was sent.", LoginTest.dialogShown());
        assertNull(server.getMessages().get(0).get("photo"));
    }

    /** A gallery item whose file path the media provider does not know. */
    private static final File NO_PATH = new File("");

    /** Opens the form on the url as NavigationModule does and sends a text, with a picture from the gallery if given. */
    private void send(String url, File galleryPicture) throws Exception {
        Activity form = Robolectric.buildActivity(MessagePostageActivity.class, new Intent(context, MessagePostageActivity.class)
                .putExtra("com.cyvotia.app384036.UiExtra.URL", url)).setup().get();
        ((TextView) form.findViewById(R.id.message_postage_activity_text_editor)).setText("Hello");
        if (galleryPicture != null) {
            // setupContentProvider returns the provider registered for the media authority, and
            // its file is what the gallery query answers; null gives a row with no path.
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY).file = galleryPicture == NO_PATH ? null : galleryPicture;
            attach(form, null, null);
        }
        form.findViewById(R.id.message_postage_activity_submission_button).performClick();
    }

    /** Attaches a picture from the camera (given the picture it takes) or else from the gallery, playing their part. */
    private static void attach(Activity form, Media media, File picture) throws Exception {
        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 1 of the chooser is the camera and item 0 the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(picture != null ? 1 : 0);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        if (picture != null) {
            // The app must have asked the provider, through call, for a URI for its output file
            // and put that URI in EXTRA_OUTPUT; the picture is then written to the recorded file
            // as a camera would.
            assertEquals(Media.URI, request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            Files.copy(picture.toPath(), media.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // A camera result carries no data, while a gallery result carries the chosen item's URI.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, picture != null ? null : new Intent().setData(Media.URI));
    }

    /** The media provider: the platform scans a camera's output file into it (target SDK below 30); the gallery asks it for a path. */
    public static final class Media extends ContentProvider {
        /**
         * The provider holds a single item, always under this URI.
         */
        static final Uri URI = Uri.parse("content://media/external/images/media/1");
        File file;
        @Override public Bundle call(String method, String path, Bundle extras) {
            // Records the path whatever the method is, and always answers with the same URI under
            // EXTRA_STREAM.
            file = new File(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, URI);
            return out;
        }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Ignores the uri, selection and order and returns one row holding the file, which may
            // be null; the row has a single value, so the caller is expected to ask for one
            // column.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {file});
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }
}

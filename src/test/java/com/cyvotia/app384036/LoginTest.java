/*
 * Drives LoginActivity. The submit button turns on once both fields have text. A successful POST
 * opens main and finishes the login screen, and each kind of failure shows its own dialog.
 * Failures come from pointing the screen's URL extra at a stub path that refuses the login, one
 * that fails, a stopped server and a port where nothing listens. A progress dialog shows first
 * after submit, so dialogShown polls until the latest dialog is something else and then returns
 * its message; MessageTest uses it too.
 */
package com.cyvotia.app384036;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app384036.activity.MainActivity;
import com.cyvotia.app384036.login.LoginActivity;

import com.cyvotia.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestBase {

    @Test
    public void loginWithBothFieldsOpensMain() throws Exception {
        // Caches a live config with login switched on, so the splash screen hands over to the
        // login screen.
        TestSupport.cacheLiveConfig("\"login\": false", "\"login\": true");
        Activity login = AppStart.start(TestSupport.next(AppStart.splash(), 10000));
        View submit = login.findViewById(R.id.login_activity_submission_button);

        field(login, R.id.login_activity_username_field).setText("demo");
        // Submit stays disabled until both the username and the password have text.
        assertFalse(submit.isEnabled());
        field(login, R.id.login_activity_password_field).setText("secret");
        assertTrue(submit.isEnabled());
        submit.performClick();

        assertEquals(MainActivity.class.getName(), TestSupport.next(login, 10000).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(server.getRequests().contains("POST /login"));
    }

    @Test
    public void refusalServerErrorAndNoNetworkShowTheirDialogs() throws Exception {
        // The login screen is built directly, without the splash screen, so the log and config
        // modules are restored here first.
        ModuleManager.getInstance().getLogModule().restore(context);
        ModuleManager.getInstance().getConfigModule().restore(context);

        Activity refused = login("http://127.0.0.1:18384/login", "wrong");
        assertEquals("Wrong username or password.", dialogShown());
        // A refused login empties the password field, so it is typed again before the next submit.
        assertEquals("", field(refused, R.id.login_activity_password_field).getText().toString());
        // the next failure on the same screen shows its own message
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        server.stop();
        field(refused, R.id.login_activity_password_field).setText("secret");
        refused.findViewById(R.id.login_activity_submission_button).performClick();
        assertEquals("The server could not be reached. Check your connection.", dialogShown());
        server = StubServer.start(StubServer.DEFAULT_PORT, DATA);
        login("http://127.0.0.1:18384/nologin", "secret");
        assertEquals("The server could not log you in. Please try again later.", dialogShown());
        // Nothing listens on port 1 of the loopback address here, so the connection fails and the
        // no-network message shows.
        login("http://127.0.0.1:1/login", "secret");
        assertEquals("The server could not be reached. Check your connection.", dialogShown());
    }

    /** Opens the login screen on the url as SplashActivity does and submits demo and the password. */
    private Activity login(String url, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class)
                .putExtra("com.cyvotia.app384036.UiExtra.URL", url)).setup().get();
        field(login, R.id.login_activity_username_field).setText("demo");
        field(login, R.id.login_activity_password_field).setText(password);
        login.findViewById(R.id.login_activity_submission_button).performClick();
        return login;
    }

    /** Waits for the dialog that follows the progress dialog and returns its message. */
    static String dialogShown() throws InterruptedException {
        // Gives up after 20 s if the progress dialog is still the latest one.
        waitFor("a dialog after the progress dialog", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    private static TextView field(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }
}

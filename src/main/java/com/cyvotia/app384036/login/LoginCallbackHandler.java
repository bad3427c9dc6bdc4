/*
 * Receives LoginTask's outcome in onPostExecute and drives LoginActivity. On success it replaces
 * the activity with MainActivity. On failure it records the error code, drops the progress dialog
 * and shows the error dialog.
 */
package com.cyvotia.app384036.login;

import android.content.Intent;

import com.cyvotia.app384036.EventListener;
import com.cyvotia.app384036.activity.MainActivity;

final class LoginCallbackHandler
        implements EventListener
{
    /**
     * Used only to reach the activity and its package-private fields.
     */
    private LoginClickListener clickListener;

    LoginCallbackHandler(LoginClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public final void onEvent()
    {
        Intent intent = new Intent(this.clickListener.activity, MainActivity.class);
        // Together with overridePendingTransition(0, 0) after finish, the switch to MainActivity
        // runs without animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.clickListener.activity.startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return to it.
        this.clickListener.activity.finish();
        this.clickListener.activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onEvent(int errorType)
    {
        // Only invalid credentials clear the password; server, SSL and network errors leave both
        // fields for a retry.
        if (errorType == 1) {
            this.clickListener.activity.passwordField.setText("");
        }
        // Must be set before showDialog(1), because onCreateDialog reads errorType when it builds
        // the alert.
        this.clickListener.activity.errorType = errorType;
        // removeDialog, rather than dismiss, also discards the cached progress dialog.
        this.clickListener.activity.removeDialog(0);
        this.clickListener.activity.showDialog(1);
    }
}

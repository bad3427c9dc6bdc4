/*
 * Shows a username and password form that posts to a login URL taken from the launching intent, or
 * from saved state after recreation. A LoginTextWatcher enables the submit button only while both
 * fields are non-blank, and a LoginClickListener starts a LoginTask. When the task finishes,
 * LoginCallbackHandler either moves on to MainActivity or writes errorType and shows dialog 1.
 * onCreateDialog turns that value into a message. The fields are package-private because those
 * helper classes read and write them directly.
 */
package com.cyvotia.app384036.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity
        extends BaseActivity
{
    /**
     * Read by the click listener and the text watcher; the password field is also cleared by the
     * callback handler.
     */
    EditText usernameField;
    EditText passwordField;
    Button submitButton;

    /**
     * 1 = Invalid Credentials;
     * 2 = Server Error;
     * 3 = Secure Connection Error;
     * 4 = Network Error;
     * any other value = General Error.
     */
    int errorType;
    /**
     * Taken from config; when true, LoginClickListener gives the task the client built by
     * NetworkUtils.createHttpClient.
     */
    boolean useCustomHttpClient;
    /**
     * Target of the login POST; it must be non-blank, otherwise onCreate throws.
     */
    String url;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // A null bundle means a fresh launch, so the URL comes from the intent. On recreation it
        // comes from the value written in onSaveInstanceState.
        if (bundle == null)
        {
            Intent intent = getIntent();
            // A missing extra aborts creation with InvalidParameterException.
            if (!intent.hasExtra("com.cyvotia.app384036.UiExtra.URL")) {
                throw new InvalidParameterException();
            }
            this.url = intent.getStringExtra("com.cyvotia.app384036.UiExtra.URL");
        }
        else
        {
            this.url = bundle.getString("com.cyvotia.app384036.UiExtra.URL");
        }

        // Runs after both branches, so a blank value from either source also aborts; for example "
        // " trims to length 0.
        if ((this.url == null) || (this.url.trim().length() == 0)) {
            throw new InvalidParameterException();
        }
        this.useCustomHttpClient = ModuleManager.getInstance().getConfigModule().getConfig().isAllowUntrustedSsl();
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.login_activity);
        this.usernameField = ((EditText)findViewById(R.id.login_activity_username_field));
        this.passwordField = ((EditText)findViewById(R.id.login_activity_password_field));
        this.submitButton = ((Button)findViewById(R.id.login_activity_submission_button));
        // One watcher serves both fields, because it rereads both on every change.
        LoginTextWatcher textWatcher = new LoginTextWatcher(this);
        this.usernameField.addTextChangedListener(textWatcher);
        this.passwordField.addTextChangedListener(textWatcher);
        this.submitButton.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Stored under the same key as the intent extra, so onCreate can restore it.
        bundle.putString("com.cyvotia.app384036.UiExtra.URL", this.url);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
            // Dialog 0 is the spinner shown while LoginTask runs. It cannot be cancelled, so it
            // stays until the callback handler removes it.
            case 0:
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                break;
            // Dialog 1 reads errorType only when it is built. The cached instance is removed after
            // use so that the next showDialog(1) rebuilds it with the current value.
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                String message;
                switch (this.errorType)
                {
                    case 1:
                        message = getString(R.string.login_activity_invalid_credentials_error_notification);
                        break;
                    case 2:
                        message = getString(R.string.login_activity_server_error_notification);
                        break;
                    case 3:
                        message = getString(R.string.login_activity_secure_connection_error_notification);
                        break;
                    case 4:
                        message = getString(R.string.login_activity_network_error_notification);
                        break;
                    // Covers every value other than 1 to 4, including the field's initial 0.
                    default:
                        message = getString(R.string.login_activity_general_error_notification);
                        break;
                }
                builder.setMessage(message).setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogDismissListener(this));
                dialog = builder.create();
                break;
            // Ids other than 0 and 1 get no dialog.
            default:
                dialog = null;
                break;
        }
        return dialog;
    }
}

/*
 * Handles a submit tap by showing the progress dialog, then starting a LoginTask with the current
 * field texts, the activity's URL and a LoginCallbackHandler to receive the result.
 */
package com.cyvotia.app384036.login;

import android.view.View;

import com.cyvotia.app384036.util.NetworkUtils;

final class LoginClickListener
        implements View.OnClickListener
{
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        LoginCallbackHandler callbackHandler = new LoginCallbackHandler(this);
        this.activity.showDialog(0);
        String username = this.activity.usernameField.getText().toString();
        String password = this.activity.passwordField.getText().toString();
        // The constructor throws on blank fields; the text watcher keeps the button disabled in
        // that case.
        LoginTask loginTask = new LoginTask(this.activity.url, username, password, callbackHandler);
        // setHttpClient is called before execute, so doInBackground uses the replacement client.
        if (this.activity.useCustomHttpClient) {
            loginTask.setHttpClient(NetworkUtils.createHttpClient());
        }
        // An AsyncTask instance can run only once, so each tap builds a new task.
        loginTask.execute(new Void[0]);
    }
}

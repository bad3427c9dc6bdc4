/*
 * Keeps the submit button enabled only while both login fields hold non-blank text, rechecking
 * both fields after every edit to either one.
 */
package com.cyvotia.app384036.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher
        implements TextWatcher
{
    private LoginActivity activity;

    LoginTextWatcher(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        String username = this.activity.usernameField.getText().toString();
        String password = this.activity.passwordField.getText().toString();
        // Text of only whitespace counts as empty, matching LoginTask's constructor check, so the
        // button is enabled only for input the task accepts.
        if ((username == null) || (username.trim().length() == 0) || (password == null) || (password.trim().length() == 0)) {
            this.activity.submitButton.setEnabled(false);
        } else {
            this.activity.submitButton.setEnabled(true);
        }
    }

    /**
     * Not used; only the final text matters.
     */
    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after)
    {
    }

    /**
     * Not used; afterTextChanged does the check.
     */
    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count)
    {
    }
}

package com.cyvotia.app384036.login;

import android.content.DialogInterface;

final class DialogDismissListener
        implements DialogInterface.OnClickListener
{
    private LoginActivity activity;

    DialogDismissListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Closes the error dialog and drops it, so the next failure builds one with its own
        // message; the login form stays open with its fields as they were.
        this.activity.removeDialog(1);
    }
}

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
        // Only closes the error dialog; the login form stays open with its fields as they were.
        dialog.dismiss();
    }
}

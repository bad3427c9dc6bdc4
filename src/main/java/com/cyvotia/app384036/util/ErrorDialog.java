/*
 * Shows a modal error alert with the given message and a single OK button that closes it.
 */
package com.cyvotia.app384036.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.error.ErrorReporter;

public final class ErrorDialog {

    public static final void showErrorDialog(Context context, CharSequence message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message).setTitle("Error").setIcon(R.drawable.error).setCancelable(false)
                   .setPositiveButton("OK", new DismissOnClickListener());
            builder.create().show();
        }
        catch (Exception e) {
            // Any exception while building or showing the dialog is reported here instead of
            // reaching the caller.
            ErrorReporter.reportError(e);
        }
    }

}

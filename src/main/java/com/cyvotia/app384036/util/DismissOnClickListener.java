/*
 * Dialog button listener that only closes the dialog it belongs to.
 */
package com.cyvotia.app384036.util;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    
    private Callback callback = null;

    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

}

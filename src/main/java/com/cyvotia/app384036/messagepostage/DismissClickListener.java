/*
 * Serves as the single button handler of both the success dialog and the error dialog. Whichever
 * one was clicked, it removes only dialog 5, so the success dialog stays cached.
 */
package com.cyvotia.app384036.messagepostage;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	DismissClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The error dialog is dropped, so the next failure builds one with its own message.
		activity.removeDialog(5);
	}
	
	private MessagePostageActivity activity;

}

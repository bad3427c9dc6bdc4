/*
 * Receives MessageSubmitTask's outcome on the UI thread and updates the activity through the click
 * listener's activity field. Success clears the text and the attachment for the next message.
 * Failure keeps both so the user can retry, and stores the code before showing dialog 5, because
 * onCreateDialog reads it.
 */
package com.cyvotia.app384036.messagepostage;

import android.view.View;

import com.cyvotia.app384036.EventListener;

final class SubmitCallback implements EventListener {

	SubmitCallback(SubmitClickListener listener) {
		clickListener = listener;
	}

	@Override
	public final void onEvent() {
		// close the progress dialog (3) and show the success dialog (4)
		clickListener.activity.removeDialog(3);
		clickListener.activity.showDialog(4);
		clickListener.activity.messageEditor.setText("");
		clickListener.activity.attachmentFile = null;
		clickListener.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void onEvent(int errorCode) {
		// close the progress dialog (3) and show the error dialog (5)
		clickListener.activity.errorCode = errorCode;
		clickListener.activity.removeDialog(3);
		clickListener.activity.showDialog(5);
	}
	
	private SubmitClickListener clickListener;

}

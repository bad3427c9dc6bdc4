package com.cyvotia.app384036.messagepostage;

import android.view.View;

import com.cyvotia.app384036.EventListener;

final class SubmitCallback implements EventListener {

	SubmitCallback(SubmitClickListener listener) {
		activity = listener;
	}

	@Override
	public final void onEvent() {
		// close the progress dialog (3) and show the success dialog (4)
		activity.activity.removeDialog(3);
		activity.activity.showDialog(4);
		activity.activity.messageEditor.setText("");
		activity.activity.attachmentFile = null;
		activity.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void onEvent(int errorCode) {
		// close the progress dialog (3) and show the error dialog (5)
		activity.activity.errorCode = errorCode;
		activity.activity.removeDialog(3);
		activity.activity.showDialog(5);
	}
	
	private SubmitClickListener activity;

}

/*
 * Starts a submission when the submit button is clicked. It shows the progress dialog, copies the
 * editor text and the current attachment into a new MessageSubmitTask, and runs it with a
 * SubmitCallback that later removes that dialog. A new task is built for every click because an
 * AsyncTask can execute only once.
 */
package com.cyvotia.app384036.messagepostage;

import android.view.View;

import com.cyvotia.app384036.EventListener;
import com.cyvotia.app384036.util.NetworkUtils;

final class SubmitClickListener implements View.OnClickListener {

	SubmitClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		final EventListener callback = new SubmitCallback(this);
		// progress dialog
		activity.showDialog(3);
		final String message = activity.messageEditor.getText().toString();
		final MessageSubmitTask messagePostageTask = new MessageSubmitTask(activity.serverUrl, message, activity.attachmentFile, callback);
		if (activity.useCustomHttpClient) {
			messagePostageTask.setHttpClient(NetworkUtils.createHttpClient());
		}
		messagePostageTask.execute();
	}
	
	/**
	 * Package-private so SubmitCallback can reach the activity.
	 */
	final MessagePostageActivity activity;

}

/*
 * Opens the attachment choice dialog, id 2, when the attachment button is clicked; the activity
 * builds that dialog in onCreateDialog.
 */
package com.cyvotia.app384036.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {

	AttachmentClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// attachment choice dialog
		activity.showDialog(2);
	}
	
	private MessagePostageActivity activity;

}

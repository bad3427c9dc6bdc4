/*
 * Handles a tap in the attachment choice dialog. The gallery entry launches an image pick with
 * request code 1. Any other entry launches a camera capture with request code 0, which writes into
 * the activity's cameraFile. MessagePostageActivity.onActivityResult reads these codes back to set
 * the attachment.
 */
package com.cyvotia.app384036.messagepostage;

import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements DialogInterface.OnClickListener {

	AttachmentChoiceListener(MessagePostageActivity activity, CharSequence[] items, String galleryItemText) {
		this.activity = activity;
		this.items = items;
		this.galleryItemText = galleryItemText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// The tapped entry is matched by its text, not by its position, so the order of the
		// dialog's items can change without breaking the choice.
		final CharSequence selectedItem = items[item];
		// request codes: 1 gallery pick, 0 camera capture
		if (selectedItem.equals(galleryItemText)) {
			final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 1);
		} else {
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
			activity.startActivityForResult(intent, 0);
		}
	}
	
	private MessagePostageActivity activity;
	private CharSequence[] items;
	private String galleryItemText;

}

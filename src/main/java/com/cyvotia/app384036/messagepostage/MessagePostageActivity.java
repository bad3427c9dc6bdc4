/*
 * Screen for writing a text message with an optional picture and posting it to a server URL passed
 * in the starting intent. onCreate wires the editor and the buttons to this package's listener
 * classes, which read and set the package-private fields here directly. A picked or captured
 * picture reaches attachmentFile through onActivityResult. Dialogs are built on demand by id in
 * onCreateDialog, and errorCode must be set before dialog 5 is built, because its text is fixed
 * then. The URL and the attachment path survive recreation through the saved state bundle.
 */
package com.cyvotia.app384036.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.cache2.ExternalFilesSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On first launch the URL must come from the intent extra. After recreation it comes from
		// the saved state, together with any attachment path stored by onSaveInstanceState.
		if (savedInstanceState == null) {
			final Intent intent = getIntent();
			if (intent.hasExtra("com.cyvotia.app384036.UiExtra.URL")) {
				serverUrl = intent.getStringExtra("com.cyvotia.app384036.UiExtra.URL");
			} else {
				throw new InvalidParameterException();
			}
		} else {
			serverUrl = savedInstanceState.getString("com.cyvotia.app384036.UiExtra.URL");
			final String attachmentPath = savedInstanceState.getString("attachment_picture_file_path");
			if (attachmentPath != null) {
				attachmentFile = new File(attachmentPath);
			}
		}
		
		// Rejects a null or blank URL from either source, for example a saved state that held
		// none.
		if (serverUrl == null || serverUrl.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		// Read once here. SubmitClickListener checks this flag to swap the task's default client
		// for the one NetworkUtils builds.
		useCustomHttpClient = ModuleManager.getInstance().getConfigModule().getConfig().isAllowUntrustedSsl();
		
		// The camera output path is fixed, so every capture overwrites the same
		// camera_picture.jpg. The fallback branch builds the folder by hand under the external
		// storage root, without a Pictures subfolder.
		if (ExternalFilesSupport.isAvailable()) {
			cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
		} else {
			final String externalFilesDirPath = String.format("/Android/data/%s/files/", getPackageName());
			cameraFile = new File(new File(Environment.getExternalStorageDirectory(), externalFilesDirPath), "camera_picture.jpg");
		}
		
		setContentView(R.layout.message_postage_activity);
		
		messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
		
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
		
		// The submit button's enabled state is updated only on text edits, so until the first edit
		// it keeps the state set in the layout.
		messageEditor.addTextChangedListener(new SubmitButtonWatcher(this));
		
		attachmentButton.setOnClickListener(new AttachmentClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Saving the URL here is what lets the restore branch of onCreate skip the intent check.
		outState.putString("com.cyvotia.app384036.UiExtra.URL", serverUrl);
		if (attachmentFile != null) {
			outState.putString("attachment_picture_file_path", attachmentFile.getPath());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown ids return null. The framework caches built dialogs until removeDialog is called
		// for them, which is why the callers remove 3 and 5 to rebuild them. Dialog 3 cannot be
		// cancelled by the user and closes only through SubmitCallback.
		Dialog dialog = null;
		final AlertDialog.Builder builder;
		
		// dialog ids: 2 attachment choice, 3 in progress, 4 success, 5 error
		switch (id) {
		case 3:
			final ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
			progress.setCancelable(false);
			progress.setIndeterminate(true);
			dialog = progress;
			break;
			
		case 4:
			dialog = createMessageDialog(getString(R.string.message_postage_activity_success_notification));
			break;
			
		case 5:
			final String errorMessage;
			// errorCode is the value SubmitCallback copied from MessageSubmitTask. For example,
			// code 2 from an SSLException shows the secure connection message, while 0 or any
			// unlisted value falls back to the general message.
			switch (errorCode) {
			case 3:
				errorMessage = getString(R.string.message_postage_activity_network_error_notification);
				break;
			case 2:
				errorMessage = getString(R.string.message_postage_activity_secure_connection_error_notification);
				break;
			case 1:
				errorMessage = getString(R.string.message_postage_activity_server_error_notification);
				break;
			case 4:
				errorMessage = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
				break;
			default:
				errorMessage = getString(R.string.message_postage_activity_general_error_notification);
			}
			dialog = createMessageDialog(errorMessage);
			break;
			
		case 2:
			builder = new AlertDialog.Builder(this);
			final String galleryItemText = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
			final CharSequence[] items = {
					galleryItemText,
					getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)
			};
			
			builder.setCancelable(true)
				.setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
				.setItems(items, new AttachmentChoiceListener(this, items, galleryItemText));
			dialog = builder.create();
			break;
		}
		
		return dialog;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result changes nothing, so a previous attachment stays in place.
		if (resultCode == Activity.RESULT_OK) {
			// request codes: 0 camera capture, 1 gallery pick
			switch (requestCode) {
			case 0:
				// The camera result carries no URI to read, because the picture was written to
				// cameraFile, the path passed as EXTRA_OUTPUT.
				attachmentFile = cameraFile;
				break;
				
			case 1:
				final Uri pictureUri = data.getData();
				final String[] projection = {MediaStore.Images.Media.DATA};
				// The gallery URI is resolved to a file path through the MediaStore DATA column,
				// because MessageSubmitTask uploads a File, not a URI.
				final Cursor cursor = managedQuery(pictureUri, projection, null, null, null);
				// A picture the gallery gives no file path for is not attached.
				if (cursor == null || !cursor.moveToFirst()) {
					return;
				}
				final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				if (path == null) {
					return;
				}
				attachmentFile = new File(path);
				
				break;
			}
			
			// The indicator stays visible until SubmitCallback hides it after a successful post.
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Kept while the screen is recreated, such as on rotation: the restored form still
		// attaches it.
		if (!isChangingConfigurations()) {
			// Only the camera output file is deleted; a picture picked from the gallery is never
			// touched.
			cameraFile.delete();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Builds the non-cancelable outcome dialog used for ids 4 and 5, so the user must press its
	 * single button to leave it.
	 */
	private AlertDialog createMessageDialog(final String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
		.setMessage(message)
		.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissClickListener(this));
		return builder.create();
	}
	
	/**
	 * These fields are package-private so the listener classes can use them directly.
	 * attachmentFile is null when no picture is attached.
	 */
	EditText messageEditor;
	ImageView attachmentIndicator;
	Button submitButton;
	File attachmentFile;
	File cameraFile;
	String serverUrl;
	int errorCode;
	boolean useCustomHttpClient;
	
	private Button attachmentButton;
	

}

/*
 * Runnable that reports an audio failure on the audio bar: it hides the holder's loading spinner,
 * then shows an error dialog on the holder's activity with the audio error text.
 */
package com.cyvotia.app384036.activity;

import android.view.View;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.util.ErrorDialog;

final class AudioErrorRunnable
	implements Runnable {
	private AudioPlayerListener holder;

	AudioErrorRunnable(final AudioPlayerListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.progressBar.setVisibility(View.GONE);
		ErrorDialog.showErrorDialog(holder.activity, holder.activity.getText(
				R.string.audio_error_message));
	}
}

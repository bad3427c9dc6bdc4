/*
 * Runnable that returns the AudioPlayerListener's controls to their stopped look by showing the
 * play icon and hiding the pause icon.
 */
package com.cyvotia.app384036.activity;

import android.view.View;

final class ShowPlayIconOnCompletionRunnable 
	implements Runnable {
	private AudioPlayerListener holder;

	ShowPlayIconOnCompletionRunnable(final AudioPlayerListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.playIcon.setVisibility(View.VISIBLE);
		holder.pauseIcon.setVisibility(View.GONE);
	}
}

/*
 * Runnable that puts the AudioPlayerListener's controls back to the play icon, hiding the pause
 * icon, exactly as the completion runnable does.
 */
package com.cyvotia.app384036.activity;

import android.view.View;

final class ShowPlayIconOnSeekRunnable
	implements Runnable {
	private AudioPlayerListener holder;

	ShowPlayIconOnSeekRunnable(final AudioPlayerListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.playIcon.setVisibility(View.VISIBLE);
		holder.pauseIcon.setVisibility(View.GONE);
	}
}

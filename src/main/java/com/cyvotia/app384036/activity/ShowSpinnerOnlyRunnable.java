package com.cyvotia.app384036.activity;

import android.view.View;

final class ShowSpinnerOnlyRunnable 
	implements Runnable {
	private AudioPlayerListener holder;

	ShowSpinnerOnlyRunnable(final AudioPlayerListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.playIcon.setVisibility(View.VISIBLE);
		holder.pauseIcon.setVisibility(View.GONE);
	}
}

/*
 * Animation listener for the video controls' fade-in. It makes the view visible as soon as the
 * fade starts, so a hidden view shows for the whole fade. The repeat and end callbacks do nothing.
 */
package com.cyvotia.app384036.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowControlsAnimationListener implements Animation.AnimationListener {
	private VideoViewActivityNew videoActivity;
	private View view;
	
	ShowControlsAnimationListener(final VideoViewActivityNew videoActivity,
	                              final View view) {
		this.videoActivity = videoActivity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		view.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
	}
}

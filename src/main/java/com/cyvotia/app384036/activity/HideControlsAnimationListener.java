/*
 * Animation listener that takes the given video control view out of the layout when its hide
 * animation ends. The start and repeat callbacks do nothing.
 */
package com.cyvotia.app384036.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideControlsAnimationListener implements Animation.AnimationListener {
	private VideoViewActivityNew videoActivity;
	private View view;
	
	HideControlsAnimationListener(final VideoViewActivityNew videoActivity,
	                              final View view) {
		this.videoActivity = videoActivity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
	
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// GONE rather than INVISIBLE, so the hidden controls free their space in the layout.
		view.setVisibility(View.GONE);
	}
}

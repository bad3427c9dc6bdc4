/*
 * Animation listener that takes the audio bar out of the layout once its hide animation ends. The
 * start and repeat callbacks do nothing.
 */
package com.cyvotia.app384036.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideAudioBarAnimationListener implements Animation.AnimationListener {
	private WebViewActivity webActivity;
	private View audioBar;
	
	HideAudioBarAnimationListener(final WebViewActivity webActivity,
	                              final View audioBar) {
		this.webActivity = webActivity;
		this.audioBar = audioBar;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}
	
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// GONE rather than INVISIBLE, so the bar stops taking up space after the animation.
		audioBar.setVisibility(View.GONE);
	}
}

package com.cyvotia.app384036.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.webview.ActionHandler;

final class AudioPlayListener implements ActionHandler {
	
	private WebViewActivity webActivity;
	
	AudioPlayListener(final WebViewActivity webActivity) {
		this.webActivity = webActivity;
	}
	
	@Override
	public final void handleUrl(final String url) {
		WebViewActivity.onAudioPaused(webActivity);
		
		final boolean isPlaying = webActivity.audioPlayer.isPlaying();
		final String currentTrack = webActivity.audioPlayer.getCurrentUrl();
		final boolean track = currentTrack == null || !webActivity.entry.getPlayableAudioUrl()
				.equals(currentTrack);

		if (track && isPlaying) {
			webActivity.audioPlayer.pause();
		}

		if (!isPlaying || track) {
			final View audioBarButton = webActivity.findViewById(R.id.audio_player);
			final ImageView playIcon = (ImageView) audioBarButton.findViewById(R.id.audiobar_play);
			final ImageView pauseIcon = (ImageView) audioBarButton.findViewById(R.id.audiobar_pause);
			final ProgressBar progressBar = (ProgressBar) audioBarButton.findViewById(R.id.audiobar_spinner);
			progressBar.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.GONE);
			pauseIcon.setVisibility(View.GONE);
			webActivity.audioSeekBar.setProgress(0);
			webActivity.audioSeekBar.setSecondaryProgress(0);
			webActivity.audioPlayer.load();
		}
	}
}

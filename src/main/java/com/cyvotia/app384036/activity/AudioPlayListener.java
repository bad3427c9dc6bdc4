/*
 * Handles the audio link in an entry page. It shows the audio bar, pauses a different track that
 * is playing, and starts loading the entry's audio when nothing plays or another track is loaded.
 * It reads and drives the activity's audioPlayer, entry and audioSeekBar fields, so setupAudioBar
 * must have run before a link is handled.
 */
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
		WebViewActivity.showAudioBar(webActivity);
		
		final boolean isPlaying = webActivity.audioPlayer.isPlaying();
		final String currentTrack = webActivity.audioPlayer.getCurrentUrl();
		// A null current URL counts as another track, so the first tap always reaches the load
		// below.
		final boolean otherTrack = currentTrack == null || !webActivity.entry.getPlayableAudioUrl()
				.equals(currentTrack);

		if (otherTrack && isPlaying) {
			webActivity.audioPlayer.pause();
		}

		// The same track already playing does nothing. The same track paused, or any other track,
		// shows the spinner, hides both icons, zeroes progress and buffer, and reloads.
		if (!isPlaying || otherTrack) {
			final View audioBar = webActivity.findViewById(R.id.audio_player);
			final ImageView playIcon = (ImageView) audioBar.findViewById(R.id.audiobar_play);
			final ImageView pauseIcon = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
			final ProgressBar progressBar = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
			progressBar.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.GONE);
			pauseIcon.setVisibility(View.GONE);
			webActivity.audioSeekBar.setProgress(0);
			webActivity.audioSeekBar.setSecondaryProgress(0);
			webActivity.audioPlayer.load();
		}
	}
}

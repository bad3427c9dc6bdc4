/*
 * Full-screen landscape video player. onCreate wires a VideoView to listeners that share this
 * activity's package-private fields, and opens an AudioClient connection with a video audio
 * listener; onDestroy disconnects it. The controls and navigation fade out 5 seconds after each
 * scheduleHide through a daemon Timer and HideControlsTimerTask, and showControls brings them
 * back. controlsVisible keeps each fade from repeating. bufferReady and bufferPercent hold
 * buffering state, the percent read from the video.buffer.percent config key.
 */
package com.cyvotia.app384036.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.media.audio.AudioClient;
import com.cyvotia.app384036.media.video.VideoViewProgressListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew 
	extends BaseActivity {

	final NumberFormat integerFormat = new DecimalFormat("#0");
	/**
	 * Starts true, so the first onResume's showControls runs no fade-in and only schedules the
	 * hide.
	 */
	boolean controlsVisible = true;
	/**
	 * A daemon timer, so its thread does not keep the process alive. It is cancelled in onDestroy,
	 * after which it accepts no new tasks.
	 */
	private final Timer timer = new Timer(true);
	private HideControlsTimerTask hideControlsTask;
	/**
	 * Delay in milliseconds before the controls fade out after the latest scheduleHide.
	 */
	private final int hideDelayMs = 5000;
	VideoView videoView;
	AudioClient audioPlayer;
	VideoViewProgressListener progressListener;
	boolean bufferReady = false;
	float bufferPercent = 0.0f;
	ImageButton playButton = null;

	/**
	 * Marks the buffer ready on the given activity; it always returns true.
	 */
	static boolean setBufferReady(final VideoViewActivityNew activity) {
		activity.bufferReady = true;
		return true;
	}

	/**
	 * Fades out both the controls and navigation views and clears controlsVisible. A call while
	 * they are already hidden does nothing.
	 */
	static void hideControls(final VideoViewActivityNew activity) {
		if (activity.controlsVisible) {
			final View controlsView = activity.findViewById(R.id.video_controls);
			final View navigationView = activity.findViewById(R.id.video_navigation);
			activity.fadeOut(controlsView);
			activity.fadeOut(navigationView);
			activity.controlsVisible = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.videoview);
		audioPlayer = new AudioClient();

		// Only the listener is given. The feed URL, title, entry URL and audio URL, which
		// WebViewActivity passes, are null here.
		audioPlayer.start(this, null, null, null, null, new VideoAudioListener(this));

		// Read from the config once per creation; it stays 0.0 if this line is not reached.
		bufferPercent = ModuleManager.getInstance().getConfigModule().getConfigManager().getFloat("video.buffer.percent");
		// Landscape and full screen are set before the views are looked up and wired.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		final SeekBar progressBar = (SeekBar) findViewById(R.id.video_progress);
		playButton = (ImageButton) findViewById(R.id.btn_video_play);
		final Button backButton = (Button) findViewById(R.id.btn_video_back);

		// The "url" extra is required: a missing extras bundle or key throws here, before any
		// listener is attached.
		final Uri uri = Uri.parse(getIntent().getExtras().getString("url"));
		// Indeterminate and cancelable. Cancelling it goes to VideoCancelListener, and the error
		// and prepared listeners are handed the dialog.
		final ProgressDialog loadDialog = ProgressDialog.show(this, "", "Loading...", 
				true, true);
		loadDialog.setOnCancelListener(new VideoCancelListener(this));
		videoView = (VideoView) findViewById(R.id.video_surface);
		videoView.setKeepScreenOn(true);
		videoView.setOnErrorListener(new VideoErrorListener(this, loadDialog));
		playButton.setOnClickListener(new VideoPlayPauseListener(this));
		backButton.setOnClickListener(new VideoBackClickListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this, progressBar,
				loadDialog));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		// The URI is set only after every listener is attached, so preparation and errors reach
		// them.
		videoView.setVideoURI(uri);
		progressBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
	}

	@Override
	protected void onDestroy() {
		// Teardown order: progress listener, playback, audio connection, buffer flag, then the
		// hide timer. Each object is null-checked first.
		if (progressListener != null) {
			progressListener.shutdown();
		}

		if (videoView != null) {
			videoView.stopPlayback();
		}

		if (audioPlayer != null) {
			audioPlayer.disconnect();
		}

		bufferReady = false;
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pausing also swaps the button to the play icon, so it matches the paused video on
		// return.
		if (videoView != null) {
			videoView.pause();
			playButton.setImageResource(R.drawable.play_icon);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each resume shows the controls and restarts the 5-second hide countdown.
		showControls();
		scheduleHide();
		super.onResume();
	}

	/**
	 * Null before the first scheduleHide; cancelling a task that has already run has no effect.
	 */
	final void cancelHideTask() {
		if (hideControlsTask != null) {
			hideControlsTask.cancel();
		}
	}

	/**
	 * Restarts the countdown: the previous task is cancelled, so only the newest one hides the
	 * controls, 5000 ms after this call.
	 */
	final void scheduleHide() {
		cancelHideTask();
		hideControlsTask = new HideControlsTimerTask(this);
		timer.schedule(hideControlsTask, hideDelayMs);
	}

	final void showControls() {
		if (!controlsVisible) {
			final View controlsView = findViewById(R.id.video_controls);
			final View navigationView = findViewById(R.id.video_navigation);
			fadeIn(controlsView);
			fadeIn(navigationView);
			controlsVisible = true;
		}
	}

	/**
	 * Moves the view to the front of its parent before fading in, so it draws above its siblings;
	 * the listener makes it visible as the fade starts.
	 */
	private final void fadeIn(final View view) {
		ViewParent parent = view.getParent();
		parent.bringChildToFront(view);
		final Animation fadeInAnim = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		fadeInAnim.reset();
		fadeInAnim.setAnimationListener(new ShowControlsAnimationListener(this, view));
		// Fill-after keeps the animation's end state, here full opacity, once it finishes; fadeOut
		// does the same for transparency.
		fadeInAnim.setFillAfter(true);
		view.startAnimation(fadeInAnim);
	}

	/**
	 * Unlike fadeIn, this does not reorder the view; HideControlsAnimationListener is handed the
	 * view for the fade's callbacks.
	 */
	final void fadeOut(final View view) {
		final Animation fadeOutAnim = AnimationUtils.loadAnimation(this, 
				android.R.anim.fade_out);
		fadeOutAnim.reset();
		fadeOutAnim.setAnimationListener(new HideControlsAnimationListener(this, view));
		fadeOutAnim.setFillAfter(true);
		view.startAnimation(fadeOutAnim);
	}

}

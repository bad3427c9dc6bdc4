/*
 * Audio listener for the video screen whose only effect is to pause the activity's audio player
 * when onPause arrives. All other events are empty callbacks, so buffering, progress, errors and
 * completion change nothing on this screen.
 */
package com.cyvotia.app384036.activity;

import com.cyvotia.app384036.media.audio.AudioListener;

/**
 * Background audio is paused for the video. The client calls onPause once the audio service is
 * connected; the other events do not concern the video screen.
 */
final class VideoAudioListener implements AudioListener {

    private VideoViewActivityNew activity;

    VideoAudioListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onPause() {
        // The isPlaying check makes an onPause that arrives when nothing is playing, or a repeated
        // one, do nothing.
        if (activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.pause();
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onBufferUpdate(float bufferPercent) {
    }

    @Override
    public final void onProgress(float progressPercent) {
    }

    @Override
    public final void onPrepared() {
    }

    @Override
    public final void onError(String errorMessage) {
    }

    @Override
    public final void onCompletion() {
    }

    @Override
    public final void onSeekComplete() {
    }
}

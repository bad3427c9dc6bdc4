/*
 * Puts the audio bar in its playing look: it hides the spinner and play icon and shows the pause
 * icon. Unlike ShowContentRunnable, it leaves the player itself alone.
 */
package com.cyvotia.app384036.activity;

import android.view.View;

final class HideLoadingRunnable
        implements Runnable {
    private AudioPlayerListener holder;

    HideLoadingRunnable(final AudioPlayerListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.progressBar.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.GONE);
        holder.pauseIcon.setVisibility(View.VISIBLE);
    }
}

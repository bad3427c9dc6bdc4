/*
 * Handles the video link in an entry page by starting VideoViewActivityNew with the entry's
 * playable video URL in the "url" extra. The tapped URL is not read: the page's video link carries
 * a placeholder address.
 */
package com.cyvotia.app384036.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.webview.ActionHandler;

final class VideoLinkListener implements ActionHandler {
	private WebViewActivity webActivity;
	private Entity entry;
	private Context context;
	
	public VideoLinkListener(final WebViewActivity webActivity, 
			final Context context, final Entity entry) {
		this.webActivity = webActivity;
		this.entry = entry;
		this.context = context;
	}
	
	@Override
	public final void handleUrl(final String url) {
		final Intent intent = new Intent(context, VideoViewActivityNew.class);
		intent.putExtra("url", entry.getPlayableVideoUrl());
		webActivity.startActivity(intent);
	}
}

/*
 * On an update message, redraws the list only while the adapter reports idle; otherwise it calls
 * pause on the adapter instead.
 */
package com.cyvotia.app384036.feed.handlers;

import android.os.Message;

import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.feed.BaseFeedAdapter;
import com.cyvotia.app384036.callback.ActivityMessageCallback;

public final class FeedListUpdateHandler implements ActivityMessageCallback {
	private BaseFeedAdapter itemAdapter;
	public FeedListUpdateHandler(final BaseFeedAdapter itemAdapter) {
		this.itemAdapter = itemAdapter;
	}
	@Override
	public final void handleMessage(final BaseActivity activity, final Message message) {
		if (itemAdapter.isIdle()) {
			itemAdapter.notifyDataSetChanged();
		} else {
			itemAdapter.pause();
		}
	}
}

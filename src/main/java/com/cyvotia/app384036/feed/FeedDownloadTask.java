/*
 * Runs FeedLoader.syncFeed for the first URL argument off the UI thread, then passes the feed and
 * its status to the callback.
 */
package com.cyvotia.app384036.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.feed.loader.FeedData;

final class FeedDownloadTask extends AsyncTask<String, Object, Feed> {
	private Context context;
	private FeedData feedData;
	private ResultCallback callback;
	public FeedDownloadTask(final Context context, final ResultCallback callback) {
		this.callback=callback;
		this.context=context;
	}
	@Override
	protected final Feed doInBackground(final String... args) {
		feedData=FeedLoader.syncFeed(context, args[0], callback);
		return feedData.getFeed();
	}
	
	@Override
	protected final void onPostExecute(final Feed result) {
		if (callback!=null) {
			// syncFeed never returns null, so feedData holds a status here even after a database
			// error.
			callback.onSuccess(result,this.feedData.getStatus());
		}
	}
}

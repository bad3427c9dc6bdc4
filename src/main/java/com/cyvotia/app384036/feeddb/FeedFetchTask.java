/*
 * Loads a feed on a background thread, first from the database and, if it is absent and the
 * network is up, from FeedLoader over the network. doInBackground reports intermediate results
 * through onUpdate on the worker thread. onPostExecute then delivers the final onSuccess or
 * onError on the main thread. The error field is set either by a caught exception or by
 * FetchCallbackRelay. The status that fetchFeed returns decides which final callback runs.
 */
package com.cyvotia.app384036.feeddb;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.feed.loader.FeedData;
import com.cyvotia.app384036.util.NetworkUtils;

final class FeedFetchTask extends AsyncTask<String, Integer, Integer> {

    private Feed feed;

    private DatabaseFeedRepository repository;

    /**
     * Package-visible, like error, so that FetchCallbackRelay can forward messages to this
     * listener and record errors in the task.
     */
    ResultCallback listener;

    Exception error;

    private Context context;

    public FeedFetchTask(DatabaseFeedRepository repository, Context context, ResultCallback listener) {
        this.repository = repository;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected final Integer doInBackground(String... params) {
        return fetchFeed(params);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        // Success means bit SUCCESS is set and bit FAIL is clear. For example, SUCCESS passes and
        // RESULT_FAIL_NOT_FOUND fails. Success without a feed still calls onSuccess, with null and
        // RESULT_FAIL_NOT_FOUND.
        int status = result.intValue();
        if ((status & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.SUCCESS) {
            if (listener != null) {
                if (this.feed != null) {
                    listener.onSuccess(this.feed, Integer.valueOf(ResultMessageMap.SUCCESS));
                }
                else {
                    listener.onSuccess(null, Integer.valueOf(ResultMessageMap.RESULT_FAIL_NOT_FOUND));
                }
            }
        }
        else if (error != null && listener != null) {
            listener.onError(error, result);
        }
    }

    private Integer fetchFeed(String... params) {
        // This value is kept when the network fetch returns no FeedData.
        int result = ResultMessageMap.RESULT_FAIL_NOT_FOUND;
        FeedData feedData = null;
        try {
            this.feed = DatabaseFeedRepository.loadFeed(params[0], false);
            if (this.feed == null) { //not in db/cache
                if (NetworkUtils.isNetworkAvailable(context)) {
                    ResultCallback relayListener = null;
                    if (this.listener != null) {
                        relayListener = new FetchCallbackRelay(this);
                    }
                    feedData = com.cyvotia.app384036.feed.FeedLoader.getInstance().fetchFeed(context, params[0], relayListener);
                    if (feedData != null) {
                        result = feedData.getStatus();
                    }
                }
                else {
                    result = ResultMessageMap.RESULT_FAIL_NO_CONNECTION;
                }
            }
            else {
                // found in the database
                result = ResultMessageMap.SUCCESS;
            }
            if (this.listener != null) {
                if (this.feed != null) { //loaded from db
                    this.listener.onUpdate(this.feed, Integer.valueOf(ResultMessageMap.SUCCESS));
                }
                else if (feedData != null) { //loaded from network
                    this.feed = feedData.getFeed();
                    if (this.feed != null) {
                        this.listener.onUpdate(this.feed, Integer.valueOf(ResultMessageMap.SUCCESS));
                    }
                    else if (error == null) {
                        this.listener.onUpdate(null, feedData.getStatus());
                    }
                }
                else { //nothing
                    this.listener.onUpdate(null, result);
                }
            }
        } catch (Exception e) {
            // result keeps the value it had before the throw. A failing database load leaves
            // RESULT_FAIL_NOT_FOUND, so onError follows when there is a listener. A throw after
            // result became SUCCESS, for example from onUpdate, still ends in onSuccess.
            error = e;
        }
        return Integer.valueOf(result);
    }
}

package com.cyvotia.app384036.feeddb;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.feed.loader.FeedData;
import com.cyvotia.app384036.util.NetworkUtils;

/**
 * Loads one feed, from the database first and from the network only when it is absent there. The
 * Integer result is a status code.
 */
final class FeedFetchTask extends AsyncTask<String, Integer, Integer> {

    private Feed result;

    private FeedLoader loader;

    ResultCallback listener;

    Exception error;

    private Context context;

    public FeedFetchTask(FeedLoader loader, Context context, ResultCallback listener) {
        this.loader = loader;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected final Integer doInBackground(String... params) {
        return fetchFeed(params);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        // Success means bit 0x01000000 is set and bit 0x10000000 is clear. For example, 0x01000000
        // passes and 0x10000001 fails. Success without a feed still calls onSuccess, with null and
        // 0x10000001.
        int msg = result.intValue();
        if ((msg & 0x11000000) == 0x01000000) {
            if (listener != null) {
                if (this.result != null) {
                    listener.onSuccess(this.result, Integer.valueOf(0x01000000));
                }
                else {
                    listener.onSuccess(null, Integer.valueOf(0x10000001));
                }
            }
        }
        else if (error != null && listener != null) {
            listener.onError(error, result);
        }
    }

    private Integer fetchFeed(String... params) {
        // Status returned when neither the database nor the network supplies one.
        int result = 0x10000001;
        FeedData feedData = null;
        try {
            // false here means entries are loaded along with a stored feed.
            this.result = FeedLoader.loadFeed(params[0], false);
            if (this.result == null) { //not in db/cache
                if (NetworkUtils.isNetworkAvailable(context)) {
                    ResultCallback relayListener = null;
                    if (this.listener != null) {
                        // The relay only forwards messages and stores errors in this task; the
                        // network loader never calls the real listener directly.
                        relayListener = new FetchCallbackRelay(this);
                    }
                    feedData = com.cyvotia.app384036.feed.FeedLoader.getInstance().fetchFeed(context, params[0], relayListener);
                    if (feedData != null) {
                        result = feedData.getStatus();
                    }
                }
                else {
                    // Status used when there is no network.
                    result = 0x10001110;
                }
            }
            else {
                // found in the database
                result = 0x01000000;
            }
            // onUpdate runs on the background thread, before onPostExecute.
            if (this.listener != null) {
                if (this.result != null) { //loaded from db
                    this.listener.onUpdate(this.result, Integer.valueOf(0x01000000));
                }
                else if (feedData != null) { //loaded from network
                    this.result = feedData.getFeed();
                    if (this.result != null) {
                        this.listener.onUpdate(this.result, Integer.valueOf(0x01000000));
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
            // The exception is kept for onPostExecute, and the returned status stays whatever it
            // was before the throw.
            error = e;
        }
        return Integer.valueOf(result);
    }
}

/*
 * Adapts cache results for callers: success and update receive a CacheFeedRef and pass its Feed on
 * to the wrapped callback, and that Feed may be null. Messages and errors pass through unchanged.
 */
package com.cyvotia.app384036.feed.cache;

import com.cyvotia.app384036.callbacks.ResultCallback;

final class FeedCacheCallback implements ResultCallback {

    private ResultCallback callback;
    private FeedCache cache;

    FeedCacheCallback(FeedCache cache, ResultCallback callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object, Integer result) {
        // Throws ClassCastException if the cache hands over anything other than a CacheFeedRef.
        CacheFeedRef ref = (CacheFeedRef) object;
        callback.onSuccess(ref.getFeed(), result);
    }

    @Override
    public void onUpdate(Object object, Integer result) {
        CacheFeedRef ref = (CacheFeedRef) object;
        callback.onUpdate(ref.getFeed(), result);
    }

    @Override public void onMessage(String s) {
        callback.onMessage(s);
    }    

    @Override
    public void onError(Exception e, Integer result) {
        callback.onError(e, result);
    }
}

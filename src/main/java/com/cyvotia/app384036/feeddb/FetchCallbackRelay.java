/*
 * Given to FeedLoader in place of the task's listener. It forwards progress messages and stores
 * errors in the task. It drops success and update calls because FeedFetchTask reports the outcome
 * itself from the returned FeedData.
 */
package com.cyvotia.app384036.feeddb;

import com.cyvotia.app384036.callbacks.ResultCallback;

final class FetchCallbackRelay implements ResultCallback {

    private FeedFetchTask task;
    
    FetchCallbackRelay(FeedFetchTask task) {
        this.task = task;
    }
    
    @Override
    public final void onMessage(String message) {
        task.listener.onMessage(message);
    }

    @Override
    public final void onError(Exception exception, Integer status) {
        task.error = exception;
    }

    @Override
    public final void onSuccess(Object value, Integer status) { }

    @Override
    public final void onUpdate(Object value, Integer status) { }

}

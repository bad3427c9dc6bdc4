package com.cyvotia.app384036.cache.loader;

import android.content.Context;

import com.cyvotia.app384036.cache.CacheManager;
import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.module.LogModule;

/**
 * Cache manager that hands objects to a background LoadTaskQueue; init() must run before load()
 * can queue anything, since the queue is created there.
 */
public class CacheLoader extends CacheManager {
    private LoadTaskQueue queue;
    /**
     * A value of zero or below turns the attempt limit off.
     */
    private int maxAttempts = 5;

    public CacheLoader(Context ctx, int initialCapacity, int maxCapacity) {
        super(ctx, initialCapacity, maxCapacity);
    }

    /**
     * Initialize LoadTaskQueue and start it
     */
    @Override
    public void init(Context ctx) {
        super.init(ctx);
        // Each init() builds a fresh queue and worker.
        this.queue = new LoadTaskQueue();
        queue.start();
    }

    /**
     * Cancel the load task that is currently running in the LoadTaskQueue
     */
    public final void refresh() {
        if (queue != null) {
            // cancel(true) interrupts the running task; the worker catches the resulting
            // CancellationException and moves on to the next request.
            queue.cancelCurrent();
        }
    }

    /**
     * Look up the cached object for the key and either report its last result, report it as
     * loaded from the local cache, or queue it for loading.  The listener is notified with the outcome.
     *
     * @param key      the cache key of the object
     * @param listener notified with the object and the result code
     */
    public final void load(Comparable key, final ResultCallback listener) {
        // Get the object
        Loadable loadable = (Loadable) super.get(key);
        final boolean shouldQueue;
        // Keys with no cached object are never queued; both callbacks get RESULT_FAIL_NOT_FOUND at
        // once.
        if (null != loadable) {
            // if we have a loadable object, we need to determine what to do with it
            int lastResult = loadable.getResult();
            if (forceLoad()) {
                shouldQueue = true; // we're forcing this to load
            } else if ((loadable.getResult() & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.SUCCESS) {
                shouldQueue = true; // a successful result is checked again with isLoaded() below
            } else if (maxAttempts > 0 && loadable.getAttempts() > maxAttempts) {
                shouldQueue = false;
                LogModule.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
            } else {
                shouldQueue = true; // its not loaded, queue it
            }

            if (shouldQueue) {
                // An object that is already loaded is reported with RESULT_SUCCESS_CACHE without
                // touching the queue or its attempt count.
                if (loadable.isLoaded()) {
                    listener.onUpdate(loadable, ResultMessageMap.RESULT_SUCCESS_CACHE);
                    listener.onSuccess(loadable, ResultMessageMap.RESULT_SUCCESS_CACHE);
                } else {
                    loadable.incrementAttempts();
                    // The worker sets stopped only after leaving its loop; start() then creates a
                    // new worker thread.
                    if (queue.isStopped()) {
                        LogModule.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
                        queue.start();
                    }
                    queue.enqueue(new LoadRequest(loadable, listener, context));
                }
            } else {
                listener.onUpdate(loadable, lastResult);
                listener.onSuccess(loadable, lastResult);
            }
        } else {
            listener.onUpdate(null, ResultMessageMap.RESULT_FAIL_NOT_FOUND);
            listener.onSuccess(null, ResultMessageMap.RESULT_FAIL_NOT_FOUND);
        }
    }

    /**
     * Subclasses return true to queue every cached object regardless of its result or attempts.
     */
    protected boolean forceLoad() {
        return false;
    }

    /**
     * Max number of attempts to re-load a cached object.
     *
     * @param maxAttempts
     */
    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

}

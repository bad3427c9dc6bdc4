/*
 * Keeps CacheFeedRef entries keyed by feed URL and serves them as the app's feed repository. init
 * must run first: it takes the loader from the feed module and applies the TTL, capacity and reap
 * settings from configuration. Each stored entry is wired back to this cache. Each load hands the
 * base cache a FeedCacheCallback, so callers receive Feed objects.
 */
package com.cyvotia.app384036.feed.cache;

import android.content.Context;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.cache.Cacheable;
import com.cyvotia.app384036.cache.loader.CacheLoader;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.config.ConfigProperties;
import com.cyvotia.app384036.feed.FeedRepository;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.feed.loader.FeedLoader;
import com.cyvotia.app384036.util.StorageUtils;

public final class FeedCache extends CacheLoader implements FeedRepository {

    private FeedLoader loader;

    @SuppressWarnings({"unchecked"})
    @Override
    public boolean store(Comparable key, Cacheable cacheable) {
        // A key that is not a String, or an entry that is not a CacheFeedRef, throws
        // ClassCastException here.
        String url = (String) key;
        CacheFeedRef ref = (CacheFeedRef) cacheable;
        // The back-reference must be set before super.store, because checkCache and fetch reach the
        // loader through it.
        ref.setCache(this);
        return super.store(url, ref);
    }

    protected FeedCache() {
        super(null, 0, 0);
    }

    public FeedLoader getLoader() {
        return loader;
    }

    @Override
    public Feed fetchFeed(String url) {
        return getFeed(url);
    }

    @Override
    public void loadFeed(final String url, final ResultCallback callback) {
        // The wrapper unwraps each CacheFeedRef into its Feed before the caller's callback sees
        // it.
        super.load(url, new FeedCacheCallback(this, callback));
    }

    @Override
    public Feed getFeed(String url) {
        CacheFeedRef ref = (CacheFeedRef) super.get(url);
        // Returns null both when no entry exists for the URL and when the entry has no feed
        // loaded.
        return ref != null ? ref.getFeed() : null;
    }

    @Override
    public Entity findEntity(String name, String url) {
        // The first argument is looked up as a feed URL, and a missing feed makes this throw a
        // NullPointerException.
        return getFeed(name).findByUrl(url);
    }

    @Override
    protected boolean forceLoad() {
        return true;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Entries parse and fetch through the feed module's loader.
        loader = ModuleManager.getInstance().getFeedModule().getFeedLoader();
        setDefaultTtl(ConfigProperties.getInstance().getLong("feed.cache.defaultTTL", -1L));
        // 5242880 bytes is 5 × 1024 × 1024, so both keys default to 5 MiB. Only the key consulted
        // depends on whether external storage is mounted.
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxCapacityBytes(ConfigProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L));
        }
        else {
            setMaxCapacityBytes(ConfigProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(ConfigProperties.getInstance().getLong("feed.cache.reapCycle", -1L));
    }

}

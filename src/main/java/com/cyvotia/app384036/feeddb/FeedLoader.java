package com.cyvotia.app384036.feeddb;

import android.content.Context;

import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.feed.FeedRepository;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;

import java.sql.SQLException;

/**
 * Repository over the local database; network fetching is done by FeedFetchTask.
 */
public final class FeedLoader implements FeedRepository {

    private Context context;

    private FeedFetchTask loader;

    /**
     * Returns null when the feed is not stored. With localOnly true the entries are not loaded
     * here, so the feed comes back without them.
     */
    static Feed loadFeed(String url, boolean localOnly) throws SQLException {
        Feed feed = com.cyvotia.app384036.feed.FeedLoader.findFeed(url);
        if (feed != null && !localOnly) {
            feed.setEntries(com.cyvotia.app384036.feed.FeedLoader.loadEntries(feed));
        }
        return feed;
    }

    public FeedLoader(Context context) {
        this.context = context;
    }

    @Override
    public final Feed getFeed(String url) {
        Feed result = null;
        try {
            // Errors are reported and null is returned, so null means either not stored or a
            // failure.
            result = loadFeed(url, false);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
        return result;
    }

    @Override
    public final Feed fetchFeed(String url) {
        Feed result = null;
        try {
            result = loadFeed(url, true);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
        return result;
    }

    @Override
    public final Entity findEntity(String feedUrl, String entityId) {
        Entity result = null;
        try {
            // Lookup is by entityId alone; feedUrl plays no part.
            result = com.cyvotia.app384036.feed.FeedLoader.findEntity(entityId);
        } catch (SQLException e) {
            ErrorReporter.reportError(e);
        }
        return result;
    }

    @Override
    public final void loadFeed(String url, ResultCallback listener) {
        // Only one fetch runs at a time. A pending task is cancelled first, so its listener does
        // not get onPostExecute.
        if (loader != null) {
            refresh();
        }
        loader = new FeedFetchTask(this, context, listener);
        loader.execute(url);
    }
    
    @Override
    public final void refresh() {
        if (loader != null) {
            // cancel(true) may interrupt the worker thread mid-fetch.
            loader.cancel(true);
            loader = null;
        }
    }
    }

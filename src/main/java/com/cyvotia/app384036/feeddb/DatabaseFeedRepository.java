/*
 * Serves feeds and entities from the local database and returns null after passing any failure to
 * ErrorReporter. getFeed loads a feed with its entries and fetchFeed loads it without them, both
 * synchronously. loadFeed(url, listener) instead starts a FeedFetchTask, which can also download a
 * feed that is not stored. The repository keeps that task so that the next load, or refresh,
 * cancels it first.
 */
package com.cyvotia.app384036.feeddb;

import android.content.Context;

import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.feed.FeedRepository;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;

import java.sql.SQLException;

public final class DatabaseFeedRepository implements FeedRepository {

    private Context context;

    /**
     * Holds at most one task: each loadFeed call replaces it and refresh sets it to null.
     */
    private FeedFetchTask fetchTask;

    /**
     * Returns null when the feed is not stored. With withoutEntries true the entries are not loaded
     * here, so the feed comes back without them.
     */
    static Feed loadFeed(String url, boolean withoutEntries) throws SQLException {
        Feed feed = com.cyvotia.app384036.feed.FeedLoader.findFeed(url);
        if (feed != null && !withoutEntries) {
            feed.setEntries(com.cyvotia.app384036.feed.FeedLoader.loadEntries(feed));
        }
        return feed;
    }

    public DatabaseFeedRepository(Context context) {
        this.context = context;
    }

    @Override
    public final Feed getFeed(String url) {
        Feed result = null;
        try {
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
            // Looks the entity up by entityId alone; feedUrl is not used.
            result = com.cyvotia.app384036.feed.FeedLoader.findEntity(entityId);
        } catch (SQLException e) {
            ErrorReporter.reportError(e);
        }
        return result;
    }

    @Override
    public final void loadFeed(String url, ResultCallback listener) {
        if (fetchTask != null) {
            refresh();
        }
        fetchTask = new FeedFetchTask(this, context, listener);
        fetchTask.execute(url);
    }
    
    @Override
    public final void refresh() {
        if (fetchTask != null) {
            // cancel(true) may interrupt the background work. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so its listener gets no onSuccess or onError.
            fetchTask.cancel(true);
            fetchTask = null;
        }
    }
    }

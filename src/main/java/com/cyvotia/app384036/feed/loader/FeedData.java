package com.cyvotia.app384036.feed.loader;

import com.cyvotia.app384036.data.AbstractResultStatus;
import com.cyvotia.app384036.feed.components.Feed;

/**
 * The FeedData holds the feed parsed by a FeedLoader.
 */
public final class FeedData extends AbstractResultStatus {

    /** The generated feed. */
    private Feed feed;

    /**
     * Gets the feed.
     *
     * @return Returns the feed.
     */
    public final Feed getFeed() {
        // Null until parse stores the parser's result, which may itself be null.
        return feed;
    }

    /**
     * Sets the feed.
     *
     * @param pFeed The feed to set.
     */
    public final void setFeed(Feed pFeed) {
        this.feed = pFeed;
    }
}

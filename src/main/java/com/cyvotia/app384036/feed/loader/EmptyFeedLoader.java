/*
 * FeedLoader with no parser or downloader, creatable only inside this package.
 */
package com.cyvotia.app384036.feed.loader;

public final class EmptyFeedLoader extends FeedLoader {

    protected EmptyFeedLoader() {
        super(null, null);
    }
}

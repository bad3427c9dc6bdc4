/*
 * Concrete FeedLoader that passes the given parser and downloader straight to its base class.
 */
package com.cyvotia.app384036.feed.loader;

import com.cyvotia.app384036.feed.FeedParser;
import com.cyvotia.app384036.net.Downloader;

public final class ConfiguredFeedLoader extends FeedLoader {

    public ConfiguredFeedLoader(FeedParser parser, Downloader downloader) {
        super(parser, downloader);
    }
}

package com.cyvotia.app384036.feed.loader;

import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.data.DataLoader;
import com.cyvotia.app384036.data.ResultStatus;
import com.cyvotia.app384036.data.UrlProvider;
import com.cyvotia.app384036.feed.FeedParser;
import com.cyvotia.app384036.net.Downloader;

import java.io.InputStream;

/**
 * Pairs createResult and parse, both final, so the status handed to parse is the FeedData this
 * loader created.
 */
public abstract class FeedLoader extends DataLoader {

    private FeedParser parser;

    @Override
    public final ResultStatus createResult() {
        return new FeedData();
    }

    @Override
    public final void parse(ResultStatus pStatus, UrlProvider pProvider, InputStream pStream) throws Exception {
        // Throws ClassCastException if pStatus came from another loader's createResult.
        FeedData data = (FeedData) pStatus;
        data.setFeed(parser.parse(pProvider.getUrl(), pStream));
        // Set only after the feed is stored. If the parser throws, the status stays unchanged.
        data.setStatus(ResultMessageMap.RESULT_SUCCESS);
    }

    /**
     * Creates a new instance of the FeedLoader using an assigned feed parser.
     *
     * @param pParser the feed parser used to create a feed out of a stream
     * @param pDownloader the downloader passed on to the base loader
     */
    public FeedLoader(FeedParser pParser, Downloader pDownloader) {
        super(pDownloader);
        this.parser = pParser;
    }

    public final FeedParser getParser() {
        return parser;
    }
}

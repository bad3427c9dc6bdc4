/*
 * Builds the feed pipeline: a size-capped fallback downloader feeding a ConfiguredFeedLoader that
 * uses a FeedParser, plus a database-backed FeedRepository. release frees only the downloader
 * before deferring to the base class.
 */
package com.cyvotia.app384036.module;

import android.content.Context;

import com.cyvotia.app384036.config.ConfigProperties;
import com.cyvotia.app384036.feed.FeedRepository;
import com.cyvotia.app384036.feed.loader.ConfiguredFeedLoader;
import com.cyvotia.app384036.feed.parser.FeedParser;
import com.cyvotia.app384036.feeddb.DatabaseFeedRepository;
import com.cyvotia.app384036.net.Downloader;
import com.cyvotia.app384036.net.FallbackDownloader;
import com.cyvotia.app384036.net.HttpDownloader;
import com.cyvotia.app384036.net.UrlDownloader;

import java.io.IOException;

public final class FeedModule extends ModuleBase {
	
	private FeedRepository feed;
	private ConfiguredFeedLoader feedLoader;

	private Downloader feedDownloader;
	
	@Override
	protected final boolean initialize(Context context) {		
		HttpDownloader httpRss =
				new HttpDownloader(context);
		UrlDownloader urlRss =
				new UrlDownloader(context);
		// Both downloaders share the feed.provider.maxDataSizeBytes cap, which defaults to 5 *
		// 1024 * 1024 = 5,242,880 bytes. The URL downloader copies the HTTP one's value, so the
		// two cannot differ.
		httpRss.setMaxSize(
				ConfigProperties.getInstance()
					.getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		urlRss.setMaxSize(httpRss.getMaxSize());		
		feedDownloader = new FallbackDownloader(httpRss, urlRss);
		feedDownloader.init(context);
		
		feedLoader = new ConfiguredFeedLoader(
				new FeedParser(),
				feedDownloader);
		feed = new DatabaseFeedRepository(context);
		
		return true;
	}
	
	public final FeedRepository getFeed() {
		return feed;
	}
	
	public final ConfiguredFeedLoader getFeedLoader() {
		return feedLoader;
	}
	
	@Override
	protected final void release(Context context) throws IOException {
		// Null only when initialize has not assigned it, for example when it threw before that
		// point.
		if (feedDownloader != null) {
			feedDownloader.release(context);
		}
		
		super.release(context);
	}
}

/*
 * Contract for obtaining feeds by url. Callers can refresh, get or fetch a Feed, load one
 * asynchronously through a ResultCallback, or look up one entity.
 */
package com.cyvotia.app384036.feed;

import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;

// "Feed" Repository.
public interface FeedRepository {

    public void refresh();
	
	public Feed getFeed(String url);
	
	public void loadFeed(String feedUrl, ResultCallback cr);
	
	public Feed fetchFeed(String url);

    public Entity findEntity(String feedUrl, String entityId);
	
}

/*
 * Deletes each URL in the set from both the feed-link table and the entity table through the
 * cleaner's two DAOs, and returns the number of entity rows removed.
 */
package com.cyvotia.app384036.feed;

import com.cyvotia.app384036.module.LogModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger implements Callable<Integer> {
	private Set<String> urls;
	private FeedEntryCleaner cleaner;
	FeedEntryPurger(final FeedEntryCleaner cleaner, final Set<String> urls) {
		this.cleaner = cleaner;
		this.urls = urls;
	}
	@Override
	public final Integer call() throws SQLException {
		int count=0;
		for (String url: urls) {
			LogModule.getLogger().info("FeedEntryPurger purging entry "+url);
			// Link rows matching entity_id are removed first and are not added to the count.
			cleaner.feedEntityDao.delete((PreparedDelete) cleaner.feedEntityDao.deleteBuilder().where().eq("entity_id", url).prepare());
			count+=cleaner.entityDao.delete((PreparedDelete) cleaner.entityDao.deleteBuilder().where().eq("url", url).prepare());
		}
		return count;
	}
}

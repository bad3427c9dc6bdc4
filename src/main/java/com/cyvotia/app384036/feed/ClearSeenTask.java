/*
 * Runs inside a transaction for DatabaseFeedStore.deleteItems. Instead of deleting rows, it marks
 * each listed entity url as status 1 with a fresh modified date. It returns how many updates
 * changed exactly one row.
 */
package com.cyvotia.app384036.feed;

import com.cyvotia.app384036.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class ClearSeenTask implements Callable {
    private DatabaseFeedStore store;
    private Collection urls;

    ClearSeenTask(DatabaseFeedStore store, Collection urls) {
        this.store = store;
        this.urls = urls;
    }

    @Override
    public final Object call() throws SQLException {
        int count = 0;
        for (Iterator iter = urls.iterator(); iter.hasNext(); ) {
            String url = (String) iter.next();
            // A url with no Entity row is skipped and not counted.
            Entity e = store.entityDao.queryForId(url);
            boolean success = false;
            if (e != null) {
                // Status 1 is the value FeedEntryCleaner.purgeReadEntries later selects for
                // purging.
                e.setStatus(1);
                e.setDateModified(new Date());
                int modified = store.entityDao.update(e);
                if (modified == 1) {
                    success = true;
                }
            }
            if (success) {
                count++;
            }
        }
        return count;
    }
}

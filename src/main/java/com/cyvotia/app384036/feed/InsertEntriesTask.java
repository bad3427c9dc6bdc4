/*
 * Runs inside a transaction for DatabaseFeedStore.insertItems. For each entity it stamps a
 * creation date, creates the Entity row and then a FeedEntity link to store.feed. It counts only
 * the entities for which both creates returned 1.
 */
package com.cyvotia.app384036.feed;

import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class InsertEntriesTask implements Callable {
    private DatabaseFeedStore store;
    private Collection entities;

    InsertEntriesTask(DatabaseFeedStore store, Collection entities) {
        this.store = store;
        this.entities = entities;
    }

    @Override
    public final Object call() throws SQLException {
        int count = 0;
        for (Iterator iter = entities.iterator(); iter.hasNext(); ) {
            Entity e = (Entity) iter.next();
            // The date is set before create so that it is stored with the row.
            e.setDateCreated(new Date());
            boolean entityCreated = false;
            int created = store.entityDao.create(e);
            if (created == 1) {
                entityCreated = true;
            }
            boolean feedEntityLinked = false;
            FeedEntity fe = new FeedEntity();
            fe.setFeed(store.feed);
            fe.setEntity(e);
            // The link is attempted even when the entity create did not return 1.
            created = store.feedEntityDao.create(fe);
            if (created == 1) {
                feedEntityLinked = true;
            }
            boolean success = entityCreated & feedEntityLinked;
            if (success) {
                count++;
            }
        }
        return count;
    }
}

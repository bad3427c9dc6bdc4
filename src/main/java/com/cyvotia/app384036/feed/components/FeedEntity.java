/*
 * Join-table row linking one Feed to one Entity. Its foreign fields are stored as the ids of those
 * objects in the feed_id and entity_id columns.
 */
package com.cyvotia.app384036.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Link row between a Feed and one of its entries (columns feed_id and entity_id).
 */
@DatabaseTable(tableName = "FeedEntity")
public class FeedEntity {

    /**
     * Integer rather than int, so a row not yet saved has a null id.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(foreign = true, columnName = "feed_id")
    private Feed feed;

    @DatabaseField(foreign = true, columnName = "entity_id")
    private Entity entity;

    public FeedEntity() {
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }
}

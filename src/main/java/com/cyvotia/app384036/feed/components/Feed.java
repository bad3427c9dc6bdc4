/*
 * ORMLite-mapped feed row with a generated integer id. It also holds a transient list of entries
 * that lives only in memory. findByUrl searches that list in order for an exact url match.
 */
package com.cyvotia.app384036.feed.components;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A stored feed, looked up by its url. The entries are not a column; they are filled in by the
 * parser or loaded from the Entity table.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

    /**
     * Filled by the database on insert, so it reads 0 on a Feed that has not been created yet.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String url;

    @DatabaseField
    private String title;

    /** The channel link, used as the base url of entry pages. */
    @DatabaseField
    private String baseUrl;

    @DatabaseField(dataType = DataType.DATE_STRING)
    private Date lastUpdated;

    /**
     * Not a DatabaseField, so ORMLite never writes it. A Feed read from the database has null here
     * until setEntries is called.
     */
    private transient List<Entity> entries;

    public Feed() {
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public List<Entity> getEntries() {
        return entries;
    }

    public void setEntries(List<Entity> entries) {
        this.entries = entries;
    }

    /**
     * Returns the entry with the given url, or null when there is none or no entries are loaded.
     */
    public Entity findByUrl(String entryUrl) {
        if (entries != null) {
            // A linear scan, so the first of several entries with the same url is returned.
            for (Iterator<Entity> iter = entries.iterator(); iter.hasNext(); ) {
                Entity e = iter.next();
                // Entries without a url are skipped, and a null entryUrl therefore matches
                // nothing.
                if (e.getUrl() != null && e.getUrl().equals(entryUrl)) {
                    return e;
                }
            }
        }
        return null;
    }
}

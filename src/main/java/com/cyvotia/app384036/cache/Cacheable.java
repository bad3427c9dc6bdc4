package com.cyvotia.app384036.cache;

import android.content.Context;

/**
 * Represents an entry in the Cache.
 * 
 */
public interface Cacheable {

    /**
     * Gets the key for this item; this is used to cache
     * the item
     *
     * @return an identifier for this item 
     */
    public Comparable getKey();
    
    /**
     * Get the size of this object, in bytes. This is used by the cache
     * to help determine which items should be evicted
     * 
     * @return the size in bytes
     */
    public long getSize(Context context);
    
    /**
     * Persists this object to storage, if possible
     *
     * @return true if the item was persisted
     */
    public boolean persist(Context context);

    /**
     * Reloads this object from storage.
     * 
     * @return true if the item was loaded
     */
    public boolean reload(Context context);
    
    /**
     * Refreshes this item.
     */
    public boolean refresh(Context context, boolean force_refresh);
}

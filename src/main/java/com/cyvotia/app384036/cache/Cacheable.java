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
     * This object should be persisted to storage, if possible
     *
     * @return true if the item should be persisted
     */
    public boolean shouldPersist(Context context);

    /**
     * This object should be evicted from memory if space is low.
     * 
     * @return true if this item should be evicted if the cache is starting
     * to run low on space.
     */
    public boolean shouldEvict(Context context);
    
    /**
     * Refreshes this item.
     */
    public boolean refresh(Context context, boolean force_refresh);
}

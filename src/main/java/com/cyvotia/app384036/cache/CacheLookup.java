/*
 * Finds a cached Cacheable by its comparable key.
 */
package com.cyvotia.app384036.cache;

public interface CacheLookup {
    Cacheable find(Comparable key);
}

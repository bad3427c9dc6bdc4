package com.cyvotia.app384036.cache.store;

import java.util.Map;

/**
 * Contract for objects saved as string maps; keys and values must be Strings, because
 * FilePersistable and CacheStore cast them.
 */
public interface MapSerializable {

    /**
     * Called as part of the save process.  This should populate a map with the object's data
     * to be persisted by the Persistable layer.
     *
     * @return Map containing all the cached object's data
     */
    Map toMap();

    /**
     * Called after the data is reconstituted from the persistence layer.  This should be used to
     * restore object state.
     *
     * @param map the Map read back from storage.  It holds the key/value pairs written by the toMap() method,
     *            so derivatives can use the same key/value pairs to pull data out as they used to populate it
     */
    void restore(Map map);
}

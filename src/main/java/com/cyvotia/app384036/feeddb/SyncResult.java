/*
 * Counters filled by synchronize: entries visited, and the counts returned by insertItems and
 * deleteItems.
 */
package com.cyvotia.app384036.feeddb;

public final class SyncResult {

    public int processed;
    
    public int added;
    
    public int removed;
    
}

/*
 * Supplies the key that DataSynchronizer matches against stored keys with collection lookups.
 */
package com.cyvotia.app384036.feeddb;

public interface Identifiable {
    Object getIdentifier();
}

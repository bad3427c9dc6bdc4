/*
 * Reconciles incoming Identifiable items with a store that subclasses reach through the four
 * abstract methods. Items whose key is not matched are inserted, and stored keys that no item
 * matched are deleted. synchronize queries getMatchingItems and getExistingItems first, then calls
 * insertItems before deleteItems, and returns the counts in a SyncResult. It sends a percentage
 * message to an optional listener after each item and each stale key.
 */
package com.cyvotia.app384036.feeddb;

import com.cyvotia.app384036.callbacks.MessageCallback;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class DataSynchronizer {

    public final SyncResult synchronize(Collection items, MessageCallback listener) { //<Identifiable>
        final SyncResult result = new SyncResult();
        Collection matchingKeys = getMatchingItems(items);
        Collection removeKeys = getExistingItems();
        if (removeKeys != null && matchingKeys != null) {
            // Both returned collections must be mutable. This call leaves only the stored keys
            // that no incoming item matched, and the loop below removes entries from matchingKeys.
            removeKeys.removeAll(matchingKeys);
        }
        // items must not be null. For example, 3 items and 2 stale keys give 5, so the first
        // progress message shows 1/5 = 20%.
        int totalCount = items.size() + (removeKeys == null ? 0 : removeKeys.size());
        final List insertItems = new LinkedList(); //<Identifiable>
        final List removeItems = new LinkedList(); //<Any>
        if (matchingKeys != null && matchingKeys.size() > 0) {
            for (Iterator iterator = items.iterator(); iterator.hasNext();) { //<Identifiable>
                Identifiable item = (Identifiable) iterator.next();
                Object key = item.getIdentifier();
                if (!matchingKeys.contains(key)) {
                    insertItems.add(item);
                }
                // Once its key is removed, a later item with the same key is inserted as well.
                matchingKeys.remove(key);
                result.processed++;
                reportProgress(result, listener, totalCount);
            }
            matchingKeys.clear();
        }
        else {
            for (Iterator iterator = items.iterator(); iterator.hasNext();) { //<Identifiable>
                insertItems.add(iterator.next()); //<Identifiable>
                result.processed++;
                reportProgress(result, listener, totalCount);
            }
        }
        if (removeKeys != null && removeKeys.size() > 0) {
            for (Iterator iterator = removeKeys.iterator(); iterator.hasNext();) { //<Any>
                // deleteItems therefore receives keys, not Identifiable items.
                removeItems.add(iterator.next()); //<Any>
                result.processed++;
                reportProgress(result, listener, totalCount);
            }
        }
        if (insertItems.size() > 0) {
            result.added = insertItems(insertItems);
        }
        if (removeItems.size() > 0) {
            result.removed = deleteItems(removeItems);
        }
        return result;
    }
    
    private static void reportProgress(final SyncResult result, final MessageCallback listener, final int totalCount) {
        if (listener != null) {
            listener.onMessage("Updating..." + String.valueOf(Math.round(((float) result.processed / totalCount) * 100)) + "%");
        }
    }

    public abstract Collection getMatchingItems(Collection items);
    
    public abstract Collection getExistingItems();
    
    public abstract int insertItems(Collection items);
    
    public abstract int deleteItems(Collection items);
    
}

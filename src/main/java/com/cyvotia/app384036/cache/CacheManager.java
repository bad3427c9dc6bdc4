/*
 * Keeps Cacheable values in a HashMap of CacheEntry objects and also in a TreeSet of ExpiryKeys,
 * and the two must always change together. get() fills misses through an optional CacheLookup and
 * store(). store() clears any old pair through remove() before adding the new one. cleanup() takes
 * entries from the front of the ordered set. A daemon Timer runs cleanup through CleanupTask every
 * reapCycle milliseconds, and setReapCycle, onAttach and onResume replace that timer. Every public
 * method is synchronized on the manager, which keeps the timer thread and callers from
 * interleaving.
 */
package com.cyvotia.app384036.cache;

import android.content.Context;

import com.cyvotia.app384036.error.ErrorReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * In-memory cache of Cacheable objects by key. Every entry also sits in a set of ExpiryKeys, so
 * cleanup() walks the entries from the earliest expiry on. Access is synchronized on the manager,
 * because cleanup() runs on the Timer's thread.
 */
public class CacheManager {
    protected Context context;

    /**
     * Key to CacheEntry. Every key here has exactly one ExpiryKey in expiryKeys carrying the same
     * expiry time.
     */
    private Map entries; //<Comparable, CacheEntry>
    private TreeSet expiryKeys = new TreeSet(); //<ExpiryKey>
    /**
     * Optional loader used by get() on a miss. When it is null, a miss simply returns null.
     */
    private CacheLookup factory;

    /**
     * Limits of zero or less are off.
     */
    private int maxCapacity;
    private long maxCapacityBytes = 0;
    /**
     * TTL handed to each new CacheEntry. It stays Long.MAX_VALUE unless setDefaultTtl is called.
     */
    private long defaultTtl = Long.MAX_VALUE;
    /**
     * Zero until setReapCycle is called, so no cleanup timer starts before then.
     */
    private long reapCycle = 0;
    private Timer timer;

    public CacheManager(Context context, int initialCapacity, int maxCapacity) {
        this.context = context;
        // At least 1, so a negative initial capacity does not make the HashMap constructor throw.
        this.entries = new HashMap(Math.max(initialCapacity, 1));
        this.maxCapacity = maxCapacity;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * On a miss the factory, if set, builds the object, which is stored under the key.
     */
    public final synchronized Cacheable get(Comparable key) {
        CacheEntry entry = (CacheEntry) entries.get(key);
        if (entry != null) {
            return entry.getValue();
        }
        Cacheable value = null;
        if (factory != null) {
            // A value from the factory is stored with the default TTL, so the next get() for this
            // key is a hit. A null result is not cached and is asked for again on the next call.
            value = factory.find(key);
            if (value != null) {
                store(key, value);
            }
        }
        return value;
    }

    /**
     * Stores the object with the default TTL, replacing any entry under the same key.
     */
    public synchronized boolean store(Comparable key, Cacheable value) {
        if (key == null || value == null) {
            return false;
        }
        // Removing first also drops the old ExpiryKey. Without this step, the old key would stay
        // in the ordered set and cleanup could act on the new entry at the old time.
        remove(key);
        CacheEntry entry = new CacheEntry(this, value, key, defaultTtl);
        entries.put(key, entry);
        expiryKeys.add(new ExpiryKey(this, key, entry.getExpiresAt()));
        return true;
    }

    private CacheEntry remove(Comparable key) {
        CacheEntry entry = (CacheEntry) entries.remove(key);
        if (entry != null) {
            // The ExpiryKey is rebuilt from the key and expiry time so that the TreeSet finds, by
            // comparison, the one added in store().
            expiryKeys.remove(new ExpiryKey(this, key, entry.getExpiresAt()));
        }
        return entry;
    }

    /**
     * A copy, so callers may iterate while the cache changes.
     */
    public final synchronized Set getKeys() {
        return new HashSet(entries.keySet());
    }

    public final synchronized void clear() {
        entries.clear();
        expiryKeys.clear();
    }

    /**
     * Walks the entries in expiry order. While the cache holds more entries or bytes than allowed,
     * the first ones are evicted: dropped and their stored data deleted (hard refresh). Entries
     * whose time is up are expired: persisted, their memory released (soft refresh) and dropped,
     * so a later get() rebuilds them from storage.
     */
    public final synchronized void cleanup() {
        long now = System.currentTimeMillis();
        long totalBytes = 0;
        // Bytes are summed only when a byte limit is set. Otherwise totalBytes stays 0, and only
        // the count limit applies.
        if (maxCapacityBytes > 0) {
            for (Iterator it = entries.values().iterator(); it.hasNext();) {
                totalBytes += sizeOf((CacheEntry) it.next());
            }
        }
        Iterator it = expiryKeys.iterator();
        while (it.hasNext()) {
            ExpiryKey expiryKey = (ExpiryKey) it.next();
            CacheEntry entry = (CacheEntry) entries.get(expiryKey.key);
            // Checked again for each entry, because every removal lowers the count and the byte
            // total. Example: with maxCapacity 10 and 12 entries, the first two in expiry order
            // are evicted, and the third stops the walk unless its time is up.
            boolean overCapacity = (maxCapacity > 0 && entries.size() > maxCapacity)
                    || (maxCapacityBytes > 0 && totalBytes > maxCapacityBytes);
            boolean timedOut = entry.isExpired() || entry.getExpiresAt() <= now;
            // The set is in expiry order, so the first entry that is neither over a limit nor due
            // ends the walk.
            if (!overCapacity && !timedOut) {
                break;
            }
            // Removed through the iterator so that the TreeSet walk stays valid.
            it.remove();
            entries.remove(expiryKey.key);
            entry.setExpired(true);
            try {
                if (overCapacity) {
                    totalBytes -= sizeOf(entry);
                    entry.getValue().refresh(context, true);
                } else {
                    entry.getValue().persist(context);
                    entry.getValue().refresh(context, false);
                }
            } catch (Exception e) {
                // A failing value is reported and the walk goes on. The entry is already out of
                // both collections either way.
                ErrorReporter.reportError(e);
            }
        }
    }

    /**
     * A size that cannot be read counts as 0, so that entry adds nothing toward the byte limit.
     */
    private long sizeOf(CacheEntry entry) {
        try {
            return entry.getValue().getSize(context);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            return 0;
        }
    }

    /**
     * Applies to entries stored afterwards. Zero or less expires them at the next cleanup.
     */
    public final synchronized void setDefaultTtl(long defaultTtl) {
        this.defaultTtl = defaultTtl;
    }

    public final synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    /**
     * Period of the cleanup timer in milliseconds; zero or less stops it. A running timer is
     * rescheduled with the new period.
     */
    public final synchronized void setReapCycle(long reapCycle) {
        this.reapCycle = reapCycle;
        // Passes the period as the first delay, so the next cleanup comes one full period from
        // now.
        startTimer(reapCycle);
    }

    public final synchronized void setFactory(CacheLookup factory) {
        this.factory = factory;
    }

    /**
     * Starts the cleanup timer if it is not running.
     */
    public final synchronized void onAttach() {
        if (timer == null) {
            startTimer(reapCycle);
        }
    }

    /**
     * Runs a cleanup at once on the timer's thread, then keeps the reap cycle.
     */
    public final synchronized void onResume() {
        startTimer(0);
    }

    private void startTimer(long delay) {
        if (timer != null) {
            // Any running timer is cancelled first, so two timers never run cleanup for this
            // manager at the same time.
            timer.cancel();
            timer = null;
        }
        if (reapCycle > 0) {
            // A daemon timer does not keep the process alive.
            timer = new Timer("CacheCleanup", true);
            // The first run comes after the given delay, and later runs come every reapCycle
            // milliseconds.
            timer.schedule(new CleanupTask(this), delay, reapCycle);
        }
    }
}

/*
 * Wraps a Cacheable value with its key and lifetime for a CacheManager. The constructor turns a
 * relative time-to-live in milliseconds into an absolute expiresAt, or marks the entry expired
 * when the lifetime is not positive.
 */
package com.cyvotia.app384036.cache;

final class CacheEntry {
    private CacheManager owner;
    private boolean expired;
    private Cacheable value;
    private Comparable key;
    /**
     * Package-private, so other classes in the cache package can change these without going
     * through the getters.
     */
    long timeToLive;
    long expiresAt;
    
    public CacheEntry(CacheManager owner, Cacheable value, Comparable key, long timeToLive) {
        this.owner = owner;
        this.expired = false;
        this.value = value;
        this.key = key;
        this.timeToLive = timeToLive;
        
        if (timeToLive > 0) {
            long now = System.currentTimeMillis();
            
            // Adding would overflow past Long.MAX_VALUE, so the raw ttl is stored instead; e.g.
            // now=1000, ttl=500 gives 1500, while ttl=Long.MAX_VALUE stays Long.MAX_VALUE.
            if (timeToLive < Long.MAX_VALUE - now) {
                expiresAt = now + timeToLive;
            } else {
                expiresAt = timeToLive;
            }
        } else {
            // A zero or negative ttl leaves expiresAt at 0 and starts the entry expired.
            expired = true;
        }
    }
    
    public final long getExpiresAt() {
        return expiresAt;
    }
    
    public final long getTimeToLive() {
        return timeToLive;
    }
    
    public final Cacheable getValue() {
        return value;
    }

    public final Comparable getKey() {
        return key;
    }
    
    /**
     * Delegates to value, so obj is compared against the wrapped Cacheable itself.
     */
    public final boolean equals(Object obj) {
        return value.equals(obj);
    }
    
    public final int hashCode() {
        return value.hashCode();
    }
    
    public final String toString() {
    	return value.toString();
    }

	public final boolean isExpired() {
		return expired;
	}

	public final void setExpired(boolean expired) {
		this.expired = expired;
	}
}

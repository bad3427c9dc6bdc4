/*
 * Sort key that orders cache entries by expiry, earliest first, and breaks ties by the entry key.
 * Equality and hashing use only the owner and the key.
 */
package com.cyvotia.app384036.cache;

final class ExpiryKey implements Comparable {
    private CacheManager owner;
    private long expiry;
    Comparable key;
    
    ExpiryKey(CacheManager owner, Comparable key, long expiry) {
        this.owner = owner;
        this.expiry = expiry;
        this.key = key;
    }
    
    /**
     * other must be an ExpiryKey; e.g. expiries 100 vs 200 give -1, while equal expiries compare
     * other.key to this key, so keys fall in descending order ('b' before 'a').
     */
    public final int compareTo(Object other) {
        ExpiryKey expiryOther = (ExpiryKey) other;
        
        if (expiryOther.expiry > expiry) {
            return -1;
        }
        
        if (expiryOther.expiry < expiry) {
            return 1;
        }
        
        return expiryOther.key.compareTo(key);
    }
    
	/**
	 * owner must be non-null; expiry is not part of the hash.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + owner.hashCode();
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExpiryKey other = (ExpiryKey) obj;
		if (!owner.equals(other.owner))
			return false;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}
    
	@Override
	public final String toString() {
		return key.toString();
	}
}

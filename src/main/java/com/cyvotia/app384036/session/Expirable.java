package com.cyvotia.app384036.session;

/**
 * Implemented by objects that can tell whether they have expired.
 */
public interface Expirable {
    boolean isExpired();
}

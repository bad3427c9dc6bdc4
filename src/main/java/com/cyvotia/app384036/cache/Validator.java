/*
 * Single boolean check telling whether something is still valid.
 */
package com.cyvotia.app384036.cache;

public interface Validator {
    boolean isValid();
}

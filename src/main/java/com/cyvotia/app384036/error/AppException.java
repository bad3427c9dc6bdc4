/*
 * Checked exception base class that may wrap an underlying cause.
 */
package com.cyvotia.app384036.error;

public class AppException extends Exception {
    public AppException() {
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}

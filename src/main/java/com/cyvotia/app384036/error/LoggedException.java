/*
 * Checked AppException subtype that can be built with or without a cause.
 */
package com.cyvotia.app384036.error;

public final class LoggedException extends AppException {
    public LoggedException() {
    }

    public LoggedException(Throwable cause) {
        super(cause);
    }
}

package com.cyvotia.app384036.log;

import android.util.Log;

/**
 * Logger that writes to the Android log under one fixed tag. A message is emitted only when the
 * level is at or below its threshold: 1 for debug, 2 for info, 3 for warning and 4 for error.
 */
public final class AndroidLogger extends Logger {
    /**
     * Starts at 1, so every kind of message is written, and reset restores that. At level 3, for
     * example, only warnings and errors would pass.
     */
    private int level = 1;

    @Override
    public final boolean isDebugEnabled() {
        return this.level <= 1;
    }

    @Override
    public final void debug(String value) {
        if (this.level <= 1) {
            Log.d("CyvoTia", value);
        }
    }

    @Override
    public final void error(String value) {
        if (this.level <= 4) {
            Log.e("CyvoTia", value);
        }
    }

    @Override
    public final void errorWithThrowable(String value, Throwable e) {
        if (this.level <= 4) {
            Log.e("CyvoTia", value, e);
        }
    }

    @Override
    public final void info(String value) {
        if (this.level <= 2) {
            Log.i("CyvoTia", value);
        }
    }

    @Override
    public final void warning(String value) {
        if (this.level <= 3) {
            Log.w("CyvoTia", value);
        }
    }

    @Override
    public final void warningWithThrowable(String value, Throwable e) {
        if (this.level <= 3) {
            Log.w("CyvoTia", value, e);
        }
    }

    public final void reset() {
        this.level = 1;
    }
}

package com.cyvotia.app384036.log;

/**
 * Logging contract; each implementation decides which levels it writes.
 */
public abstract class Logger {
    public abstract void debug(String str);

    public abstract void error(String str);

    public abstract void errorWithThrowable(String str, Throwable th);

    public abstract void info(String str);

    public abstract boolean isDebugEnabled();

    public abstract void warning(String str);

    public abstract void warningWithThrowable(String str, Throwable th);
}

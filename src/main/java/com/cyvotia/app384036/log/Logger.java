package com.cyvotia.app384036.log;

/**
 * Abstract logging contract with debug, info, warning and error methods, the last two also taking
 * a throwable, and a query for whether debug output is on.
 */
public abstract class Logger {
    public abstract void debug(String message);

    public abstract void error(String message);

    public abstract void errorWithThrowable(String message, Throwable throwable);

    public abstract void info(String message);

    public abstract boolean isDebugEnabled();

    public abstract void warning(String message);

    public abstract void warningWithThrowable(String message, Throwable throwable);
}

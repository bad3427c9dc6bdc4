/*
 * Static helpers that send throwables to the optional analytics module and to the shared logger.
 */
package com.cyvotia.app384036.error;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.log.Logger;

public final class ErrorReporter {
    /**
     * The analytics module is checked for null before use. If no logger is available, the stack
     * trace goes to standard error instead.
     */
    public static final void reportError(Throwable e) {
        if (ModuleManager.getInstance().getAnalyticsModule() != null) {
            ModuleManager.getInstance().getAnalyticsModule().reportError(e);
        }
        Logger log = LogModule.getLogger();
        if (log != null) {
            log.errorWithThrowable(e.getMessage(), e);
        } else {
            e.printStackTrace();
        }
    }

    /**
     * Logs at warning level with the full throwable; analytics is not informed.
     */
    public static final void reportErrorWithMessage(String message, Throwable e) {
        LogModule.getLogger().warningWithThrowable(message, e);
    }

    /**
     * Logs the prefix and the throwable's message, joined by a colon, at warning level and without
     * a stack trace.
     */
    public static final void logWarning(String prefix, Throwable e) {
        LogModule.getLogger().warning(prefix + ":" + e.getMessage());
    }
}

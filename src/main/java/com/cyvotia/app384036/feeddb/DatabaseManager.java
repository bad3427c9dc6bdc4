/*
 * Process-wide holder of a single ORMLite open helper, created lazily from a factory that callers
 * can set and closed on demand. getHelper and closeHelper both lock on the instance, so a
 * getHelper call after closeHelper builds a new helper.
 */
package com.cyvotia.app384036.feeddb;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseManager {

    private static final DatabaseManager instance;

    static {
        instance = new DatabaseManager();
    }

    private OpenHelperManager.SqliteOpenHelperFactory factory;

    /**
     * volatile so that the unlocked null check in getHelper sees a helper published by another
     * thread.
     */
    private volatile OrmLiteSqliteOpenHelper helper = null;

    private DatabaseManager() {
    }

    public static final DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Affects only helpers created after this call; an existing helper is kept until closeHelper
     * runs.
     */
    public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
        this.factory = factory;
    }

    /**
     * The context is used only when a helper is created. Later calls return the cached helper
     * whatever context they pass.
     */
    public final OrmLiteSqliteOpenHelper getHelper(Context context) {
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                    if (factory == null) {
                        factory = new ClassNameProvidedOpenHelperFactory();
                    }
                    helper = factory.getHelper(context);
                }
            }
        }
        return helper;
    }

    public final void closeHelper() {
        synchronized (this) {
            if (helper != null) {
                try {
                    helper.close();
                }
                catch (NullPointerException e) {
                    // ignored
                }
                helper = null;
            }
        }
    }
    
}

/*
 * Module that owns the app's ORMLite helper. initialize reads the db version and name from config
 * and installs a DatabaseHelperFactory on DatabaseManager before asking it for the helper. When a
 * helper exists, it starts a background PruneEntriesTask. release cancels that task, closes the
 * helper and clears DaoManager's cache.
 */
package com.cyvotia.app384036.module;

import android.content.Context;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.feed.PruneEntriesTask;
import com.cyvotia.app384036.feeddb.DatabaseManager;
import com.cyvotia.app384036.util.HexEncoder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends ModuleBase {

    private OrmLiteSqliteOpenHelper helper;

    String dbName;
    int dbVersion;

    private PruneEntriesTask feedTask = null;
    private boolean inMemory = false;

    @Override
    public final boolean isReady() {
        // Returns false whatever the helper's state.
        return false;
    }

    @Override
    protected final boolean initialize(Context context) {
        // Defaults to 1 when "db.version" is not configured.
        dbVersion = ModuleManager.getInstance()
                .getConfigModule()
                .getConfigManager()
                .getInt("db.version", 1);

        if ( inMemory ) {
            // When inMemory is set, a random hex name is used, so each initialize gets a different
            // database name.
            dbName = HexEncoder.encode(String.valueOf(Math.random()).getBytes());
        } else {
            dbName = ModuleManager.getInstance()
                    .getConfigModule()
                    .getConfigManager()
                    .getProperty("db.name", "cyvotia.db");
        }


        DatabaseHelperFactory factory = new DatabaseHelperFactory(this);
        // The factory is installed before getHelper is called on the same manager.
        DatabaseManager.getInstance().setFactory(factory);

        helper = DatabaseManager.getInstance().getHelper(context);

        // prune read feed entries in the background
        if (helper != null && !inMemory) {
            // A prune task left from an earlier initialize is cancelled, so two tasks don't run at
            // once.
            if (feedTask != null) {
                feedTask.cancel(true);
            }
            feedTask = new PruneEntriesTask();
            feedTask.execute(context);
        }

        // Initialization succeeds only if a helper was obtained.
        return helper != null;
    }

    @Override
    protected final void release(Context context) throws IOException {

        try {
            if (feedTask != null) {
                feedTask.cancel(true);
                feedTask = null;
            }

            DatabaseManager.getInstance().closeHelper();
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        } finally {
            // In finally so DaoManager's cached DAOs are cleared even when closing the helper
            // fails.
            DaoManager.clearCache();
        }

        // The base release runs after the database cleanup.
        super.release(context);
    }

    public final OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }

}

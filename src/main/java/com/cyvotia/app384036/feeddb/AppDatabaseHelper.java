/*
 * Builds and updates the app's SQLite schema through ORMLite by running SQL scripts described in
 * XML files against the open database. When the database is first created, the "db_create.xml"
 * script runs. When the version number rises, the "db_update.xml" script runs. Script failures are
 * passed to ErrorReporter instead of being thrown, so opening the database goes on after a failed
 * script.
 */
package com.cyvotia.app384036.feeddb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app384036.script.SqliteScriptRunner;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.error.LoggedException;
import com.cyvotia.app384036.module.LogModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Passed to every script run through loadAndExecute.
     */
    private Context context;
    private String dbName;
    
    public AppDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
        this.dbName = name;
    }
    @Override
    public final void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        LogModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + dbName);
        final SqliteScriptRunner scriptRunner = new SqliteScriptRunner(db, "db_create.xml");
        try {
            scriptRunner.loadAndExecute(context);
        } catch (LoggedException e) {
            ErrorReporter.reportError(e);
        }
        onUpgrade(db, connectionSource, 1, 0);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        // Only a higher new version runs the update script. An equal or lower version leaves the
        // schema as it is.
        if (newVersion > oldVersion) {
            final SqliteScriptRunner scriptRunner = new SqliteScriptRunner(db, "db_update.xml");
            try {
                scriptRunner.loadAndExecute(context);
            } catch (LoggedException e) {
                ErrorReporter.reportError(e);
            }
        }
    }
}

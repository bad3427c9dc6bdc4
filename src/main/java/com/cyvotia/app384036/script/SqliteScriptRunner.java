/*
 * Backs the script runner with an SQLiteDatabase. Queries go through rawQuery with no bind
 * arguments, while updates and inserts both compile the text and execute it.
 */
package com.cyvotia.app384036.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptRunner extends AssetScriptRunner {

	private SQLiteDatabase database;
	
	public SqliteScriptRunner(final SQLiteDatabase database, final String scriptFileName) {
		super(scriptFileName);
		this.database = database;
	}
	
	@Override
	public final QueryResult openQuery(final String script) {

		final Cursor cursor = this.database.rawQuery(script, null);
		return new CursorQueryResult(cursor);
	}
	
	@Override
	public void executeUpdate(final String script) {
		
		final SQLiteStatement statement = this.database.compileStatement(script);
		try {
			// close runs in finally, so the compiled statement is released even when execute
			// throws. The exception still reaches the caller.
			statement.execute();
		} finally {
			statement.close();
		}
	}

	@Override
	public void executeInsert(final String script) {

		final SQLiteStatement statement = this.database.compileStatement(script);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}
}

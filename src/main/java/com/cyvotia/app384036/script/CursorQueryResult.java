/*
 * Adapts an Android Cursor to QueryResult. The cursor is put on its first row when constructed,
 * and each read consumes the current row and advances.
 */
package com.cyvotia.app384036.script;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult {

	private Cursor cursor;
	
	private boolean rowAvailable = false;
	
	public CursorQueryResult(Cursor cursor) {
		
		this.cursor = cursor;
		this.rowAvailable = cursor.moveToFirst();
	}

	@Override
	public final boolean hasRow() {

		return this.rowAvailable;
	}

	@Override
	public final boolean readBoolean() {
		
		// Values come from column index 1, the second column, so a query must put its value there.
		// An int of exactly 1 reads as true.
		final boolean val = this.cursor.getInt(1) == 1; 
		this.rowAvailable = this.cursor.moveToNext();
		return val;
	}

	@Override
	public final long readLong() {

		final long val = this.cursor.getLong(1); 
		this.rowAvailable = this.cursor.moveToNext();
		return val;
	}

	@Override
	public final boolean hasColumn(final String columnName) {

		return this.cursor.getColumnIndex(columnName) >= 0;
	}
	
	@Override
	public final void close() {
		
		this.cursor.close();
	}
}

/*
 * Read-only view of one query's rows and columns, which the caller closes when done.
 */
package com.cyvotia.app384036.script;

public abstract class QueryResult {

	public abstract boolean hasRow();
	
	public abstract boolean hasColumn(String columnName);
	
	public abstract boolean readBoolean();
	
	public abstract long readLong();
	
	public abstract void close();
}

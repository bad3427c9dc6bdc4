/*
 * Supplies OrmLite with the app's database helper, built from the name and version held by the
 * given DatabaseComponent.
 */
package com.cyvotia.app384036.module;

import android.content.Context;

import com.cyvotia.app384036.feeddb.AppDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements SqliteOpenHelperFactory {
	
	private DatabaseComponent component;

	DatabaseHelperFactory(DatabaseComponent component) {
		this.component = component;
	}
	
	/**
	 * Reads dbName and dbVersion on each call, so every helper reflects the component's values at
	 * that moment.
	 */
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new AppDatabaseHelper(
				context,
				component.dbName,
				component.dbVersion);
	}
}

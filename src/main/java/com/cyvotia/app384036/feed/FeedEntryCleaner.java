/*
 * Deletes read entries (status 1) that exceed a retention limit. purgeReadEntries collects the
 * urls past the limit with a raw cursor, closes the cursor, and then passes the set to
 * FeedEntryPurger inside one transaction, which returns the count removed.
 */
package com.cyvotia.app384036.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app384036.feeddb.DatabaseManager;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class FeedEntryCleaner {
  private OrmLiteSqliteOpenHelper dbHelper;
  private TransactionManager transactionManager;

  Dao<Entity, String> entityDao;
  Dao<FeedEntity, String> feedEntityDao;
  
  public FeedEntryCleaner(Context c) throws SQLException {
      dbHelper = DatabaseManager.getInstance().getHelper(c);
      entityDao = dbHelper.getDao(Entity.class);
      feedEntityDao = dbHelper.getDao(FeedEntity.class);
      transactionManager = new TransactionManager(dbHelper.getConnectionSource());
  }
  
  public final int purgeReadEntries(int maxRetainEntries) throws SQLException {
      int total = 0;
      Cursor cursor = null;
      try {
          // The query has no ORDER BY, so which rows are kept follows the order the database
          // returns them.
          cursor = dbHelper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=?", new String[] { String.valueOf(1) });
          Set<String> deleteEntities = null;
          if (cursor.getCount() >= maxRetainEntries) {
              // skip past the entries to retain; everything from the cursor
              // position onwards is collected for the purge
              for (int i = 0; i <= maxRetainEntries; i++) {
                  if (!cursor.moveToNext()) {
                      break;
                  }
              }
              if (!cursor.isAfterLast()) {
                  deleteEntities = new HashSet<String>();
                  do {
                      deleteEntities.add(cursor.getString(0));
                  } while (cursor.moveToNext());
              }
          }
          // The cursor is closed before the write transaction starts. The finally block closes it
          // only if an exception skipped this line.
          cursor.close();
          if ((deleteEntities != null) && (deleteEntities.size() > 0)) {
              total = (Integer) transactionManager.callInTransaction(new FeedEntryPurger(this, deleteEntities));
          }
      } finally {
          if ((cursor != null) && (!cursor.isClosed())) {
              cursor.close();
          }
      }
      // The result is 0 when nothing passed the limit, otherwise whatever FeedEntryPurger returns.
      return total;
  }
}

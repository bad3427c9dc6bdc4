/*
 * DataSynchronizer for a single Feed, backed by ORMLite DAOs from the shared helper.
 * getExistingItems lists the urls linked to this feed, and getMatchingItems tells which given
 * entities already exist anywhere in the Entity table. insertItems and deleteItems each run
 * InsertEntriesTask or ClearSeenTask inside one transaction, so a SQLException rolls back the
 * whole batch. Every SQLException is reported and swallowed instead of rethrown.
 */
package com.cyvotia.app384036.feed;

import android.content.Context;

import com.cyvotia.app384036.feeddb.DatabaseManager;
import com.cyvotia.app384036.feeddb.DataSynchronizer;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.feed.components.FeedEntity;
import com.cyvotia.app384036.error.ErrorReporter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class DatabaseFeedStore extends DataSynchronizer {
  private static final String[] EMPTY_ARGS = new String[0];

  private OrmLiteSqliteOpenHelper dbHelper;
  private TransactionManager transactionManager;
  
  /**
   * Package-private so InsertEntriesTask and ClearSeenTask write through the same DAOs.
   */
  Dao<Entity, String> entityDao;
  Dao<FeedEntity, String> feedEntityDao;
   
  /**
   * Its id scopes getExistingItems, and each inserted entity is linked to it.
   */
  Feed feed;
	
	public DatabaseFeedStore(Context ctx, Feed f) throws SQLException {
		dbHelper = com.cyvotia.app384036.feeddb.DatabaseManager.getInstance().getHelper(ctx);
		entityDao = dbHelper.getDao(Entity.class);
		feedEntityDao = dbHelper.getDao(FeedEntity.class);
		feed = f;
		transactionManager = new TransactionManager(dbHelper.getConnectionSource());
	}

	// returns Set<String>
	@Override
	public final Collection getExistingItems() {
      GenericRawResults<String[]> rawResult = null;
      Set<String> items = null;
      try {
          // The feed id is bound as a parameter. The FeedEntity link table joins the feed to its
          // entities.
          rawResult = entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?", String.valueOf(feed.getId()));

          items = new TreeSet<String>();
          List<String[]> results = rawResult.getResults();
          for (String[] arr : results) {
            items.add(arr[0]);
          }
          return items;
      } catch (SQLException e) {
          ErrorReporter.reportError(e);
          // If queryRaw threw, items is still null; if reading the results threw, an empty set is
          // returned.
          return items;
      } finally {
          try {
              if (rawResult != null) {
                  rawResult.close();
              }
          } catch (SQLException e) {
              ErrorReporter.reportError(e);
          }
      }
	}

	// returns Set<String>
	@Override
	public final Collection getMatchingItems(Collection items) {
      GenericRawResults<String[]> rawResult = null;
      Set<String> itemUrlStrings = null;
      try {
          // Null or empty input skips the query and returns null rather than an empty set.
          if (items != null && items.size() > 0) {
              StringBuilder sb = new StringBuilder();
              sb.append("SELECT E.url FROM Entity E WHERE E.url IN (");
              Iterator<Entity> iter = items.iterator();
              int i = 0;
              while (iter.hasNext()) {
                  Entity e = iter.next();
                  if (i > 0) {
                      sb.append(",");
                  }
                  sb.append("'");
                  // quotes inside the url are doubled so they stay part of the literal
                  sb.append(String.valueOf(e.getUrl()).replace("'", "''"));
                  sb.append("'");
                  i++;
              }
              sb.append(")");
              // All values are inlined as literals, so no bind arguments are passed.
              rawResult = entityDao.queryRaw(sb.toString(), EMPTY_ARGS);
              itemUrlStrings = new TreeSet<String>();
              for (String[] result : rawResult.getResults()) {
                  itemUrlStrings.add(result[0]);
              }
          }
          return itemUrlStrings;
      } catch (SQLException e) {
          ErrorReporter.reportError(e);
          return itemUrlStrings;
      } finally {
          try {
              if (rawResult != null) {
                  rawResult.close();
              }
          } catch (SQLException e) {
              ErrorReporter.reportError(e);
          }
      }
	}

	@Override
	public final int insertItems(Collection items) {
      int count = 0;
      if (items != null) {
          try {
              // A failed transaction is reported and the method returns 0.
              count = (Integer) transactionManager.callInTransaction(new InsertEntriesTask(this, items));
          } catch (SQLException e) {
              ErrorReporter.reportError(e);
          }
      }
      return count;
	}

	@Override
	public final int deleteItems(Collection urls) {
      if (urls != null) {
          try {
              // Entities are marked as seen through ClearSeenTask rather than removed, and the
              // count of updated rows is returned.
              return (Integer) transactionManager.callInTransaction(new ClearSeenTask(this, urls));
          } catch (SQLException e) {
              ErrorReporter.reportError(e);
          }
      }
      return 0;
	}
}

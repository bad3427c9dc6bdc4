/*
 * AsyncTask whose background step builds a FeedEntryCleaner from the first Context and asks it to
 * purge read entries down to the configured limit. It reports no progress and returns no result.
 */
package com.cyvotia.app384036.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.error.ErrorReporter;

import java.sql.SQLException;

/**
 * Runs the pruning of read entries off the UI thread.
 */
public final class PruneEntriesTask extends AsyncTask<Context, Integer, Void> {
  @Override
  protected final Void doInBackground(Context... params) {
      return pruneOldEntries(params);
  }

  /**
   * Only the first Context is used, and at least one must be passed.
   */
  private static Void pruneOldEntries(Context... contexts) {
      try {
          FeedEntryCleaner cleaner = new FeedEntryCleaner(contexts[0]);
          // Falls back to 100 when max.entries is not configured.
          int maxRetainEntries = ModuleManager.getInstance().getConfigModule().getConfigManager()
                  .getInt("max.entries", 100);
          cleaner.purgeReadEntries(maxRetainEntries);
      } catch (SQLException e) {
          // An SQL failure is reported, and the task still ends normally with a null result.
          ErrorReporter.reportError(e);
      }
      return null;
  }
}

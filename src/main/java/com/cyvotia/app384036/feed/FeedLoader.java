package com.cyvotia.app384036.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.data.StringUrlProvider;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.feed.components.FeedEntity;
import com.cyvotia.app384036.feed.callback.FeedLoadCallback;
import com.cyvotia.app384036.feed.loader.FeedData;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.error.ErrorReporter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Single shared loader. It remembers the last list-feed load so that the next loadFeed call can
 * cancel it.
 */
public final class FeedLoader {

	private static final FeedLoader INSTANCE=new FeedLoader();
	private FeedLoadCallback activeLoader;

	/**
	 * Returns the shared instance.
	 * @return  The feed loader.
	 */
	public static final FeedLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * Loads a feed from a URL.
	 * @param parent  The active {@link BaseActivity}.
	 * @param feedUrl  The feed url.
	 * @param section  The page section.
	 * @param reportErrors  If we should report errors.
	 * @return  The feed load callback.
	 */
	public final FeedLoadCallback loadFeed(BaseActivity parent, String feedUrl, String section, boolean reportErrors) {
		LogModule.getLogger().info("Loading feed ["+feedUrl+"]");
		TextView textView=(TextView) parent.findViewById(R.id.slider_text);
		textView.setText("Loading...");
		View sliderRefresh=parent.findViewById(R.id.slider_refresh);
		// Show the progress indicator and hide the refresh control while the load runs. The result
		// handlers reverse this.
		parent.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
		sliderRefresh.setVisibility(View.GONE);
		// Only one loadFeed request runs at a time. The earlier callback and the store's pending
		// load are both cancelled before the new one starts.
		if (activeLoader!=null) {
			activeLoader.cancel();
			ModuleManager.getInstance().getFeedModule().getFeed().refresh();
		}
		ModuleManager.getInstance().getScreenSwitcher().showView(R.id.loaderview);
		// The callback targets the feed view. loadAlbum passes the album view and a different code
		// here.
		activeLoader=new FeedLoadCallback(
				parent,feedUrl,section, R.id.feedview, 10001, 10006, reportErrors);
		ModuleManager.getInstance().getFeedModule().getFeed().loadFeed(feedUrl, activeLoader);
		return activeLoader;
	}

	/**
	 * Loads an album from a URL.
	 * @param parent  The active {@link BaseActivity}.
	 * @param feedUrl  The feed url.
	 * @param section  The page section.
	 * @param reportErrors  If we should report errors.
	 */
	public static void loadAlbum(BaseActivity parent, String feedUrl, String section, boolean reportErrors) {
		LogModule.getLogger().info("Loading album ["+feedUrl+"]");
		TextView textView=(TextView) parent.findViewById(R.id.slider_text);
		textView.setText("Loading...");
		ModuleManager.getInstance().getScreenSwitcher().showView(R.id.loaderview);
		FeedLoadCallback cb=new FeedLoadCallback(parent, feedUrl, section, R.id.albumview, 10003, 10006, reportErrors);
		ModuleManager.getInstance().getFeedModule().getFeed().loadFeed(feedUrl, cb);
	}
	
	/**
	 * Returns the feed with the given URL, or null.
	 * @param url
	 * @return  The feed.
	 * @throws SQLException
	 */
	public static Feed findFeed(String url) throws SQLException {
		final Dao<Feed,String> dao=feedDao();
		// queryForFirst returns null when no stored feed has this url.
		return dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
	}

	/**
	 * Returns the entry with the given URL, or null.
	 * @param url
	 * @return entity
	 * @throws SQLException
	 */
	public static Entity findEntity(String url) throws SQLException {
		OrmLiteSqliteOpenHelper helper=ModuleManager.getInstance().getDatabaseComponent().getHelper();
		final Dao<Entity,String> dao=helper.getDao(Entity.class);
		return dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
	}
	
	private static Dao<Feed,String> feedDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper=ModuleManager.getInstance().getDatabaseComponent().getHelper();
		return helper.getDao(Feed.class);
	}
	
	/**
	 * Loads all the entries on the given feed that are not marked with status 1, newest first.
	 * @param feed  The feed to load for.
	 * @return  The list of entries.
	 * @throws SQLException
	 */
	public static List<Entity> loadEntries(Feed feed) throws SQLException {
		final OrmLiteSqliteOpenHelper helper=ModuleManager.getInstance().getDatabaseComponent().getHelper();
		final Dao<Entity,String> entityDao=helper.getDao(Entity.class);
		final Dao<FeedEntity,Integer> feDao=helper.getDao(FeedEntity.class);
		final QueryBuilder<FeedEntity,Integer> sub=feDao.queryBuilder();
		// The subquery yields only entity ids, so it can serve as the IN list below.
		sub.selectColumns("entity_id");
		sub.where().eq("feed_id", feed.getId());
		final QueryBuilder<Entity,String> qb=entityDao.queryBuilder();
		qb.where().in("url", sub).and().ne("status", 1);
		qb.orderBy("pubdate", false);
		return entityDao.query(qb.prepare());
	}
	
	/**
	 * Refreshes the given feed; will download and add any new entities.
	 * @param context  The current content.
	 * @param url  The URL of the feed to load.
	 * @param callback  The {@link ResultCallback} to call when the load 
	 * is complete (or failed).
	 */
	public final void refreshFeed(final Context context, final String url, final ResultCallback callback) {
		new FeedDownloadTask(context, callback).execute(url);
	}
	
	/**
	 * Synchronously loads a feed
	 * @param context  The current context.
	 * @param url  The URL of the feed to load.
	 * @param callback  The {@link ResultCallback} to call when the load 
	 * is complete (or failed).
	 * @return The {@link FeedData} result.
	 */
	public final FeedData fetchFeed(final Context context, final String url, final ResultCallback callback) {
		return syncFeed(context,url,callback);
	}
	
	
	
	/**
	 * Synchronously loads a feed.
	 * @param context  The current context.
	 * @param url  The feed URL.
	 * @param cb  A {@link ResultCallback}.
	 */
	static FeedData syncFeed(Context context, String url, ResultCallback cb) {
		FeedData fd=null;
		Feed feed=null;
		try {
			feed=findFeed(url);
			final StringUrlProvider feedProvider=new StringUrlProvider(url);
			fd=(FeedData) ModuleManager.getInstance().getFeedModule().getFeedLoader().load(feedProvider, cb);
			final int result=fd.getStatus();
			// the download succeeded only when, of these two bits, just SUCCESS is set
			if ((result&(ResultMessageMap.FAIL | ResultMessageMap.SUCCESS))==ResultMessageMap.SUCCESS) {
				if (cb!=null) cb.onMessage("Saving...");
				Feed newfeed=fd.getFeed();
				if (newfeed!=null) {
					// A feed that is not yet stored is saved as downloaded. An already stored feed
					// keeps its own row, and the downloaded entries are merged into it.
					if (feed==null) {
						//new feed
						feed=newfeed;
						feedDao().create(newfeed);
					}
					DatabaseFeedStore store=new DatabaseFeedStore(context,feed);
					store.synchronize(newfeed.getEntries(),cb);
				}
				// Entries are reloaded from the database so the result holds every stored entry
				// not marked status 1, not just the freshly downloaded ones.
				// A new feed whose download parsed to nothing has no row to update.
				if (feed!=null) {
					feed.setEntries(loadEntries(feed));	
					feed.setLastUpdated(new Date());
					feedDao().update(feed);
				}
				if (cb!=null) cb.onUpdate(feed,result);
			} else {
				if (cb!=null) cb.onError(new Exception("Feed download failed with result ["+ResultMessageMap.getResultName(result)+"]"),result);
			}
		}catch (SQLException e) {
			ErrorReporter.reportError(e);
			// A database failure is reported both to the error reporter and to the callback.
			if (cb!=null) cb.onError(e, ResultMessageMap.RESULT_FAIL_INTERNAL_ERROR);
		}
		if (fd!=null) {
			// The caller receives the stored feed, with its database entries, rather than the
			// parsed download.
			fd.setFeed(feed);
		} else {
			// Reached when the exception came before download returned. RESULT_FAIL_NOT_FOUND masks
			// to FAIL, so this status counts as a failure under the check above.
			fd=new FeedData();
			fd.setStatus(ResultMessageMap.RESULT_FAIL_NOT_FOUND);
		}
		
		return fd;
	}

}

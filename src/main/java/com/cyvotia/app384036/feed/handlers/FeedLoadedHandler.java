/*
 * Finishes a feed load using the feed URL, list view id and section view id from the message
 * bundle. It restores the refresh control and hides the spinner inside that section, then fetches
 * the loaded feed by URL from the feed module and binds its entries to the adapter. A fresh scroll
 * listener is attached on every message. When no feed is found, the error view is shown instead of
 * the next view.
 */
package com.cyvotia.app384036.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.feed.BaseFeedAdapter;
import com.cyvotia.app384036.feed.FeedScrollListener;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.callback.ActivityMessageCallback;

import java.util.List;

public final class FeedLoadedHandler implements ActivityMessageCallback {
	private BaseFeedAdapter baseAdapter;
	private int nextViewId;
	private FeedScrollListener scrollListener;

	public FeedLoadedHandler(final BaseFeedAdapter baseAdapter, int nextViewId) {
		this.baseAdapter = baseAdapter;
		this.nextViewId = nextViewId;
	}
	@Override
	public final void handleMessage(final BaseActivity activity, final Message message) {
		Bundle bundle=message.getData();
		String feedUrl=bundle.getString("url");
		int viewId=bundle.getInt("view");
		int sectionViewId=bundle.getInt("section_view");
		LogModule.getLogger().info("Feed ["+feedUrl+"] loaded");
		AbsListView list=(AbsListView) activity.findViewById(viewId);
		View section=activity.findViewById(sectionViewId);
		// Each control is looked up inside the section view and null-checked, so a section without
		// one is skipped.
		View sliderRefresh=section.findViewById(R.id.slider_refresh);
		if (sliderRefresh!=null) {
			sliderRefresh.setVisibility(View.VISIBLE);
		}
		View progress=section.findViewById(R.id.slider_progress);
		if (progress!=null) {
			progress.setVisibility(View.GONE);
		}
		Feed feed=ModuleManager.getInstance().getFeedModule().getFeed().getFeed(feedUrl);
		scrollListener = new FeedScrollListener(baseAdapter);
		list.setOnScrollListener(scrollListener);
		if (feed!=null) {
			baseAdapter.setFeed(feed);
			baseAdapter.setFeedUrl(feedUrl);
			List<Entity> entries=feed.getEntries();
			// A null or empty entry list is only logged; it is still passed to setItems.
			if (entries==null || entries.size()==0) {
				LogModule.getLogger().warning("No entries for feed ["+feedUrl+"]");
			}
			baseAdapter.setItems(entries);
			baseAdapter.clearPendingImages();
			baseAdapter.notifyDataSetChanged();
			list.setAdapter(baseAdapter);
			// A negative nextViewId leaves the current screen in place, both here and on the
			// missing-feed branch.
			if (this.nextViewId>=0) {
				ModuleManager.getInstance().getScreenSwitcher().showView(this.nextViewId);
			}
		} else {
			LogModule.getLogger().error("No reference for feed ["+feedUrl+"]");
			if (this.nextViewId>=0) {
				ModuleManager.getInstance().getScreenSwitcher().showView(R.id.errorview);
			}
		}
	}
}

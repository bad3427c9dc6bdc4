/*
 * Opens app sections by index and keeps a NavigationStack of visited ones. openLink routes to a
 * section and records it. openPending and popPending both take the top entry off the stack as the
 * current link; openPending also routes to it without recording it again. route picks the target:
 * a message posting activity, an HTML tab activity, a feed or album load, or a view in
 * ScreenSwitcher.
 */
package com.cyvotia.app384036.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.feed.FeedLoader;
import com.cyvotia.app384036.messagepostage.MessagePostageActivity;
import com.cyvotia.app384036.history.HistoryEntry;
import com.cyvotia.app384036.history.NavigationStack;
import com.cyvotia.app384036.phonegap.PhoneGapTabActivity;

public final class NavigationModule extends ModuleBase {
	
	private NavigationStack history;
	private HistoryEntry currentLink;
	
	protected final boolean initialize(Context context) {
		history = new NavigationStack();
		return true;
	}
	
	/**
	 * Returns false without routing when initialize has not run or the stack is empty. The popped
	 * entry is routed with track false, so it is not pushed back.
	 */
	public final boolean openPending(BaseActivity activity) {
		boolean opened = false;
		
		if (history != null) {
			HistoryEntry entry = history.pop();
			if (entry != null) {
				currentLink = entry;
				route(activity, entry.url, entry.title, entry.index, false);
				opened = true;
			}
		}
		
		return opened;
	}
	
	/**
	 * Like openPending, but it only moves currentLink and shows nothing.
	 */
	public final boolean popPending() {
		if (history != null) {
			HistoryEntry entry = history.pop();
			if (entry != null) {
				currentLink = entry;
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * link must be non-null; its url, title and index are routed with tracking on.
	 */
	public final void openLink(BaseActivity activity, HistoryEntry link) {
		openLink(activity, link.url, link.title, link.index);
	}
	
	public final void openLink(BaseActivity activity, String url, String title, int index) {
		route(activity, url, title, index, true);
	}
	
	/**
	 * A tracked route needs initialize to have run, because push is called on history. Any
	 * index other than the four listed cases is treated as a ScreenSwitcher view id.
	 */
	private final void route(BaseActivity from, String url, String title, int index, boolean track) {
		if (track) {
			// the HTML (-100) and message (-101) screens are not kept in the history
			switch (index) {
				case -100 :
				case -101 :
				break;
				default :
					// currentLink becomes whatever push returns for this entry.
					currentLink = history.push(url, title, index);
			}
		}
		
		// Example: index -100 with title "News" starts PhoneGapTabActivity with section "News",
		// and R.id.feedview hands the url and title to FeedLoader.
		switch (index) {
			case -101 : {
				Intent messageIntent = new Intent(from, MessagePostageActivity.class);
				messageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				messageIntent.putExtra("com.cyvotia.app384036.UiExtra.URL", url);
				from.startActivity(messageIntent);
			} break;

			case -100 : {
				Intent intent = new Intent(from, PhoneGapTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				Bundle attr = new Bundle();
				attr.putString("section",
						title);
				intent.putExtras(attr);
				
				// The HTML screen answers with the section tapped there, which MainActivity opens.
				from.startActivityForResult(intent, 0);
			} break;
	
			case R.id.feedview : {
				// track is passed on: true when the call came from openLink, false when it came
				// from openPending.
				FeedLoader.getInstance().loadFeed(from, url, title, track);
			} break;
			
			case R.id.albumview : {
				FeedLoader.loadAlbum(from, url, title, track);
			} break;
	
			default : {
				ScreenSwitcher screens =
						ModuleManager.getInstance().getScreenSwitcher();
	
				screens.showView(index);
			} break;
		}
	}

	/**
	 * Null until a tracked route or a pop sets it.
	 */
	public final HistoryEntry getCurrentLink() {
		return currentLink;
	}
}

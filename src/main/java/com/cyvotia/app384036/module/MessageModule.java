/*
 * Routes Android Messages to handlers chosen by their what code, on behalf of a given activity.
 * initialize builds the handler table: one FeedEntryAdapter serves the feed handlers and one
 * ThumbnailAdapter serves the album handlers. dispatchMessage looks the code up and reports
 * whether a handler took the message.
 */
package com.cyvotia.app384036.module;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.gallery2.ThumbnailAdapter;
import com.cyvotia.app384036.gallery.callback.ContextMessageCallback;
import com.cyvotia.app384036.feed.FeedEntryAdapter;
import com.cyvotia.app384036.feed.handlers.ErrorDialogHandler;
import com.cyvotia.app384036.feed.handlers.FeedErrorHandler;
import com.cyvotia.app384036.feed.handlers.FeedListUpdateHandler;
import com.cyvotia.app384036.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app384036.feed.handlers.NoConnectionHandler;
import com.cyvotia.app384036.image.callback.ImageMessageCallback;
import com.cyvotia.app384036.callback.ActivityMessageCallback;

import java.util.Map;
import java.util.TreeMap;

public final class MessageModule extends ModuleBase {
		
	private Map handlers;
	
	public MessageModule() {
	}
	
	protected final boolean initialize(Context context) {
		handlers = new TreeMap();
		
		ImageMessageCallback imageMessageCallback =
				new ImageMessageCallback(context);
		ContextMessageCallback thumbMessageCallback =
				new ContextMessageCallback(context);

		// Each adapter is created once and passed to two handlers, so a load and a later list
		// update act on the same adapter.
		FeedEntryAdapter entryAdapter = new FeedEntryAdapter(context, imageMessageCallback);
		ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(context, thumbMessageCallback);
		
		// handlers are keyed by Message.what
		handlers.put(10001, new FeedLoadedHandler(entryAdapter, R.id.feedview));
		// Registered codes are 10001 and 10003 to 10008; any other what value finds no handler.
		handlers.put(10003, new FeedLoadedHandler(thumbnailAdapter, R.id.albumview));
		handlers.put(10004, new FeedListUpdateHandler(entryAdapter));
		handlers.put(10005, new FeedListUpdateHandler(thumbnailAdapter));
		handlers.put(10006, new FeedErrorHandler());
		handlers.put(10007, new ErrorDialogHandler());
		handlers.put(10008, new NoConnectionHandler());
		
		return true;
	}
	
	/**
	 * Returns false, leaving the message to the caller, when initialize has not run or no handler
	 * matches message.what. Example: what 10006 goes to FeedErrorHandler and returns true, while
	 * what 42 returns false.
	 */
	public final boolean dispatchMessage(BaseActivity activity, Message message) {
		boolean dispatched = false;
		
		if (handlers != null) {
			ActivityMessageCallback handler =
					(ActivityMessageCallback)handlers.get(message.what);

			if (handler != null) {
				handler.handleMessage(activity, message);
				dispatched = true;
			}
		}
		
		return dispatched;
	}
}

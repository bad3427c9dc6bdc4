/*
 * Opens WebViewActivity when a row of a feed list is tapped, passing the adapter's feed URL and
 * the tapped entry's URL as extras.
 */
package com.cyvotia.app384036.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app384036.activity.WebViewActivity;
import com.cyvotia.app384036.feed.FeedEntryAdapter;
import com.cyvotia.app384036.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public FeedItemClickListener(Context context) {
        this.context = context;
    }

    @Override public void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // The list must be backed by a FeedEntryAdapter, or this cast throws.
        FeedEntryAdapter adapter = (FeedEntryAdapter) adapterView.getAdapter();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", adapter.getFeedUrl());
        // Marks an entry opened from a section's list, so its Back returns to that list.
        intent.putExtra("section", adapter.getFeedUrl());
        Entity entity = (Entity) adapter.getItem(index);
        // A null item leaves entry_url unset, so the activity receives only the feed URL.
        if (entity != null) {
            intent.putExtra("entry_url", entity.getUrl());
        }
        context.startActivity(intent);
    }
}

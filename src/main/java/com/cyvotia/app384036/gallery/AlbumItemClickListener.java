/*
 * Opens AlbumImageActivity for a tapped item, passing the item's image URL as "url" and its title
 * as "caption".
 */
package com.cyvotia.app384036.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.cyvotia.app384036.activity.AlbumImageActivity;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.gallery2.ThumbnailAdapter;

public final class AlbumItemClickListener implements OnItemClickListener
{
    /**
     * Used both to build the Intent and to start the activity.
     */
    private Context context;

    public AlbumItemClickListener(Context context)
    {
        super();
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Requires the parent's adapter to be a ThumbnailAdapter whose items list holds an Entity
        // at the tapped position; any other adapter or item type throws ClassCastException.
        Entity entity = (Entity)((ThumbnailAdapter)parent.getAdapter()).getItems().get(position);
        Intent intent = new Intent(this.context, AlbumImageActivity.class);
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        this.context.startActivity(intent);
    }
}

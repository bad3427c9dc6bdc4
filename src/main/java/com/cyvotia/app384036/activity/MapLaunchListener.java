/*
 * Opens MapViewActivity for an entity when the web view passes a URL. The URL itself is ignored:
 * the map gets the entity's latitude, longitude and title as intent extras.
 */
package com.cyvotia.app384036.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.webview.ActionHandler;

/** Callback handler for launching the map view. */
final class MapLaunchListener implements ActionHandler {

    private WebViewActivity activity;
    private Context context;
    private Entity          entity;

    public MapLaunchListener(WebViewActivity activity, Context context, Entity entity) {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handleUrl(String url) {
        // The intent names MapViewActivity explicitly and is built with the given context, but it
        // is started from the activity.
        Intent intent = new Intent(context, MapViewActivity.class);
        intent.putExtra("lat", entity.getGeoPointLat());
        intent.putExtra("long", entity.getGeoPointLong());
        intent.putExtra("caption", entity.getTitle());
        activity.startActivity(intent);
    }
}

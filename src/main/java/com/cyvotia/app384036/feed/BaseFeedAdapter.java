/*
 * Abstract list adapter that shows a list of Entity items as rows. Subclasses supply the row
 * layout, look up its views and fill in the text, while getView handles the row icon through the
 * shared image cache. The pendingImages set records each url whose load has already been
 * requested, so later getView calls for the same url do not start another load until
 * clearPendingImages runs or the cached bitmap is found recycled. The idle and paused flags are
 * only stored here; FeedScrollListener sets them from the list's scroll state.
 */
package com.cyvotia.app384036.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.image.cache.ImageCacheRef;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.ui.ViewHolder;
import com.cyvotia.app384036.util.Point;
import com.cyvotia.app384036.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class BaseFeedAdapter extends BaseAdapter {
    private Feed feed;
    private String feedUrl;
    private List items;

    protected Context context;

    private ResultCallback imageCallback;
    private LayoutInflater inflater;
    /**
     * Urls with an image load in flight. A TreeSet keeps one entry per url, ordered by natural
     * string order.
     */
    private Set pendingImages;

    private boolean idle = true;
    /**
     * Volatile so isPaused can read the flag without taking the monitor that pause and resume
     * hold.
     */
    private volatile boolean paused = false;


    public BaseFeedAdapter(Context ctx, ResultCallback imageMessageCallback) {
        this.inflater = LayoutInflater.from(ctx);
        this.imageCallback = imageMessageCallback;
        this.pendingImages = new TreeSet();
        this.context = ctx;
    }

    public final List getItems() {
        return this.items;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getView or getItem for it.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // The cast means items must hold Entity objects; any other element type throws
        // ClassCastException here and in getView.
        return this.items == null ? null : (Entity) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * After this, the next getView for each url issues a fresh load request.
     */
    public final void clearPendingImages() {
        LogModule.getLogger().info("Adapter reset");
        if (this.pendingImages != null) {
            this.pendingImages.clear();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        Entity e = (Entity) this.items.get(position);

        // A new row is inflated, its views are cached in a ViewHolder and stored as the tag, and
        // the icon stays hidden until an image is ready. A recycled row reuses its holder instead.
        if (view == null) {
            view = createView(this.inflater);
            holder = new ViewHolder();

            bindViews(view, holder);
            holder.icon = findIconView(view);

            holder.icon.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.entity = e;
        // A failure while binding is reported and swallowed, so the icon handling below still runs
        // for this row.
        try {
          bindEntity(holder, e);
        } catch (Exception ex) {
          ErrorReporter.reportError(ex);
        }

        // prefer the thumbnail, fall back to the full image url
        String iconUrl = e.getThumbnailUrl();
        if (StringUtils.isBlankOrNull(iconUrl)) {
            iconUrl = e.getImageUrl();
        }
        // if image url exists
        if (!StringUtils.isBlankOrNull(iconUrl)) {
            LogModule.getLogger().debug("Feed entry has image [" + iconUrl + "]");
            // A null record means the cache produced no entry for this url, which only logs a
            // warning below.
            ImageCacheRef ref = (ImageCacheRef) ModuleManager.getInstance().getImageModule().getImageCache().get(iconUrl);
            boolean hasValidImage = false;
            if ((ref != null) && (ref.getDrawable() != null)) {
                if (!ref.getDrawable().isBitmapRecycled()) {
                    hasValidImage = true;
                } else {
                    // if it is an invalid image, then reset it so another
                    // request can be made
                    this.pendingImages.remove(iconUrl);
                }
            }
            if (hasValidImage) {
                // width plus height must be at least 100
                Point p = ref.getDimensions();
                // Example: a 40x50 image gives 90 and is rejected, and a 60x50 image gives 110 and
                // is shown.
                int total = p.x + p.y;
                hasValidImage = total >= 100;
                if (!hasValidImage) {
                    LogModule.getLogger().debug("image is too small [" + total + "], ");
                }
            }

            // The icon is cleared first so a recycled row never keeps showing the previous
            // entity's image.
            holder.icon.setImageBitmap(null);
            holder.icon.setVisibility(View.GONE);

            if (hasValidImage) {
                holder.icon.setImageDrawable(ref.getDrawable());
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                // A load is requested only when a record exists and the url is not already
                // pending. The result is delivered to imageCallback.
                if ((ref != null) && (!this.pendingImages.contains(iconUrl))) {
                    LogModule.getLogger().debug(
                            "No image for [" + iconUrl + "], last result was ["
                                    + ResultMessageMap.getResultName(ref.getResult())
                                    + "]. Requesting...");
                    this.pendingImages.add(iconUrl);
                    ModuleManager.getInstance().getImageModule().getImageCache().load(iconUrl, this.imageCallback);
                } else if (ref == null){
                  LogModule.getLogger().warning(
                          "No cache record for [" + iconUrl
                                  + "].  This should not happen. Check the cache factory for this type.");
                }
            }
        } else {
            LogModule.getLogger().debug("Feed entry has NO image");
            holder.icon.setImageBitmap(null);
            holder.icon.setVisibility(View.GONE);
        }
        return view;
    }

    public abstract View createView(LayoutInflater inflater);

    public abstract ImageView findIconView(View v);

    public abstract void bindViews(View view, ViewHolder h);

    public abstract void bindEntity(ViewHolder holder, Entity e);

    /**
     * The monitor guards idle. FeedScrollListener calls setIdle from the UI thread, and other
     * threads may read it.
     */
    public final synchronized boolean isIdle() {
      return idle;
    }

    protected final synchronized void setIdle(boolean state) {
        idle = state;
    }

    public final synchronized void pause() {
        paused = true;
    }

    public final synchronized void resume() {
        paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final Feed getFeed() {
      return feed;
    }

    public final void setFeed(Feed feed) {
      this.feed = feed;
    }

    public final String getFeedUrl() {
        return feedUrl;
    }

    public final void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }
}

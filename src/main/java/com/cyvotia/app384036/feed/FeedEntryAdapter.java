/*
 * Concrete feed adapter for the feed_entry layout. bindViews runs once per inflated row: it looks
 * up the views and sets their starting colors. bindEntity runs on every getView: it toggles the
 * audio, video and geo indicators and fills in the title, summary, author and date. Row colors
 * come from the configured header style.
 */
package com.cyvotia.app384036.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.config.HeaderStyle;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.image.callback.ImageMessageCallback;
import com.cyvotia.app384036.ui.ViewHolder;
import com.cyvotia.app384036.util.DateFormats;
import com.cyvotia.app384036.util.StringUtils;

public final class FeedEntryAdapter extends BaseFeedAdapter {
  
  public FeedEntryAdapter(Context ctx, ImageMessageCallback imageMessageCallback) {
      super(ctx, imageMessageCallback);
  }
  
  @Override
  public final View createView(LayoutInflater inflater) {
      // With a null parent, the list does not apply layout params to the inflated root.
      return inflater.inflate(R.layout.feed_entry, null);
  }
  
  @Override
  public final ImageView findIconView(View v) {
      return (ImageView) v.findViewById(R.id.entryIcon);
  }

  @Override
  public final void bindViews(View v, ViewHolder holder) {
      holder.row = (ViewGroup) v.findViewById(R.id.list_row);
      holder.title = (TextView) v.findViewById(R.id.entryTitle);
      // Title and description have their colors set below without null checks, so the layout must
      // contain them, along with pubDate.
      holder.description = (TextView) v.findViewById(R.id.entryDescription);
      holder.authorName = (TextView) v.findViewById(R.id.authorName);
      holder.pubDate = (TextView) v.findViewById(R.id.pubDate);
      
      holder.audioIcon = (ImageView) v.findViewById(R.id.entryAudioIcon);
      holder.geoIcon = (ImageView) v.findViewById(R.id.entryGeoIcon);
      holder.movieIcon = (ImageView) v.findViewById(R.id.entryMovieIcon);
      
      holder.description.setTextColor(ModuleManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRowDescColor());
      holder.title.setTextColor(ModuleManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRowTitleColor());
      // The date color comes from a fixed resource, not from the header style.
      holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
  }

  @Override
  public final void bindEntity(ViewHolder holder, Entity e) {
      // media
      String audioUrl = e.getPlayableAudioUrl();
      String videoUrl = e.getPlayableVideoUrl();
      String geoLat = e.getGeoPointLat();
      // The style is read on every bind, so a later config change shows up when rows are rebound.
      HeaderStyle t = ModuleManager.getInstance().getConfigModule().getConfig().getHeaderStyle();

      // Each indicator is shown only when its source string is not blank. The geo icon depends on
      // the latitude alone.
      if (holder.movieIcon != null) {
          if (StringUtils.isBlankOrNull(videoUrl)) {
              holder.movieIcon.setVisibility(View.GONE);
          } else {
              holder.movieIcon.setVisibility(View.VISIBLE);
          }
      }
      if (holder.audioIcon != null) {
          if (StringUtils.isBlankOrNull(audioUrl)) {
              holder.audioIcon.setVisibility(View.GONE);
          } else {
              holder.audioIcon.setVisibility(View.VISIBLE);
          }
      }
      if (holder.geoIcon != null) {
          if (StringUtils.isBlankOrNull(geoLat)) {
              holder.geoIcon.setVisibility(View.GONE);
          } else {
              holder.geoIcon.setVisibility(View.VISIBLE);
          }
      }
      if (holder.title != null) {
          holder.title.setText(e.getTitle());
          holder.title.setTextColor(t.getRowTitleColor());

      }
      if (holder.description != null) {
          holder.description.setText(e.getSummary());
          holder.description.setTextColor(t.getRowDescColor());
      }
      if (holder.authorName != null) {
          // Visibility is set in both branches because a reused row may still carry the previous
          // entity's state.
          if (!StringUtils.isBlankOrNull(e.getAuthorName())) {
              holder.authorName.setVisibility(View.VISIBLE);
              holder.authorName.setTextColor(t.getRowTitleColor());
              holder.authorName.setText(e.getAuthorName());
          } else {
              holder.authorName.setVisibility(View.GONE);
          }
      }
      if (holder.pubDate != null) {
          if (e.getPubdate() != null) {
              holder.pubDate.setVisibility(View.VISIBLE);
              // The shared dayMonthYearTimeFormat formats every row's date.
              holder.pubDate.setText(DateFormats.dayMonthYearTimeFormat.format(e.getPubdate()));
          } else {
              holder.pubDate.setVisibility(View.GONE);
          }
      }
  }
}

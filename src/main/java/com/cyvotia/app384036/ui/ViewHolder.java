package com.cyvotia.app384036.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app384036.feed.components.Entity;

/**
 * Views of one list or grid row, kept as the row's tag so a recycled row is not searched again.
 * Adapters fill only the views their row has; the others stay null.
 */
public class ViewHolder {
  public ImageView icon;
  public ImageView audioIcon;
  public ImageView geoIcon;
  public ImageView movieIcon;
  public TextView title;
  public TextView description;
  public TextView authorName;
  public TextView pubDate;
  public ViewGroup row;
  /** The entry the row shows now; BaseFeedAdapter sets it on every getView. */
  public Entity entity;
}

/*
 * Feed adapter whose rows are bare ImageViews sized from config. The configured size is multiplied
 * by display density to get pixels. findIconView hands back the row view itself as the icon
 * target, and both binding hooks are empty.
 */
package com.cyvotia.app384036.gallery2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.feed.BaseFeedAdapter;
import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.gallery.callback.ContextMessageCallback;
import com.cyvotia.app384036.ui.ViewHolder;

public final class ThumbnailAdapter extends BaseFeedAdapter {

	/**
	 * Field initializers run before the constructor body, so these first hold the raw config
	 * values (default 64) that the constructor then scales.
	 */
	private int thumbnailWidth = ModuleManager.getInstance().getConfigModule().getConfigManager().getInt("image.thumbnail.width", 64);
	private int thumbnailHeight = ModuleManager.getInstance().getConfigModule().getConfigManager().getInt("image.thumbnail.height", 64);

	public ThumbnailAdapter(Context context, ContextMessageCallback callback) {
		super(context, callback);

		float density = ModuleManager.getInstance().getDisplayModule().getMetrics().density;

		// Example: 64 at density 1.5 gives 96 pixels; the int cast truncates, so 64 at density
		// 1.33 gives 85.
		this.thumbnailWidth = (int) (thumbnailWidth * density);
		this.thumbnailHeight = (int) (thumbnailHeight * density);
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Padding is raw pixels and is not scaled by density.
		imageView.setPadding(5, 5, 5, 5);
		return imageView;
	}

	@Override
	public final void bindViews(View convertView, ViewHolder holder) {
		
	}

	@Override
	public final void bindEntity(ViewHolder holder, Entity entity) {

	}

	@Override
	public final ImageView findIconView(View view) {
		// The cast relies on createView returning a bare ImageView; inflating a layout there
		// instead would make this throw.
		return (ImageView) view;
	}
}

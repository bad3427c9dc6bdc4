/*
 * Runs when the activity handler delivers a load message. It looks up the slide's key in the image
 * module's cache and decodes the full image from disk through ImageCacheRef.loadDrawable. It then
 * flips the ViewFlipper to child 1 with image and caption, or to child 2 when nothing usable
 * loaded. The last loadDrawable result from any instance is kept in a static field so
 * recycleCachedDrawable can release its bitmap.
 */
package com.cyvotia.app384036.gallery.slide;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.image.cache.ImageCacheRef;
import com.cyvotia.app384036.callback.ActivityMessageCallback;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.ui.SafeBitmapDrawable;

public final class SlideImageLoader implements ActivityMessageCallback {

	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView captionView;
	private String imageKey;
	private String caption;

	public SlideImageLoader(ViewFlipper flipper,
							ImageView imageView,
							TextView captionView,
							String imageKey,
							String caption) {

		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.imageKey = imageKey;
		this.caption = caption;
	}

	@Override
	public final void handleMessage(BaseActivity activity, Message msg) {

		LogModule.getLogger().info("Image [" + imageKey + "] loaded");

		ImageCacheRef cacheRef = (ImageCacheRef) ModuleManager.getInstance().getImageModule().getImageCache().get(imageKey);
		SafeBitmapDrawable drawable = null;
		if (cacheRef != null) {
			// loadDrawable decodes the disk file on every call, not the in-memory thumbnail, and
			// returns null if the file is missing or decoding fails.
			drawable = cachedDrawable = cacheRef.loadDrawable(activity);
		}

		// Starts as the fallback child and becomes 1 only after a successful load.
		int displayedChild = 2;

		// Only this slide's own drawable is shown; without a reference the fallback child is.
		if (drawable != null && !drawable.isBitmapRecycled()) {
			this.imageView.setImageDrawable(drawable);

			if (this.captionView != null) {
				this.captionView.setText(this.caption);
			}

			displayedChild = 1;
		} else {
			LogModule.getLogger().warning("No valid reference for image [" + imageKey + "]");
		}

		flipper.setDisplayedChild(displayedChild);
	}

	/**
	 * One field shared by all instances, holding whichever drawable was decoded last.
	 */
	private static SafeBitmapDrawable cachedDrawable;

	/**
	 * Recycles the last decoded drawable's bitmap and requests a garbage collection; call it only
	 * once that drawable is no longer on screen, since a recycled bitmap cannot be drawn.
	 */
	public static void recycleCachedDrawable() {
		if (cachedDrawable != null) {
			Bitmap cachedBitmap = cachedDrawable.getBitmap();

			cachedBitmap.recycle();
			System.gc();
		}
	}
}

/*
 * Cache entry for one remote image, saved as two PNG files: the full image at the cache file path
 * and a scaled thumbnail next to it with a "_thumb" suffix. fetch gets the decoded image from the
 * cache's provider, writes both files and keeps the thumbnail bitmap in memory. checkCache
 * rebuilds that thumbnail from disk instead. loadDrawable decodes the full image anew on each
 * call, while getDrawable wraps the in-memory thumbnail; dimensions record the size of the last
 * full image decoded.
 */
package com.cyvotia.app384036.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.cache.remote.RemoteCachePersistable;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.image.decode.DecodedImage;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.ui.SafeBitmapDrawable;
import com.cyvotia.app384036.util.BitmapUtils;
import com.cyvotia.app384036.util.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

	/**
	 * Holds the in-memory thumbnail; isLoaded reports on it and refresh recycles it.
	 */
	private Bitmap bitmap;

	/**
	 * Built lazily over the thumbnail and cleared by refresh together with the bitmap.
	 */
	private SafeBitmapDrawable drawable;

	private int thumbnailWidth = 100;
	private int thumbnailHeight = 100;

	private Point dimensions;

	private ImageCache imageCache;

	/**
	 * Returns a new drawable over a freshly decoded full-size bitmap, or null when the file is
	 * missing or decoding failed; that bitmap is not tracked by this entry.
	 */
	public final SafeBitmapDrawable loadDrawable(Context context) {

		SafeBitmapDrawable returnDrawable = null;
		Bitmap loadBitmap = this.loadBitmapFromDisk(context);

		if (loadBitmap != null) {
			returnDrawable = new SafeBitmapDrawable(ModuleManager.getInstance().getDisplayModule().getResources(), loadBitmap);
		}

		return returnDrawable;
	}

	public final SafeBitmapDrawable getDrawable() {

		// Built once; while bitmap is still null this returns null and tries again on the next
		// call.
		if (drawable == null) {

			if (bitmap != null) {
				drawable = new SafeBitmapDrawable(ModuleManager.getInstance().getDisplayModule().getResources(), bitmap);
			}
		}

		return drawable;
	}

	private final Bitmap loadBitmapFromDisk(Context context) {

		Bitmap loadedBitmap = null;
		File bitmapFile = this.getCacheFile(context);

		// A missing file returns null without a report; IO errors and out-of-memory are reported
		// and also return null.
		if (bitmapFile.exists()) {

			try {

				LogModule.getLogger().info("Loading image from disk");
				loadedBitmap = BitmapUtils.decodeFile(bitmapFile);
				this.updateDimensions(loadedBitmap);

			} catch (java.io.IOException x) {
				ErrorReporter.reportError(x);
			} catch (OutOfMemoryError x) {
				ErrorReporter.reportError(x);
			}
		}

		return loadedBitmap;
	}

	@Override
	public final synchronized boolean save(Context context) throws IOException {
		// Saving writes only the thumbnail; the full image file is written during fetch.
		return writeThumbnail(context);
	}


	private File thumbnailFile(Context context) {
		return new File(getCacheFile(context).getAbsolutePath() + "_thumb");
	}

	/**
	 * Returns false when no thumbnail is in memory; an existing thumbnail file is kept as is and
	 * still counts as success.
	 */
	private boolean writeThumbnail(Context context) throws IOException {
		if (this.bitmap == null) {
			return false;
		}

		File thumbnailFile = thumbnailFile(context);

		if (!thumbnailFile.exists()) {
			OutputStream out = null;

			try {

				if (this.bitmap == null) {
					LogModule.getLogger().warning("Thumbnail is null, but CANNOT BE!");
					return false;
				}

				out = new FileOutputStream(thumbnailFile);

				// PNG is lossless, so the quality value of 90 is ignored.
				this.bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

			} finally {
				if (out != null) {
					out.close();
				}
			}
		}

		return true;
	}

	private boolean writeBitmap(Context context, Bitmap decodedBitmap) throws IOException {
		File saveFile = getCacheFile(context);

		// An existing full-size file is left untouched; only when it is missing does a null bitmap
		// return false.
		if (!saveFile.exists()) {

			if (decodedBitmap == null) {
				return false;
			}

			OutputStream out = null;

			try {
				out = new FileOutputStream(saveFile);

				decodedBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

			} finally {
				if (out != null) {
					out.close();
				}
			}

		}

		return true;
	}

	@Override
	public final boolean isLoaded() {
		return this.bitmap != null && !this.bitmap.isRecycled();
	}

	@Override
	public final synchronized boolean refresh(Context context, boolean force) {
		// The bitmap is recycled before the reference is dropped so its memory is freed at once,
		// and the drawable is cleared because it would wrap that recycled bitmap.
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}

		this.drawable = null;

		// A forced refresh also deletes the thumbnail file, so checkCache cannot restore the old
		// thumbnail; this method does not delete the full-size file itself.
		if (force) {
			File thumbnailFile = this.thumbnailFile(context);
			if (thumbnailFile.exists()) {
				thumbnailFile.delete();
			}
		}

		return super.refresh(context, force);
	}

	@Override
	protected final int checkCache(Context context) {
		// Starts as a disk hit and is lowered on a miss or a caught error.
		int status = ResultMessageMap.RESULT_SUCCESS_FILE;

		File thumbnailFile = this.thumbnailFile(context);
		Bitmap loadedBitmap = null;

		try {

			// The full image is decoded even when a thumbnail file exists, which updates
			// dimensions; the finally block recycles it either way.
			loadedBitmap = this.loadBitmapFromDisk(context);

			try {

				if (thumbnailFile.exists()) {
					bitmap = BitmapUtils.decodeFile(thumbnailFile);
				} else {

					// With neither a thumbnail nor a full image on disk, the entry is reported as
					// not found.
					if (loadedBitmap == null) {
						status = ResultMessageMap.RESULT_FAIL_NOT_FOUND;
					} else {
						// The thumbnail is scaled from the full image to thumbnailWidth by
						// thumbnailHeight and written, so later checks can decode the small file
						// directly.
						this.bitmap = BitmapUtils.scaleBitmap(loadedBitmap, thumbnailWidth, thumbnailHeight);
						this.writeThumbnail(context);
					}

				}

			} finally {

				if (loadedBitmap != null) {
					loadedBitmap.recycle();
				}
			}

		} catch (IOException x) {
			status = ResultMessageMap.RESULT_FAIL_IO_ERROR;
			ErrorReporter.reportError(x);
		} catch (OutOfMemoryError x) {
			status = ResultMessageMap.RESULT_FAIL_OUT_OF_MEMORY;
			ErrorReporter.reportError(x);
		}

		return status;
	}

	@Override
	protected final int fetch(Context context, ResultCallback postback) {
		int status;

		// With no provider on the cache, nothing is loaded and RESULT_FAIL_NO_PROVIDER is
		// returned.
		if (imageCache.getProvider() != null) {

			LogModule.getLogger().info("Loading image from provider");

			DecodedImage decodedImage = (DecodedImage) imageCache.getProvider().load(this, postback);
			// The provider's status is returned unless a file write below fails.
			status = decodedImage.getStatus();

			if (decodedImage.getBitmap() != null) {
				Bitmap decodedBitmap = null;

				try {
					decodedBitmap = decodedImage.getBitmap();

					if (decodedBitmap != null) {

						updateDimensions(decodedBitmap);
						
						try {
							writeBitmap(context, decodedBitmap);

							// The full image is written before scaling because the finally block
							// recycles it, leaving the thumbnail as the bitmap kept in memory.
							this.bitmap = BitmapUtils.scaleBitmap(decodedBitmap, thumbnailWidth, thumbnailHeight);
							this.writeThumbnail(context);

						} catch (IOException x) {
							status = ResultMessageMap.RESULT_FAIL_IO_ERROR;
							ErrorReporter.reportError(x);
						}
					}

				} finally {

					if (decodedBitmap != null) {
						decodedBitmap.recycle();
					}
				}
			}
		} else {
			status = ResultMessageMap.RESULT_FAIL_NO_PROVIDER;
		}

		return status;
	}

	/**
	 * ImageCache.store and ImageCacheFactory both set this; fetch dereferences it, so it must be
	 * set before fetch runs.
	 */
	protected final void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public final void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public final void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

	public final Point getDimensions() {
		// Creates a Point on the first call if no image has been decoded yet; updateDimensions
		// later fills that same instance.
		if (dimensions == null) {
			dimensions = new Point();
		}
		return dimensions;
	}

	private final void updateDimensions(Bitmap decodedBitmap) {
		if (decodedBitmap != null) {
			if (dimensions == null) {
				dimensions = new Point();
			}
			dimensions.x = decodedBitmap.getWidth();
			dimensions.y = decodedBitmap.getHeight();
		}
	}

}

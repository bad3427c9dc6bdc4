/*
 * Builds the image pipeline: a size-capped fallback downloader, a BitmapLoader on top of it, and
 * an ImageCache that loads through it. The cache's entries are read from and written back to an
 * AppCacheStore named image.cache. start and resume forward to the cache once it exists.
 */
package com.cyvotia.app384036.module;

import android.content.Context;

import com.cyvotia.app384036.cache.store.AppCacheStore;
import com.cyvotia.app384036.config.ConfigProperties;
import com.cyvotia.app384036.image.cache.ImageCache;
import com.cyvotia.app384036.image.cache.ImageCacheFactory;
import com.cyvotia.app384036.image.decode.BitmapLoader;
import com.cyvotia.app384036.net.Downloader;
import com.cyvotia.app384036.net.FallbackDownloader;
import com.cyvotia.app384036.net.HttpDownloader;
import com.cyvotia.app384036.net.UrlDownloader;

import java.io.IOException;

public final class ImageModule extends ModuleBase {
	
	private ImageCache imageCache;
	private AppCacheStore imageStore;
	
	private BitmapLoader imageLoader;
	private Downloader imageSync;

	public ImageModule() {				
	}
	
	protected final boolean initialize(Context context)
		throws IOException,
			ClassNotFoundException,
			IllegalAccessException,
			InstantiationException {
		
		HttpDownloader httpDraw = new HttpDownloader(context);
		UrlDownloader urlDraw = new UrlDownloader(context);
		// Same 5,242,880-byte default as the feed downloaders, read under
		// image.provider.maxDataSizeBytes.
		httpDraw.setMaxSize(
				ConfigProperties.getInstance()
					.getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		urlDraw.setMaxSize(httpDraw.getMaxSize());
		
		imageSync = new FallbackDownloader(httpDraw, urlDraw);
		imageSync.init(context);

		imageLoader = new BitmapLoader(imageSync);
		
		imageCache = new ImageCache(context);
		
		imageCache.setProvider(imageLoader);
		imageCache.setFactory(new ImageCacheFactory(imageCache));
		
		// Provider, factory and attempt limit (default 5) are all set before init and before
		// stored entries are loaded into the cache.
		imageCache.setMaxAttempts(
				ConfigProperties.getInstance()
					.getInt("image.cache.maxAttempts", 5));
		imageCache.init(context);
		
		imageStore = new AppCacheStore("image.cache");
		// Stored entries are loaded only after the cache has been initialized.
		imageStore.loadFrom(context, imageCache);
	
		return true;
	}
	
	/**
	 * persist calls this only after initialize returned true, so imageStore and imageSync are set.
	 * The cache is saved before its downloader is released.
	 */
	protected final void release(Context context) throws IOException {
		imageStore.save(context, imageCache);
		imageSync.release(context);
		super.release(context);
	}
	
	/**
	 * imageCache is null before the first initialize, so a start before restore only reaches the
	 * base class.
	 */
	public final void start(Context context) {
		if (imageCache != null) {
			imageCache.onAttach();
		}
		
		super.start(context);
	}
	
	public final void resume(Context context) {
		if (imageCache != null) {
			imageCache.onResume();
		}
		
		super.resume(context);
	}
	
	public final ImageCache getImageCache() {
		return imageCache;
	}
}

/*
 * Builds a fresh, unloaded ImageCacheRef for a lookup key treated as its URL. The thumbnail size
 * comes from config with a default of 100 by 100, and the ref is bound to the given ImageCache.
 */
package com.cyvotia.app384036.image.cache;

import com.cyvotia.app384036.cache.Cacheable;
import com.cyvotia.app384036.cache.CacheLookup;
import com.cyvotia.app384036.config.ConfigProperties;

public final class ImageCacheFactory implements CacheLookup {

	public ImageCacheFactory(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	private ImageCache imageCache;

	@Override
	public final Cacheable find(Comparable url) {
		ImageCacheRef imageCacheRef = new ImageCacheRef();
		// The lookup key must be a String; any other Comparable throws ClassCastException here.
		imageCacheRef.setUrl((String)url);
		imageCacheRef.setThumbnailWidth(ConfigProperties.getInstance().getInt("image.thumbnail.width",100));
		imageCacheRef.setThumbnailHeight(ConfigProperties.getInstance().getInt("image.thumbnail.height",100));
		imageCacheRef.setImageCache(imageCache);
		return imageCacheRef;
	}
}

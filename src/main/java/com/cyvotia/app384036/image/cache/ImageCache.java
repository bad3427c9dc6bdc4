/*
 * Sets up the bitmap cache. Capacities, default TTL, byte budget and reap cycle come from
 * ConfigProperties with fallback defaults. Each stored ImageCacheRef is linked back to this cache
 * so its fetch can reach the BitmapLoader provider held here.
 */
package com.cyvotia.app384036.image.cache;

import android.content.Context;

import com.cyvotia.app384036.cache.Cacheable;
import com.cyvotia.app384036.cache.loader.CacheLoader;
import com.cyvotia.app384036.config.ConfigProperties;
import com.cyvotia.app384036.image.decode.BitmapLoader;
import com.cyvotia.app384036.util.StorageUtils;

public final class ImageCache extends CacheLoader {

	private BitmapLoader provider;

	@Override
	public final boolean store(Comparable comparable, Cacheable cacheable) {
		// Only ImageCacheRef entries can be stored; any other Cacheable throws ClassCastException
		// here.
		ImageCacheRef imageCacheRef = (ImageCacheRef) cacheable;
		imageCacheRef.setImageCache(this);
		return super.store(comparable, imageCacheRef);
	}

	public ImageCache(Context context) {
		super(context, ConfigProperties.getInstance().getInt("image.cache.initialCapacity",1), ConfigProperties.getInstance().getInt("image.cache.maxCapacity",200));
	}

	@Override
	public final void init(Context context) {
		super.init(context);

		// The default of 10 * 60 * 1000 ms is ten minutes.
		this.setDefaultTtl(ConfigProperties.getInstance().getLong("image.cache.defaultTTL",10 * 60 * 1000));

		// Both branches default to 5 * 1024 * 1024 = 5,242,880 bytes but read different keys, so
		// external storage can get its own budget.
		if (StorageUtils.isExternalStorageMounted()) {
			this.setMaxCapacityBytes(ConfigProperties.getInstance().getLong("image.cache.maxSDCapacityBytes",5 * 1024 * 1024));
		} else {
			this.setMaxCapacityBytes(ConfigProperties.getInstance().getLong("image.cache.maxCapacityBytes",5 * 1024 * 1024));
		}

		// The default of 60 * 1000 ms reaps once a minute.
		this.setReapCycle(ConfigProperties.getInstance().getLong("image.cache.reapCycle",60 * 1000));
	}

	public final BitmapLoader getProvider() {
		return provider;
	}

	public final void setProvider(BitmapLoader provider) {
		this.provider = provider;
	}
}

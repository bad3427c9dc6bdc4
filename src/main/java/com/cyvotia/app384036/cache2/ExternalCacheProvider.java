/*
 * Resolves the app's cache directory from the platform's external cache directory and remembers
 * the result in the inherited cacheDir field. When external storage is unmounted, or the platform
 * reports no directory, it defers to the SD-card path built by SdCardCacheProvider. Only the first
 * call does this work.
 */
package com.cyvotia.app384036.cache2;

import android.content.Context;

import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.util.StorageUtils;

import java.io.File;

public final class ExternalCacheProvider
    extends SdCardCacheProvider
{
    @Override
    public final File getCacheDir(Context context)
    {
        // Later calls return the stored File even if the storage state has changed since.
        if (this.cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted())
            {
                // May return null; the else-if branch below handles that case.
                this.cacheDir = context.getExternalCacheDir();
                if ((this.cacheDir != null) && (!this.cacheDir.exists()))
                {
                    if (!this.cacheDir.mkdirs())
                    {
                        LogModule.getLogger().debug("Failed to create cache path [" + this.cacheDir + "]");
                        this.cacheDir = super.getCacheDir(context);
                    }
                }
                else if (this.cacheDir == null)
                {
                    // no external cache dir reported: fall back to the SD card path
                    this.cacheDir = super.getCacheDir(context);
                }
            }
            else
            {
                // The field is still null here, so the superclass computes its own path.
                this.cacheDir = super.getCacheDir(context);
            }
        }
        return this.cacheDir;
    }
}

/*
 * Builds a cache directory under external storage at Android/data/<package>/cache, creating it if
 * needed. It defers to BaseCacheProvider when storage is unmounted or creation fails, and keeps
 * the first result for all later calls.
 */
package com.cyvotia.app384036.cache2;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.util.StorageUtils;

import java.io.File;

public class SdCardCacheProvider
    extends BaseCacheProvider
{
    /**
     * Shared with subclasses; null means not yet resolved.
     */
    protected File cacheDir = null;

    @Override
    public File getCacheDir(Context context)
    {
        if (this.cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted())
            {
                // For a package named com.example.app this gives <external
                // root>/Android/data/com.example.app/cache/.
                this.cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
                // mkdirs is tried only when the directory is missing, so an existing directory is
                // used as is.
                if ((!this.cacheDir.exists()) && (!this.cacheDir.mkdirs()))
                {
                    LogModule.getLogger().debug("Failed to create cache path [" + this.cacheDir + "]");
                    this.cacheDir = super.getCacheDir(context);
                }
            }
            else
            {
                this.cacheDir = super.getCacheDir(context);
            }
        }
        return this.cacheDir;
    }
}

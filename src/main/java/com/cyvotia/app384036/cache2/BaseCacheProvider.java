/*
 * Default CacheDirectoryProvider that answers every request with the given Context's
 * getCacheDir().
 */
package com.cyvotia.app384036.cache2;

import android.content.Context;

import java.io.File;

public class BaseCacheProvider
    implements CacheDirectoryProvider
{
    /**
     * The application's internal cache directory.
     */
    public File getCacheDir(Context context)
    {
        return context.getCacheDir();
    }
}

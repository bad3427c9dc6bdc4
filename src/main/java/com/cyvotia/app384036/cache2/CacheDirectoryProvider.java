/*
 * Contract for objects that choose a cache directory for a given Android context.
 */
package com.cyvotia.app384036.cache2;

import android.content.Context;

import java.io.File;

public abstract interface CacheDirectoryProvider
{
    public abstract File getCacheDir(Context context);
}

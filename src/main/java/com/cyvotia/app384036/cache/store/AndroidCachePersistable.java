/*
 * Stores one cacheable object in its own file inside the platform cache directory, named by the
 * subclass's getFileName. Reading and writing come from FilePersistable through openInput and
 * openOutput. persist and reload wrap save and load, so any exception is reported and turned into
 * false. A hard refresh deletes that file, and getSize measures it.
 */
package com.cyvotia.app384036.cache.store;

import android.content.Context;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.cache.Cacheable;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.module.LogModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Android-specific implementation of cacheable.  Combines persistence
 * and cacheable to give you file-based resource access to files on a cache directory.
 */
public abstract class AndroidCachePersistable extends FilePersistable implements Cacheable {

    /**
     * Resolved on first use and reused afterwards, so later contexts and later changes to
     * getFileName's result do not move the file.
     */
    private File cacheFile;
    public final File getCacheFile(Context ctx) {
        if (cacheFile == null) {
            File dir = new File(ModuleManager.getInstance().getPlatformModule().getPlatform().getCacheDir(ctx).getAbsolutePath());
            cacheFile = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }
        return cacheFile;
    }

    @Override
    public final long getSize(Context ctx) {
        long size = 0;
        File file = getCacheFile(ctx);
        if (file != null && file.exists()) {
            // A missing file counts as size 0.
            size = file.length();
        }
        return size;
    }

    @Override
    public boolean refresh(Context ctx, boolean hardRefresh) {
        // Returns whether the delete succeeded; a soft refresh, or a hard one with no file
        // present, returns true.
        if (hardRefresh) {
            File file = getCacheFile(ctx);
            if (file != null && file.exists()) {
                LogModule.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
                return file.delete();
            }
        }
        return true;
    }

    /**
     * Calls through to save(); errors are reported and give false
     */
    @Override
    public final boolean persist(Context ctx) {
        boolean result;
        try {
            result = save(ctx);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            result = false;
        }
        return result;
    }

    /**
     * Calls through to load(); errors are reported and give false
     */
    @Override
    public final boolean reload(Context ctx) {
        boolean result;
        try {
            result = load(ctx);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            result = false;
        }
        return result;
    }

    /**
     * Open a stream to the cache directory and our cache file
     *
     * @throws FileNotFoundException
     */
    @Override
    protected final OutputStream openOutput(Context ctx) throws FileNotFoundException {
        File file = getCacheFile(ctx);
        // FileOutputStream creates or truncates the file, so each save replaces its whole
        // contents.
        return new FileOutputStream(file);
    }

    @Override
    protected final InputStream openInput(Context ctx) throws FileNotFoundException {
        File file = getCacheFile(ctx);
        return new FileInputStream(file);
    }

    /**
     * Becomes the last path element of the cache file; RemoteCachePersistable uses the MD5 of its
     * url.
     */
    public abstract String getFileName();
}

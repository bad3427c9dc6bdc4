package com.cyvotia.app384036.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Android-specific implementation of persistable.  Writes the cache to a file on the
 * Android internal storage.  Specific derivatives of this class must provide the location of the file.
 */
public abstract class InternalStoragePersistable extends FilePersistable {

    private String fileName;

    /**
     * fileName must be a plain name inside the app's files directory; Context.openFileOutput
     * rejects names containing a path separator.
     */
    public InternalStoragePersistable(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected final OutputStream openOutput(Context ctx) throws FileNotFoundException {
        // MODE_PRIVATE replaces any existing file and keeps it readable only by this app.
        return ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInput(Context ctx) throws FileNotFoundException {
        return ctx.openFileInput(fileName);
    }

    /**
     * Get the File pointer to this cache storage location
     *
     * @param ctx Context
     * @return File the resulting file
     */
    public final File getFile(Context ctx) {
        // Builds by hand the same files-directory path that openFileOutput writes to.
        return new File(ctx.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
    }
}

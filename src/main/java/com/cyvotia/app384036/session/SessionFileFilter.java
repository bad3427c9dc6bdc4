package com.cyvotia.app384036.session;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts only regular files whose names begin with the prefix Session uses for its filenames.
 */
public final class SessionFileFilter implements FileFilter {
    @Override
    public final boolean accept(File pathname) {
        return pathname.isFile() && pathname.getName().startsWith("session_");
    }
}

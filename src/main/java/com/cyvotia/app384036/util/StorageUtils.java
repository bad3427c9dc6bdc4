package com.cyvotia.app384036.util;

import android.os.Environment;

public final class StorageUtils {

    public static final boolean isExternalStorageMounted() {
        // True only for MEDIA_MOUNTED, so read-only media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}

/*
 * Gives the free space on external storage in bytes, computed from StatFs block counts.
 */
package com.pribero.aipingke.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space on external storage.
 */
public class StorageUtil {

    /**
     * Bytes available on external storage; 0 when it is not mounted.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both values are longs, so the product does not overflow an int, e.g. 1,000,000 blocks of
        // 4096 bytes is 4,096,000,000.
        return availableBlocks * blockSize;
    }
}

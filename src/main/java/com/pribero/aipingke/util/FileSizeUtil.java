/*
 * Adds up file lengths recursively for a path, and formats a byte count in B, KB, MB or GB with
 * two decimals.
 */
package com.pribero.aipingke.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of files and folders, and their display text.
 */
public class FileSizeUtil {

    /**
     * Size in bytes of the file, or of everything in the folder; 0 when the path does not exist.
     */
    public static long getAutoFileOrFilesSizeForLong(String filePath) {
        if (filePath == null) {
            return 0;
        }
        return getSize(new File(filePath));
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        // A folder adds only its children's lengths; the folder entry itself counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null on an I/O error, and that folder then adds nothing.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as text with two decimals in the largest fitting unit: "512.00B", "1.50KB", "2.25MB",
     * "1.00GB"; 0 gives "0B".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        } else {
            return df.format((double) fileS / 1073741824) + "GB";
        }
    }
}

/*
 * Deletes a file or a whole folder tree by walking it depth first.
 */
package com.pribero.aipingke.util;

import java.io.File;

/**
 * Removes cached files.
 */
public class DataCleanManager {

    /**
     * Deletes the file at the path, or the folder with everything in it; a missing path is left
     * alone.
     */
    public static void deleteFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        deleteFile(new File(filePath));
    }

    private static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a folder that is not empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null on an I/O error; then only the delete of the folder itself is
            // tried.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}

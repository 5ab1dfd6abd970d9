/*
 * Builds the app's image folder path and creates the folder on demand. Writes bitmaps into it, or
 * into another folder, as full-quality JPEG files, and decodes image files scaled down to a target
 * size. Both save methods go through writeJpeg, which deletes a half-written file, so callers can
 * test whether the returned file exists. getSmallBitmap decodes twice: once for the size only,
 * then for the pixels at the chosen sample size.
 */
package com.pribero.aipingke.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The app's image folder (image cache, saved and cropped pictures) and the bitmap files in it.
 */
public class BaseFileUtils {

    private static final String IMAGE_FOLDER = "aipingke" + File.separator + "image" + File.separator;

    /**
     * The image folder, ending with a separator: on external storage when it is mounted, else in
     * the app's cache folder.
     */
    public static String getImageCachePath(Context context) {
        File root;
        // External storage is used only when it is mounted and has a directory; otherwise the
        // app's internal cache folder is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory() != null) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = context.getCacheDir();
        }
        return root.getAbsolutePath() + File.separator + IMAGE_FOLDER;
    }

    public static void createImageCacheFolder(Context context) {
        File folder = new File(getImageCachePath(context));
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Writes the bitmap as a JPEG under a new name in the image folder and gives the file, which
     * is missing if it could not be written.
     */
    public static File saveBitmapFile(Context context, Bitmap bitmap) {
        // The folder must exist before the stream is opened, or opening the file would fail.
        createImageCacheFolder(context);
        // A random UUID name keeps new saves from overwriting earlier ones.
        File file = new File(getImageCachePath(context), UUID.randomUUID() + ".jpg");
        writeJpeg(bitmap, file);
        return file;
    }

    /**
     * Writes the bitmap as a JPEG named fileName in the folder path and gives its full path; the
     * file is missing if it could not be written.
     */
    public static String savePicture(Bitmap bitmap, String path, String fileName) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        writeJpeg(bitmap, file);
        return file.getAbsolutePath();
    }

    private static void writeJpeg(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports failure by returning false rather than throwing, so it is turned
            // into an IOException that shares the delete path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("JPEG compression failed");
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file, so a missing file marks a failed save.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
        }
    }

    /**
     * Decodes the image file scaled down by a power of two so it is not much larger than
     * reqWidth x reqHeight.
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset here, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A zero or negative requested size keeps the full size (sample size 1).
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample size while the halved image still covers the request on both
            // sides. For example, 4000x3000 with a request of 1000x750 tries 2 (2000x1500 fits),
            // then 4 (1000x750 fits); 8 fails, so the result is 4.
            while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}

/*
 * Loads, shrinks, rotates and rescales bitmaps. getimage reads only the image bounds first to
 * choose a subsampling factor that brings the image near 480x800. It then decodes at that factor
 * and re-encodes as JPEG at falling quality until the bytes fit under 100 KB. getPicRotate and
 * rotaingImageView let callers turn a photo upright from its Exif orientation, and
 * bitmapBigOrSmall scales the loaded result to a target width.
 */
package com.pribero.aipingke.cropper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片压缩/缩放/旋转
 */
public class CompressImageUtils {

    /**
     * 按比例缩小后读入的最大宽高
     */
    private static final float MAX_WIDTH = 480f;
    private static final float MAX_HEIGHT = 800f;
    /**
     * 质量压缩后的最大大小 (KB)
     */
    private static final int MAX_SIZE_KB = 100;

    /**
     * 读入图片: 先按比例缩小到 480x800 以内, 再按质量压缩到 100KB 以内
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int be = 1;
        // The longer side decides the factor: a 3000x2000 landscape image gives be =
        // (int)(3000/480) = 6, and a 1000x3000 portrait gives (int)(3000/800) = 3. Images within
        // bounds keep 1, and the decoder may round the factor down to a power of two.
        if (w >= h && w > MAX_WIDTH) {
            be = (int) (w / MAX_WIDTH);
        } else if (w < h && h > MAX_HEIGHT) {
            be = (int) (h / MAX_HEIGHT);
        }
        if (be <= 0) {
            be = 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = be;
        // An unreadable file decodes to null, which compressImage passes straight back.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        return compressImage(bitmap);
    }

    /**
     * 质量压缩, 每次降低 10, 直到小于 100KB
     */
    private static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Size is counted in whole KB, so 100.9 KB counts as 100 and ends the loop. Quality steps
        // 100, 90, and so on down to 10, and stops there even if the image is still over the
        // limit, so there are at most ten encodes.
        while (baos.toByteArray().length / 1024 > MAX_SIZE_KB && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        // If the JPEG bytes cannot be decoded, the uncompressed input bitmap is returned instead.
        return bitmap == null ? image : bitmap;
    }

    /**
     * 读取照片的旋转角度 (Exif)
     */
    public static int getPicRotate(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag, or any orientation other than the three plain rotations (mirrored
            // ones included), gives 0; an unreadable file is logged and also gives 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The input bitmap is not recycled here; the caller keeps ownership of it.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读入图片并按宽度等比缩放到 width
     */
    public static Bitmap bitmapBigOrSmall(String path, int width) {
        Bitmap bitmap = getimage(path);
        // An unreadable file, a zero-width bitmap or a width of 0 or less returns the loaded
        // bitmap unscaled.
        if (bitmap == null || bitmap.getWidth() == 0 || width <= 0) {
            return bitmap;
        }
        // Both axes use the same factor to keep the aspect ratio: a 480-wide bitmap with width 720
        // scales by 1.5.
        float scale = (float) width / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

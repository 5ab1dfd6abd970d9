/*
 * Compresses one image file into a new JPEG in the app cache directory. Callers chain get, putGear
 * and load, then call imageCompress. It picks a longest-side limit and a quality from the gear,
 * decodes with a power-of-two sample size, turns the bitmap upright from its Exif orientation and
 * writes it out. load must come before imageCompress, since the file path is read from it.
 */
package com.pribero.aipingke.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: get(context).putGear(档位).load(文件).imageCompress() 得到压缩后的文件 (在缓存目录)
 * 档位越高压得越小: 1 最长边 1920 质量 90, 2 最长边 1600 质量 75, 3 最长边 1280 质量 60
 */
public class ImageCompress {

    public static final int FIRST_GEAR = 1;
    public static final int SECOND_GEAR = 2;
    public static final int CUSTOM_GEAR = 3;

    private Context mContext;
    /**
     * Gear 3 until putGear changes it; any value other than 1 or 2 also gets the gear-3 settings.
     */
    private int gear = CUSTOM_GEAR;
    private File mFile;

    private ImageCompress(Context context) {
        mContext = context;
    }

    public static ImageCompress get(Context context) {
        return new ImageCompress(context);
    }

    public ImageCompress putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public ImageCompress load(File file) {
        this.mFile = file;
        return this;
    }

    /**
     * 压缩并保存, 返回新文件; 读不出图片时为 null
     */
    public File imageCompress() {
        int maxSide;
        int quality;
        if (gear == FIRST_GEAR) {
            maxSide = 1920;
            quality = 90;
        } else if (gear == SECOND_GEAR) {
            maxSide = 1600;
            quality = 75;
        } else {
            maxSide = 1280;
            quality = 60;
        }
        String path = mFile.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size while the halved side stays at or above maxSide: a 5000-pixel
        // side with maxSide 1280 gives 2 (2500), then 1250 is below 1280 and stops, so the decoded
        // long side is 2500.
        while (longSide / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Exif is read from the original file, because the decoded bitmap carries no orientation.
        int rotate = CompressImageUtils.getPicRotate(path);
        if (rotate != 0) {
            bitmap = CompressImageUtils.rotaingImageView(rotate, bitmap);
        }
        // Each call writes a new time-stamped file; earlier outputs are not removed here.
        File out = new File(mContext.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write returns null, which CropHelper reports through onFailed; the stream
            // is still closed in finally.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out;
    }
}

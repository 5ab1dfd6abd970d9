/*
 * Mutable settings shared by CropHelper and its handler: whether to crop and compress, the crop
 * aspect ratio and output size (300x300 by default), and the Uri where the camera and crop screen
 * write. The constructor picks a fresh Uri in the external cache directory.
 */
package com.pribero.aipingke.cropper;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 拍照/选图裁剪的参数; uri 为拍照和裁剪结果保存的位置
 */
public class CropParams {

    public static final int DEFAULT_OUTPUT = 300;

    public Context context;
    public Uri uri;

    /**
     * 是否裁剪
     */
    public boolean enable = true;
    /**
     * 裁剪后是否再压缩
     */
    public boolean compress = false;

    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = DEFAULT_OUTPUT;
    public int outputY = DEFAULT_OUTPUT;

    public CropParams(Context context) {
        this.context = context;
        refreshUri();
    }

    /**
     * 换一个新的保存位置 (每次拍照/选图前调用, 避免覆盖上一次的结果)
     */
    public void refreshUri() {
        File dir = context.getExternalCacheDir();
        // Only the Uri is built; the file itself is not created here.
        uri = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}

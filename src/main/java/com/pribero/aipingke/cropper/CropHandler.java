/*
 * Callbacks through which CropHelper.handleResult reports the outcome of a camera or gallery pick
 * and crop, and asks the host to start a follow-up screen; getCropParams supplies the settings it
 * reads.
 */
package com.pribero.aipingke.cropper;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 拍照/相册选图并裁剪的回调, 由 CropHelper.handleResult 调用
 */
public interface CropHandler {

    /**
     * 裁剪完成
     */
    void onPhotoCropped(Uri uri, File file);

    /**
     * 裁剪后压缩完成 (CropParams.compress 为 true 时)
     */
    void onCompressed(Uri uri, File file);

    void onCancel();

    void onFailed(String message);

    /**
     * 需要再启动一个界面 (如拍照后的裁剪) 时调用
     */
    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}

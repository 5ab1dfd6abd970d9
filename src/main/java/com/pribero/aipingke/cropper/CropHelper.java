/*
 * Builds the intents for taking a photo, picking one from the gallery and cropping, and routes the
 * activity result to a CropHandler. All three intents write to the same params.uri, which
 * handleResult reads back. A camera result with cropping on is sent to the crop screen under
 * REQUEST_CROP, while a camera result without cropping, or a crop result, goes to onPhoto. onPhoto
 * resolves the Uri to a file and reports it; when params.compress is set it also runs
 * ImageCompress and reports that file too.
 */
package com.pribero.aipingke.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照/相册选图并裁剪: 生成相应的 Intent, 并在 onActivityResult 中处理结果
 * 相册选图直接裁剪, 结果请求码 REQUEST_CROP; 拍照结果 (REQUEST_CAMERA) 再交给裁剪
 */
public class CropHelper {

    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;

    /**
     * 拍照, 照片保存到 params.uri
     */
    public static Intent buildCameraIntent(CropParams params) {
        // The camera writes its full-size photo to params.uri instead of returning a thumbnail.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /**
     * 从相册选图; 需要裁剪时带上裁剪参数, 结果保存到 params.uri
     */
    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Without cropping no output Uri is set, so the picked image comes back only in the
        // result's data Uri.
        if (params.enable) {
            putCropExtras(intent, params);
        }
        return intent;
    }

    /**
     * 裁剪 source, 结果保存到 params.uri
     */
    public static Intent buildCropFromUriIntent(Uri source, CropParams params) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        putCropExtras(intent, params);
        return intent;
    }

    private static void putCropExtras(Intent intent, CropParams params) {
        // Asks the crop screen for a JPEG of outputX by outputY at the given aspect ratio, written
        // to params.uri rather than returned inside the result intent.
        intent.putExtra("crop", "true")
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /**
     * 在 onActivityResult 中调用, 把结果交给 handler
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null) {
            return;
        }
        // Cancels under other request codes reach no handler callback.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_CROP || requestCode == REQUEST_CAMERA) {
                handler.onCancel();
            }
            return;
        }
        // Any result code other than OK or CANCELED is dropped without a callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onFailed("CropParams is null");
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            if (params.enable) {
                // 拍照完成后裁剪, 裁剪结果仍保存到 params.uri
                handler.handleIntent(buildCropFromUriIntent(params.uri, params), REQUEST_CROP);
            } else {
                onPhoto(handler, params, params.uri);
            }
        } else if (requestCode == REQUEST_CROP) {
            Uri uri = params.uri;
            File file = new File(uri.getPath());
            // 没有裁剪 (或相册未写入指定位置) 时使用选中的图片
            if (!file.exists() && data != null && data.getData() != null) {
                uri = data.getData();
            }
            onPhoto(handler, params, uri);
        }
    }

    private static void onPhoto(CropHandler handler, CropParams params, Uri uri) {
        File file = BitmapUtil.decodeUriAsFile(params.context, uri);
        // A null file (no path found) and a path with no file both end in onFailed, and nothing
        // else is reported.
        if (file == null || !file.exists()) {
            handler.onFailed("File not found: " + uri);
            return;
        }
        // onPhotoCropped is reported before compression starts, so with compress on a handler gets
        // two success calls, or one success and then one failure.
        handler.onPhotoCropped(uri, file);
        if (params.compress) {
            // Compression runs on the calling thread with the third gear: long side about 1280 and
            // quality 60.
            File compressed = ImageCompress.get(params.context).putGear(ImageCompress.CUSTOM_GEAR)
                    .load(file).imageCompress();
            if (compressed == null) {
                handler.onFailed("Compress failed: " + uri);
            } else {
                handler.onCompressed(Uri.fromFile(compressed), compressed);
            }
        }
    }
}

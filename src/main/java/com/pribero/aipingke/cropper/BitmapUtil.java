/*
 * Turns an image Uri into a local File. A content Uri is looked up in the media store for its DATA
 * path column, while any other scheme, such as file, uses the Uri path directly. It returns null
 * when the Uri is null, the query finds no row or no path is found; whether the file exists is not
 * checked here.
 */
package com.pribero.aipingke.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 图片 Uri 工具
 */
public class BitmapUtil {

    /**
     * Uri 对应的本地文件: file:// 直接取路径, content:// 从媒体库查询路径; 找不到时为 null
     */
    public static File decodeUriAsFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String path = null;
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is read; an empty cursor leaves path null.
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            return path == null ? null : new File(path);
        }
        return uri.getPath() == null ? null : new File(uri.getPath());
    }
}

/*
 * Lists videos from external MediaStore storage, sorted by title. Each entry gets a VideoInfo with
 * its file path, a numbered display name and a frame read by MediaMetadataRetriever. Results are
 * appended to an instance list, so repeated getVideo calls on one instance add the same entries
 * again.
 */
package com.pribero.aipingke.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.util.Log;

import com.pribero.aipingke.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoListUtil {
    Context mContext;
    ContentResolver contentResolver;
    String[] projection;
    private List<VideoInfo> videoInfos = new ArrayList<VideoInfo>();//视频列表

    public VideoListUtil(Context context) {
        this.mContext = context;
        contentResolver = mContext.getContentResolver();
        projection = new String[]{MediaStore.Video.Media.DATA};
    }

    public List<VideoInfo> getVideo() {
        // Only the file path column is requested.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.TITLE);
        cursor.moveToFirst();

        int fileNum = cursor.getCount();

        // The loop is bounded by getCount(). An empty result has count 0, so the loop is skipped
        // and the cursor is closed.
        for (int counter = 0; counter < fileNum; counter++) {
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            // A frame is decoded for every file on the calling thread, and the bitmap may be null.
            Bitmap bitmap = getVideoThumbnail(path);

            Log.w("", "----------------------path is: " + path);
            Log.d("", "----------------------title is: " + bitmap);
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setPath(path);
            // The name is the fixed prefix plus the row index in title order, not the file's own
            // title.
            videoInfo.setDisplayName("测试上传" + counter);
            videoInfo.setImg(bitmap);
            videoInfos.add(videoInfo);
            cursor.moveToNext();
        }
        cursor.close();

        return videoInfos;
    }

    /**
     * Returns a representative frame, or null when the path is rejected or extraction fails. The
     * finally block releases the retriever's native resources on every path.
     */
    private Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}

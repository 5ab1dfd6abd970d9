/*
 * Compresses one image file off the main thread and reports through an optional
 * OnCompressListener. Callers build the task with initImageCompressAsyncTask or the constructor,
 * chain setFile or setPathStr and the listener, then execute it. AsyncTask calls onStart before
 * the work, runs the compression in doInBackground, and hands the resulting File to onSuccess on
 * the UI thread. When pathStr is non-empty, it takes precedence over a File given through setFile.
 */
package com.pribero.aipingke.util;

import android.content.Context;
import android.os.AsyncTask;

import com.pribero.aipingke.cropper.ImageCompress;
import com.pribero.aipingke.myinterface.OnCompressListener;

import java.io.File;

/**
 * 类描述：在后台压缩图片<br>
 */
public class ImageCompressAsyncTask extends AsyncTask<Integer, Integer, File> {
    private Context                 mContext;
    private OnCompressListener onCompressListener;
    private File                    mFile;
    private String                  pathStr;

    public static ImageCompressAsyncTask initImageCompressAsyncTask(Context context) {
        ImageCompressAsyncTask imageCompress = new ImageCompressAsyncTask(context);
        return imageCompress;
    }

    public ImageCompressAsyncTask(Context context) {
        super();
        mContext = context;
    }

    public ImageCompressAsyncTask setOnCompressListener(OnCompressListener onCompressListener) {
        this.onCompressListener = onCompressListener;
        return this;
    }

    public ImageCompressAsyncTask setFile(File file) {
        this.mFile = file;
        return this;
    }

    public ImageCompressAsyncTask setPathStr(String pathStr) {
        this.pathStr = pathStr;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onCompressListener != null) {
            onCompressListener.onStart();
        }
    }

    @Override
    protected File doInBackground(Integer... params) {
        // 设置了路径时优先使用路径对应的文件
        if(!AppUtil.isEmpty(pathStr)){
            mFile = new File(pathStr);
        }
        // Compresses at gear 3 whichever file mFile now holds, then stores the result back into
        // mFile. After this step the field refers to the compressed file, not the source.
        mFile = ImageCompress.get(mContext).putGear(3).load(mFile).imageCompress();
        return mFile;
    }

    @Override
    protected void onPostExecute(File result) {
        super.onPostExecute(result);
        if (onCompressListener != null) {
            onCompressListener.onSuccess(result);
        }
    }
}

/*
 * Handles an update download: downloadApk shows the dialog on the UI thread and starts a worker
 * thread. download streams the file to app storage and posts progress back. At the end, finished
 * runs and is followed by the installer or the error callback. The show flag and the dialog are
 * shared between both threads, and every touch of the dialog from the worker goes through
 * runOnUiThread.
 */
package com.pribero.aipingke.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an update APK on a thread of its own and then hands it to the system installer.
 * Progress shows in a progress dialog on the activity; a forced download's dialog cannot be
 * cancelled. When the download fails the activity, if it is an OnDownloadApkListener, hears
 * onDownError().
 */
public class DownloadApk {

    public interface OnDownloadApkListener {
        void onDownError();
    }

    private static final String APK_NAME = "aipingke_update.apk";

    private Activity activity;
    private OnDownloadApkListener listener;
    private ProgressDialog progressDialog;
    private boolean force = false;
    private boolean show = false;

    public DownloadApk(Activity activity) {
        this.activity = activity;
        // Only an activity that implements the interface hears errors; for any other activity a
        // failed download just closes the dialog.
        if (activity instanceof OnDownloadApkListener) {
            this.listener = (OnDownloadApkListener) activity;
        }
    }

    /**
     * Marks this download as a forced update: its progress dialog can no longer be cancelled.
     */
    public void isForce() {
        // Called before downloadApk, the flag makes the dialog built there non-cancelable; called
        // after, it changes the dialog already showing.
        force = true;
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
        }
    }

    /**
     * True from the start of a download until it ends, whether it succeeds or fails.
     */
    public boolean isShow() {
        return show;
    }

    public void downloadApk(final String url) {
        show = true;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        // Progress is in whole percent, 0 to 100, matching the value computed in download.
        progressDialog.setMax(100);
        progressDialog.setCancelable(!force);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
    }

    private void download(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 15 seconds. The read timeout applies to every wait for data, not to
            // the whole download.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();
            // Any status other than 200 becomes an exception, so it takes the same error path as a
            // network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length. Then no progress is posted, and the bar
            // stays at 0 until the dialog closes.
            int length = connection.getContentLength();
            File dir = activity.getExternalFilesDir(null);
            // getExternalFilesDir gives null when shared storage is not available, so the app's
            // internal files folder is used instead.
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            // A fixed name, so each download overwrites the previous file.
            final File apk = new File(dir, APK_NAME);
            in = connection.getInputStream();
            out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            long count = 0;
            int lastProgress = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                count += read;
                if (length > 0) {
                    // count is a long, so count * 100 cannot overflow for large files; e.g.
                    // 3,000,000 of 12,000,000 bytes gives 25.
                    final int progress = (int) (count * 100 / length);
                    // Posting only when the whole percent changes keeps the UI thread to at most
                    // 101 updates, instead of one per 8 KB buffer.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(progress);
                            }
                        });
                    }
                }
            }
            out.flush();
            // finished comes first, so the dialog is gone and isShow is false before the installer
            // opens.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finished();
                    installApk(apk);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finished();
                    if (listener != null) {
                        listener.onDownError();
                    }
                }
            });
        } finally {
            // Closing happens on success and failure alike; a failure to close is only logged.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finished() {
        show = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This MIME type is what routes the view intent to the system package installer.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}

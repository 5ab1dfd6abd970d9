/*
 * Runs on its own thread: fetches the URL over HttpURLConnection and streams the body into
 * filePath, making its parent folders first. It then posts the path to the handler, whose own
 * thread gets the message. A non-200 reply or any exception ends the run without a message, and
 * the finally block always closes the streams and the connection.
 */
package com.pribero.aipingke.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture to a file; when it is saved, the handler gets what 10001 with the file path
 * as obj. A failed download sends nothing.
 */
public class DownloadPicThread extends Thread {

    private static final int DOWNLOAD_SUCCESS = 10001;

    private String url;
    private String filePath;
    private Handler handler;

    public DownloadPicThread(String url, String filePath, Handler handler) {
        this.url = url;
        this.filePath = filePath;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 seconds for the connect and for each read, so a stalled server ends the
            // thread instead of blocking it.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status but 200 returns before a file is created; the finally block still
            // disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            if (handler != null) {
                // obtainMessage fills both what and obj, so the receiver reads the path from
                // msg.obj.
                Message message = handler.obtainMessage(DOWNLOAD_SUCCESS, filePath);
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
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
}

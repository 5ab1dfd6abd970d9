/*
 * Applies one fixed set of WebSettings to the given WebView when the object is constructed. A
 * static helper deletes the WebView databases and cache directories from the app's storage. The
 * object keeps no state and exists only for its effect on the WebView.
 */
package com.pribero.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

/**
 * App 内网页的统一设置 (JavaScript, 存储, 定位, UserAgent 标记等), 以及清除网页缓存
 */
public class WebViewSettings {

    public WebViewSettings(Activity activity, WebView webView) {
        WebSettings webset = webView.getSettings();
        webset.setJavaScriptEnabled(true);// 使用JavaScript
        // 开启javascript窗口
        webset.setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许使用GPS定位功能
        webset.setGeolocationEnabled(true);
        // 设置地理定位-缓存路径
        webset.setGeolocationDatabasePath(activity.getFilesDir().getPath());
        // 设置WebView UserAgent
        webset.setUserAgentString(webset.getUserAgentString() + "AYKAPP_Android_3.0");
        webset.setAllowFileAccess(true); // 允许访问文件
        webset.setSupportZoom(true);// 设置支持缩放
        webset.setBuiltInZoomControls(false);// 不使用内置缩放控件
        webset.setDatabaseEnabled(true);// 开启数据库存储
        // Lets the page's viewport meta tag set the layout width instead of the view's own width.
        webset.setUseWideViewPort(true);
        webset.setSupportMultipleWindows(false);
        webset.setDomStorageEnabled(true);
        // LOAD_DEFAULT uses cached resources when the HTTP cache rules allow it and loads from the
        // network otherwise.
        webset.setCacheMode(WebSettings.LOAD_DEFAULT);
        // --------------图片-----------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webset.setLoadsImagesAutomatically(true);
        } else {
            webset.setLoadsImagesAutomatically(false);
        }
    }

    /**
     * 清除网页缓存: WebView 的数据库和缓存目录
     */
    public static void clearWebViewCache(Context context) {
        // A deleteDatabase failure is only logged, so the directory deletions below still run.
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each directory is removed only if it exists; deleteFile skips a missing one.
        deleteFile(new File(context.getCacheDir(), "webviewCacheChromium"));
        deleteFile(new File(context.getCacheDir(), "org.chromium.android_webview"));
        deleteFile(new File(context.getFilesDir().getParent(), "app_webview"));
    }

    /**
     * Deletes children before their directory because File.delete only removes an empty directory.
     * If listFiles returns null (an I/O error), the children are skipped.
     */
    private static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}

/*
 * Both the older openFileChooser overloads and onShowFileChooser hand the page's callback to the
 * shared FileChooserImplForAndroid and then start the image intent from the fragment, so the
 * result comes back through the fragment. With no chooser set, the older path answers null and the
 * newer one returns false.
 */
package com.pribero.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pribero.aipingke.base.BaseFragment;

/**
 * Fragment 中网页的 WebChromeClient: 网页选择文件时由 Fragment 发起选图, 结果在 Fragment 的
 * onActivityResult 中返回 (请求码 1 为 5.0 以下, 2 为 5.0 及以上)
 */
public class TYSFragmentWebChromeClient extends WebChromeClient {

    private BaseFragment fragment;
    private WebView mWebView;
    private TYSWebChromeClient.FileChooserImplForAndroid mFileChooserImplForAndroid;

    public TYSFragmentWebChromeClient(BaseFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.mWebView = webView;
    }

    public void setmFileChooserImplForAndroid(TYSWebChromeClient.FileChooserImplForAndroid fileChooserImplForAndroid) {
        this.mFileChooserImplForAndroid = fileChooserImplForAndroid;
    }

    // 5.0 以下网页选择文件 (系统按名称调用)
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The accept type and capture hints are dropped, so every overload starts the same image
        // intent.
        openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (mFileChooserImplForAndroid == null) {
            // Answering null ends the page's pending request instead of leaving it waiting.
            uploadMsg.onReceiveValue(null);
            return;
        }
        mFileChooserImplForAndroid.UploadMessage(uploadMsg);
        fragment.startActivityForResult(TYSWebChromeClient.createImageIntent(), TYSWebChromeClient.REQUEST_FILE_CHOOSER);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        if (mFileChooserImplForAndroid == null) {
            // Returning false means this client keeps no reference to the callback.
            return false;
        }
        mFileChooserImplForAndroid.UploadMessageForAndroid5(filePathCallback);
        fragment.startActivityForResult(TYSWebChromeClient.createImageIntent(),
                TYSWebChromeClient.REQUEST_FILE_CHOOSER_FOR_ANDROID_5);
        // true means the callback will be answered later, from the fragment's result.
        return true;
    }
}

/*
 * Connects the app's WebView to its host screen in three ways. Page titles go to an onTitle
 * listener. File-chooser requests hand the WebView's callback to a FileChooserImplForAndroid and
 * open a system image picker through the BaseActivity. Full-screen video swaps the content layout
 * for the video container. The activity gets the picked image in onActivityResult under
 * REQUEST_FILE_CHOOSER or REQUEST_FILE_CHOOSER_FOR_ANDROID_5 and must pass it to the callback it
 * was given. mCustomView and mCustomViewCallback hold the single full-screen view:
 * onShowCustomView sets them, onHideCustomView clears them, and inCustomView reports which state
 * is current.
 */
package com.pribero.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pribero.aipingke.base.BaseActivity;

/**
 * App 内网页的 WebChromeClient: 页面标题回调, 网页选择文件 (交给界面保存回调, 选图结果在
 * onActivityResult 中返回: 请求码 1 为 5.0 以下, 2 为 5.0 及以上), 网页视频全屏
 * (全屏时隐藏 contentView, 把视频放入 videoView 并横屏)
 */
public class TYSWebChromeClient extends WebChromeClient {

    /**
     * 页面标题
     */
    public interface onTitle {
        void getTitle(String title);
    }

    /**
     * 网页选择文件: 界面保存回调, 在 onActivityResult 中把选中的图片交给它
     */
    public interface FileChooserImplForAndroid {
        void UploadMessage(ValueCallback<Uri> uploadMessage);

        void UploadMessageForAndroid5(ValueCallback<Uri[]> uploadMessageForAndroid5);
    }

    /**
     * These are the request codes the host compares in onActivityResult to decide which saved
     * callback gets the picked image: the single-Uri one or the Uri-array one.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_FILE_CHOOSER_FOR_ANDROID_5 = 2;

    private BaseActivity activity;
    private WebView mWebView;
    private LinearLayout mContentView;
    private FrameLayout videoView;
    private onTitle onTitle;
    private FileChooserImplForAndroid mFileChooserImplForAndroid;

    /**
     * Non-null exactly while a video is full screen; it is the guard that makes show and hide each
     * take effect only once.
     */
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    /**
     * @param contentView 网页所在的布局, 视频全屏时隐藏; 可为 null (不支持全屏)
     * @param videoView   视频全屏时的容器; 可为 null (不支持全屏)
     */
    public TYSWebChromeClient(Activity activity, WebView webView, LinearLayout contentView, FrameLayout videoView) {
        // The cast throws ClassCastException for any activity that is not a BaseActivity.
        this.activity = (BaseActivity) activity;
        this.mWebView = webView;
        this.mContentView = contentView;
        this.videoView = videoView;
    }

    public void setOnTitle(onTitle onTitle) {
        this.onTitle = onTitle;
    }

    public void setmFileChooserImplForAndroid(FileChooserImplForAndroid fileChooserImplForAndroid) {
        this.mFileChooserImplForAndroid = fileChooserImplForAndroid;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (onTitle != null) {
            onTitle.getTitle(title);
        }
    }

    // 5.0 以下网页选择文件 (系统按名称调用)
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg);
    }

    /**
     * All three overloads end here. With no chooser handler set, the callback is answered with
     * null at once, so the request is completed rather than left open.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (mFileChooserImplForAndroid == null) {
            uploadMsg.onReceiveValue(null);
            return;
        }
        // The callback is stored before the picker starts because the result only arrives later,
        // in the activity's onActivityResult.
        mFileChooserImplForAndroid.UploadMessage(uploadMsg);
        activity.startActivityForResult(createImageIntent(), REQUEST_FILE_CHOOSER);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        if (mFileChooserImplForAndroid == null) {
            // Returning false tells WebView that no chooser was shown, so the callback is not kept
            // here.
            return false;
        }
        mFileChooserImplForAndroid.UploadMessageForAndroid5(filePathCallback);
        activity.startActivityForResult(createImageIntent(), REQUEST_FILE_CHOOSER_FOR_ANDROID_5);
        return true;
    }

    /**
     * Wraps an ACTION_GET_CONTENT request for any openable image type in a system chooser, so the
     * user picks which app supplies it.
     */
    static Intent createImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return Intent.createChooser(intent, "选择图片");
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Without both containers, full screen is refused and the callback is told straight away
        // that the view is hidden.
        if (videoView == null || mContentView == null) {
            callback.onCustomViewHidden();
            return;
        }
        // A second show while one is already active is refused the same way, so the first view
        // stays in place.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        // Hiding the content layout and filling videoView with the player view gives the video the
        // whole area; the window flag and the landscape lock complete the switch.
        mContentView.setVisibility(View.GONE);
        videoView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVisibility(View.VISIBLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
        // There is nothing to undo when no video is full screen, which also makes repeated calls
        // return without effect.
        if (mCustomView == null) {
            return;
        }
        videoView.removeView(mCustomView);
        videoView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        // Cleared before the callback runs, so if that call re-enters onHideCustomView it returns
        // early.
        mCustomView = null;
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Always restores portrait, whatever the orientation was before full screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 是否正在全屏播放网页视频
     */
    public boolean inCustomView() {
        return mCustomView != null;
    }
}

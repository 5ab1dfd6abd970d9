/*
 * Routes link clicks from a fragment's WebView and manages that fragment's loading dialog. Web
 * links open in a new WebViewActivity, while other schemes, and pages in "other site" mode or
 * carrying an error or native marker, load in place. A failed load shows an error page whose URL
 * carries the error marker. Because of that marker, links from the error page stay in the same
 * view.
 */
package com.pribero.webview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.MatchUtil;

public class TYSFragmentWebViewClient extends WebViewClient {
    private BaseFragment activity;
    private WebView mWebView;
    private boolean showLoading;
    private TYSWebViewClient.WebStatusListener listener;
    /**
     * Set to 1 once any started URL contains the othersite marker, and never reset, so every later
     * web link loads in this same WebView.
     */
    private int isOhter;

    public TYSFragmentWebViewClient(BaseFragment activity, WebView mwebView, boolean showLoading) {
        this.mWebView = mwebView;
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("fragmentUrl", url);
        String uu = url.toLowerCase();
        if ((uu.startsWith("http://") || uu.startsWith("https://"))) {//如果是网页协议
            // The markers are lowercased to match the lowercased URL. For example,
            // ".../page?@aykAPP_err" becomes "...?@aykapp_err", so it still matches.
            if (isOhter == 1 || uu.contains("@aykAPP_err".toLowerCase()) || uu.contains("@aykAPP_native".toLowerCase())) {
                //其他站点或带错误/本地标记时，在本页继续打开
                view.loadUrl(url);
            } else {
                //否则用新的WebViewActivity打开
                WebViewActivity.startAction(activity.getActivity(), "", url, "", "", "", 0);
            }
        } else {//非网页协议，直接加载
            view.loadUrl(url);
        }
        // Always true, so the WebView never navigates by itself; every load happens through the
        // explicit loadUrl or startAction above.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (showLoading) {
            activity.showLoadingDialog();
            Log.d("", "======start_url=====" + url);
            // Fallback so the dialog closes after 4000 ms even if onPageFinished never fires;
            // dismissing again after onPageFinished has already closed it is the expected path.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.dismissLoadingDialog();
                }
            }, 4000);
        }
        String uu = url.toLowerCase();
        if (uu.contains("@aykAPP_othersite".toLowerCase())) {
            isOhter = 1;
        }
        if (listener != null && (isOhter == 1)) {
            listener.start();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.dismissLoadingDialog();
        if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);//如果设置了不显示图片则设置显示
        }
        if (listener != null) {
            listener.loadFinish();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Appends the marker as a query: "a?x=1" becomes "a?x=1&@aykAPP_err", and "a" becomes
        // "a?@aykAPP_err".
        if (failingUrl.contains("?")) {
            MatchUtil.showNetError(view, errorCode, description, failingUrl + "&@aykAPP_err");
        } else {
            MatchUtil.showNetError(view, errorCode, description, failingUrl + "?@aykAPP_err");
        }
    }

    public void setListener(TYSWebViewClient.WebStatusListener listener) {
        this.listener = listener;
    }
}

/*
 * Routes link clicks from an activity's WebView and injects a login script on pages from listed
 * domains. Each URL passes a keyboard handler first, then an unsupported-video check, then an
 * "open_h5" intent launch. After that, web links either open a new WebViewActivity or load in
 * place, using the same markers and sticky "other site" flag as the fragment client. Once a page
 * finishes, its host is compared with Constants.DOMAIN_NAME, and a match runs webLogin with the
 * stored uid and token.
 */
package com.pribero.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cmb.pb.util.CMBKeyboardFunc;

import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.MatchUtil;
import com.pribero.aipingke.util.SharedPreUtil;

public class TYSWebViewClient extends WebViewClient {
    private BaseActivity activity;
    private LinearLayout mContentView;
    private WebView mWebView;
    private FrameLayout videoView;
    private WebStatusListener listener;
    /**
     * Becomes 1 on the first started URL with the othersite marker and stays 1; it gates both
     * listener callbacks and in-place loading.
     */
    private int isOhter;

    public TYSWebViewClient(Activity activity, WebView mwebView, LinearLayout contentView, FrameLayout videoView) {
        this.videoView = videoView;
        mContentView = contentView;
        this.mWebView = mwebView;
        this.activity = (BaseActivity) activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("weburl", "==shouldurl==" + url);
        //键盘处理被拦截时，则不做后续处理，直接return
        CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(activity);
        // Runs before any other check; when it handles the URL, nothing below runs, including the
        // video and intent routing.
        if (kbFunc.HandleUrlCall(mWebView, url)) {
            return true;
        }

        String lowercaseurl = url.toLowerCase();
        /**
         * k.youku.com播放flv格式视频不能用webview播放
         */
        if ((lowercaseurl.contains("flv".toLowerCase()) && lowercaseurl.contains("k.youku.com".toLowerCase())) ||
                (lowercaseurl.length() > 4 && lowercaseurl.substring(lowercaseurl.length() - 4, lowercaseurl.length()).contains(".flv".toLowerCase()))) {
            activity.showShortToast("暂不支持该视频播放");
        } else {
            try {
                // Uses the original-case url; the intent hands the URL to whatever app resolves
                // it, and returning true keeps the WebView from loading it.
                if (!AppUtil.isEmpty(url) && url.contains("//open_h5")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed launch, such as no app handling the intent, still consumes the URL, so
                // the page stays where it is.
                return true;
            }
            if ((lowercaseurl.startsWith("http://") || lowercaseurl.startsWith("https://"))) {//如果是网页协议
                // Links on a failed-load page carry the error marker, so they reload here instead
                // of opening another activity.
                if (isOhter == 1 || lowercaseurl.contains("@aykAPP_err".toLowerCase()) || lowercaseurl.contains("@aykAPP_native".toLowerCase())) {
                    //其他站点或带错误/本地标记时，在本页继续打开
                    view.loadUrl(url);
                } else {
                    //否则用新的WebViewActivity打开
                    WebViewActivity.startAction(activity, "", url, "", "", "", 0);
                }
            } else {//非网页协议，直接加载
                view.loadUrl(url);
            }
        }
        return true;
    }

    public void setListener(WebStatusListener listener) {
        this.listener = listener;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.d("webstarturl", "==starturl==" + url);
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
        // Unlike onPageStarted's sibling in the fragment client, loadFinish fires only in "other
        // site" mode.
        if (listener != null && (isOhter == 1)) {
            listener.loadFinish();
        }
        // Stops at the first matching domain so the script is injected at most once per finished
        // page.
        for (int i = 0; i < Constants.DOMAIN_NAME.length; i++) {
            if (isHostInDomain(url, Constants.DOMAIN_NAME[i])) {
                webLogin(mWebView);
                break;
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (failingUrl.contains("?")) {
            MatchUtil.showNetError(view, errorCode, description, failingUrl + "&@aykAPP_err");
        } else {
            MatchUtil.showNetError(view, errorCode, description, failingUrl + "?@aykAPP_err");
        }
    }

    private static boolean isHostInDomain(String url, String domain) {
        if (AppUtil.isEmpty(url) || AppUtil.isEmpty(domain)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        String d = domain.toLowerCase();
        // A leading dot is dropped, so ".example.com" matches host "example.com" and
        // "m.example.com" (suffix ".example.com"), but not "badexample.com".
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        return host.equals(d) || host.endsWith("." + d);
    }

    public void webLogin(WebView mWebView) {
        String token = SharedPreUtil.getToken(activity);
        String uid = SharedPreUtil.getUid(activity);
        String apiurl = "https://passport.example/V3/App/";
        // The script returns early when the page has no G_pst object; otherwise it inserts an
        // async script tag whose URL carries uid, token and G_pst.appid, before the first script
        // element.
        String ygAppSrc = "(function(){if (typeof G_pst == 'undefined' ) return; var ga = document.createElement('script'); ga.type = 'text/javascript'; ga.async = true; ga.src = '" + apiurl + "/SSO/SSO/appTokenTracker?uid=" + uid + "&token=" + token + "&appid='+ G_pst.appid; var s = document.getElementsByTagName('script')[0]; s.parentNode.insertBefore(ga, s);})();";
        LogUtil.d("weblogin", "=   =========loginurl=========" + apiurl);
        mWebView.loadUrl("javascript:" + ygAppSrc);
    }

    public interface WebStatusListener {

        void start();

        void loadFinish();
    }
}

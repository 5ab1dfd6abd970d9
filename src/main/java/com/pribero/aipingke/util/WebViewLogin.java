/*
 * Performs a background web login by loading a passport URL that carries the user's uid and SSO
 * token into an off-screen WebView, then reading the page body through a JavaScript bridge to
 * decide success or failure. One shared instance holds the current activity, user, type, callback,
 * WebView and timer, and each login call overwrites them. The page callbacks track whether the
 * current page is on the login host. When a fully loaded page on that host finishes in type 0, its
 * HTML goes to getHTML, which posts loginSuccess or loginFail to the handler. A 15 second
 * countdown calls loginFail if no outcome arrives first, and both outcomes cancel it.
 */
package com.pribero.aipingke.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.myinterface.LoginCallback;
import com.pribero.aipingke.net.ApiUrl;

/**
 * 通过隐藏的WebView自动完成网页登录
 */
public class WebViewLogin {
    private BaseActivity context;
    private static WebViewLogin instance;
    private WebView mWebView;
    private String url;
    private Handler mHandler;
    private TimeCount time;
    private User user;
    private int type;//0 显示加载框并校验页面结果   1 登录成功时不保存用户信息
    //登录页面所在的域名
    private String loginHost;
    //当前页面是否属于登录域名
    private volatile boolean onLoginHost;
    //登录成功和失败的回调
    private LoginCallback callback;

    private WebViewLogin(BaseActivity context) {
        mHandler = new Handler();
        mWebView = null;
        this.context = context;
    }

    /**
     * Returns the single shared instance and replaces its activity with the caller's on every
     * call, so dialogs, toasts and preferences use the latest screen. Fields from an earlier login
     * stay until the next login call overwrites them.
     */
    public synchronized static WebViewLogin getInstance(BaseActivity context) {
        if (instance == null) {
            instance = new WebViewLogin(context);
        }
        instance.context = context;
        return instance;
    }

    public void login(int type, User user) {
        login(type, user, null);
    }

    /**
     * A null user fails at once: the toast appears for type 0, and the callback runs if one is
     * set. Otherwise a fresh WebView is built for this attempt.
     */
    public void login(int type, User user, LoginCallback callback) {
        this.user = user;
        this.callback = callback;
        this.type = type;
        if (user == null) {
            loginFail();
        } else {
            String token = user.getToken();
            String uid = user.getUid();
            if (type == 0) {
                context.showLoadingDialog("登录中...", false);
            }
            String url = ApiUrl.getFromApp("https://passport.portal.example/V3/App/AppData/WebViewLogin/set?uid=" + uid
                    + "&ssotoken=" + token);
            LogUtil.e("loginWebUrl==", "uid=" + uid);
            // The host is taken from the URL returned by ApiUrl.getFromApp, so the host check
            // compares against whatever host that call produces.
            loginHost = Uri.parse(url).getHost();
            // The flag is reset before loading, so a true value left by an earlier page cannot let
            // getHTML accept output.
            onLoginHost = false;
            mWebView = new WebView(context);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // The bridge is exposed under the name loginWeb, which is the name the script injected
            // in onPageFinished calls.
            mWebView.addJavascriptInterface(new JavaInter(), "loginWeb");
            mWebView.setWebViewClient(new myWebViewClient(mWebView));
            mWebView.loadUrl(url);
            startTimeCount();
        }
    }


    private class myWebViewClient extends WebViewClient {
        private WebView mWebView;

        public myWebViewClient(WebView webView) {
            mWebView = webView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("=====sssssssssss=======" + url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The flag is refreshed when a page starts, so leaving the login host clears it before
            // the bridge can be called.
            onLoginHost = isLoginHost(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onLoginHost = isLoginHost(url);
            // The script is injected only when the view reports full progress and the page is on
            // the login host. For type 1 no page check happens.
            if (view.getProgress() == 100) {
                LogUtil.e("==============loginfish================", url);
                if (type == 0 && onLoginHost) {
                    mWebView.loadUrl("javascript:window.loginWeb.getHTML(document.body.innerHTML)");
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.e("webloggin===", "fail==1");
            // Errors fail only a type 0 login. Other types are left to the timer.
            if (type == 0) {
                loginFail();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            // This overload is called for failing subresource requests too, so any failed request
            // ends a type 0 login.
            super.onReceivedError(view, request, error);
            LogUtil.e("webloggin===", "fail==2");
            if (type == 0) {
                loginFail();
            }
        }
    }

    private boolean isLoginHost(String pageUrl) {
        if (pageUrl == null || loginHost == null) {
            return false;
        }
        // Hosts are compared ignoring case. A URL with no host yields null here and returns false.
        return loginHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    public class JavaInter {
        @JavascriptInterface
        public void getHTML(String html) {
            if (!onLoginHost) {
                return;
            }
            LogUtil.e("html====", "loginhtml============" + html);
            if (!AppUtil.isEmpty(html) && html.contains("succ")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginSuccess();
                    }
                });
            } else if (!AppUtil.isEmpty(html)) {
                LogUtil.e("webloggin===", "fail==3");
                //不成功
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginFail();
                    }
                });
            }
        }
    }

    private void loginFail() {
        if (mWebView != null) {
            // The destroy is posted rather than called directly, so it runs after the current
            // callback has returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.destroy();
                }
            });
        }
        context.dismissLoadingDialog();
        if (type == 0) {
            context.showShortToast("网页登录失败");
        }
        if (callback != null) {
            callback.loginFail();
        }
        cancelTimeCount();
    }

    /**
     * For type 1 this only dismisses the dialog, stops the timer and destroys the view. Otherwise
     * it stores the uid, token, refresh token and user, sends both notifications, closes all
     * activities but one and finishes the current one. Any exception falls back to loginFail.
     */
    private void loginSuccess() {
        context.dismissLoadingDialog();
        cancelTimeCount();
        try {
            if (mWebView != null) {
                mWebView.destroy();
            }
            if (type != 1) {
                SharedPreUtil.saveString(context, "uid", user.getUid());
                SharedPreUtil.saveString(context, "token", user.getToken());
                SharedPreUtil.saveString(context, "refreshToken", user.getRefresh_token());
                SharedPreUtil.saveUser(context, user);
                context.getNotificationCenter().sendNotification("login", true);
                context.getNotificationCenter().sendNotification("loginSuccessNew", 200);
                context.showShortToast("登录成功");
                ScreenManager.getScreenManager().popAllActivityExceptOne();
                context.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginFail();
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            this.cancel();
            loginFail();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Creates a 15000 ms timer with 1000 ms ticks and stores it in time, which is the only timer
     * cancelTimeCount can stop.
     */
    public void startTimeCount() {
        time = new TimeCount(15000, 1000);
        time.start();
    }


    public void cancelTimeCount() {
        // time is null until the first login starts a timer.
        if (time != null) {
            time.cancel();
        }
    }
}

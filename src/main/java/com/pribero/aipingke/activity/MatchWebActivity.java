/*
 * Drives a WebView through MatchWebViewClient. initData loads the extra url and records its host,
 * and shouldOverrideUrlLoading routes every link the page follows. Match-module requests that lack
 * credentials are fetched through MatchUtil instead. matchUrl is shared between the link routing
 * and onActivityResult, so a login detour can resume the page it interrupted. matchHost decides,
 * for both loading and interception, which urls get uid and ssotoken.
 */
package com.pribero.aipingke.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.MatchUtil;
import com.pribero.aipingke.view.TitleBarView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 比赛页面
 * Shows a page of the match site that the match list (MatchWebFragment) opened, from the
 * "matchDetailUrl" extra. Links the page follows:
 * - the login page (passport. with ?c=sso&a=login&appid=3000) opens LoginActivity (request 100)
 *   and, once logged in, the page it was going to (its gourl) loads;
 * - a match's fixture page (&rc=Fixture&ra=list) opens MatchDetailActivity with extras gameUrl
 *   (the link, with uid and ssotoken added on the match host) and gameType (the link's gameType
 *   parameter, "" when it has none);
 * - the match list (?rm=MatchModule&rc=Game&ra=gameList) refreshes the list and closes this
 *   screen;
 * - any other link loads here, with uid and ssotoken added on the match host.
 * Match-module requests of the page without uid/ssotoken are fetched with them, as the list does.
 */
public class MatchWebActivity extends BaseActivity {

    /**
     * Markers are matched with contains, so they may sit anywhere in the url. The login marker
     * also needs "passport." in the url.
     */
    private static final String LOGIN_MARK = "?c=sso&a=login&appid=3000";
    private static final String GAME_LIST_MARK = "?rm=MatchModule&rc=Game&ra=gameList";
    private static final String FIXTURE_MARK = "&rc=Fixture&ra=list";
    private static final String REFRESH_ACTION = "com.pribero.tiyushe.activity.match.refreshList";

    private WebView mWebView;
    /**
     * The page to load after a login: set from the login link's gourl, or to the last link loaded
     * here.
     */
    private String matchUrl;
    /**
     * Host of the first url. It stays null without the extra; then no url counts as the match
     * host, so nothing gets credentials or is intercepted.
     */
    private String matchHost;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_match_web;
    }

    @Override
    public void initView() {
        new TitleBarView(baseActivity).setTitle("比赛");
        mWebView = (WebView) findViewById(R.id.match_web_webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MatchWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading dialog opened in initData closes only when a page reaches full
                // progress.
                if (newProgress == 100) {
                    dismissLoadingDialog();
                }
            }
        });
    }

    @Override
    public void initData() {
        matchUrl = getIntent().getStringExtra("matchDetailUrl");
        matchHost = matchUrl == null ? null : Uri.parse(matchUrl).getHost();
        if (matchUrl != null) {
            showLoadingDialog();
            mWebView.loadUrl(matchUrl);
        }
    }

    private boolean isMatchHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        // Compared case-insensitively. A null url or a url without a host never matches.
        return host != null && host.equalsIgnoreCase(matchHost);
    }

    /**
     * The url with uid and ssotoken added when it is a match-host url without them.
     */
    private String withIdToken(String url) {
        // The url is left unchanged only when both &uid= and &ssotoken= are present. A null url
        // fails isMatchHost first and is returned as null.
        if (isMatchHost(url) && !(url.contains("&uid=") && url.contains("&ssotoken="))) {
            return url + MatchUtil.getIdToken(mContext);
        }
        return url;
    }

    private void openMatchDetail(String url) {
        String gameType = "";
        try {
            // A parse failure is only logged, so the detail screen then opens with gameType "".
            Map<String, String> params = MatchUtil.praseUrl(url);
            if (params.get("gameType") != null) {
                gameType = params.get("gameType");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(mContext, MatchDetailActivity.class);
        intent.putExtra("gameUrl", withIdToken(url));
        intent.putExtra("gameType", gameType);
        startActivity(intent);
    }

    private class MatchWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("MatchWebActivity", "shouldOverrideUrlLoading " + url);
            // Checks run in this order, so a login link whose gourl contains a fixture or list
            // marker is still treated as a login.
            if (url.contains("passport.") && url.contains(LOGIN_MARK)) {
                try {
                    // Takes everything after "&gourl=" (7 characters) and URL-decodes it, so
                    // onActivityResult can load that page once login succeeds.
                    matchUrl = URLDecoder.decode(url.substring(url.indexOf("&gourl=") + 7), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                startActivityForResult(new Intent(mContext, LoginActivity.class), MatchUtil.LOGIN_REQUESTCODE);
            } else if (url.contains(FIXTURE_MARK)) {
                openMatchDetail(url);
            } else if (url.contains(GAME_LIST_MARK)) {
                MatchUtil.refreshGameList(mContext, REFRESH_ACTION);
                // The list is told to refresh through REFRESH_ACTION, and this screen closes
                // instead of loading the list page itself.
                finish();
            } else {
                matchUrl = withIdToken(url);
                view.loadUrl(matchUrl);
            }
            // Every branch returns true, so the WebView never navigates on its own; even ordinary
            // links are reloaded by this code.
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Newer WebViews call this form. It passes the url to the string form so both share
            // one rule.
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = null;
            // Only match-host requests that name a module, controller and action, and carry
            // neither uid nor ssotoken, are refetched with credentials.
            if (isMatchHost(url) && url.contains("?rm=MatchModule") && url.contains("&rc=") && url.contains("&ra=")
                    && !url.contains("&uid=") && !url.contains("&ssotoken=")) {
                response = MatchUtil.getPersonalWebResourceResp(mContext, url);
            }
            if (response == null) {
                // A null response from MatchUtil falls back to the WebView's own loading.
                response = super.shouldInterceptRequest(view, url);
            }
            return response;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            MatchUtil.showNetError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login leaves the current page as it is. On success the saved page loads with
        // fresh uid and ssotoken.
        if (requestCode == MatchUtil.LOGIN_REQUESTCODE && resultCode == RESULT_OK && matchUrl != null) {
            mWebView.loadUrl(withIdToken(matchUrl));
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history before closing the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

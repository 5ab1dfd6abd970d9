/*
 * Shows a match web page inside a pull-to-refresh WebView, choosing the start page from the "type"
 * argument that one of the newInterest factories stores. Pages can call the TYSNAV JavaScript
 * bridge. Link clicks are routed by shouldOverrideUrlLoading to the native login screen, the
 * comment-publishing screen, an external viewer, or back into this WebView. Personal-page requests
 * to the match server are answered by MatchUtil when it can build a response. Login and comment
 * results return through onActivityResult, which reloads the page, and the host can call goBack to
 * step back within "#page" views.
 */
package com.pribero.aipingke.activity.match;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.comment.MatchCommentPublishActivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.aipingke.util.MatchUtil;
import com.pribero.webview.WebViewSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

@SuppressLint("ValidFragment")
public class MatchDetailFragment extends BaseFragment {
    /**
     * Its host also serves as the match server host checked by isMatchServerUrl.
     */
    private static final String FAVOR_MATCH_URL = "http://match.sportshub.example/?rm=MatchModule&rc=MyGame&ra=Collect";
    private static final String HIST_MATCH_URL = "http://match.sportshub.example/?rm=MatchModule&rc=MyGame&ra=History";
    /**
     * matchListWeb and the local webView in initViews are the same refreshable view of mWebView.
     */
    private WebView matchListWeb;
    /**
     * Holds the URL last loaded or, after a login redirect, the decoded gourl target.
     */
    private String matchDetailUrl;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, and it is
     * handed to the JS bridge.
     */
    private Handler mHandler = new Handler();
    private PullToRefreshWebView mWebView;

    public MatchDetailFragment(Activity activity, Context mContext, String type){
        super(activity, mContext);
    }

    public MatchDetailFragment(){
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_match_detail;
    }

    @Override
    protected void initViews() {
        mWebView = (PullToRefreshWebView) findViewById(R.id.my_match_webview);
        matchListWeb = mWebView.getRefreshableView();
        WebView webView = mWebView.getRefreshableView();
        // The bridge is registered before any loadUrl, so the first page already sees the TYSNAV
        // object.
        webView.addJavascriptInterface(new JSBridgeTYSNAV(mContext,webView,mHandler), "TYSNAV");
        new WebViewSettings(mActivity,webView);

        // The dialog is dismissed in onPageFinished once the first page completes.
        showLoadingDialog();
        matchListWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("MatchDetailFragment", "WebViewload " + url);
                // A login page with these SSO parameters is not shown in the WebView; the native
                // login screen opens instead.
                if (url.contains("passport.") && url.contains("?c=sso&a=login&appid=3000")) {
                    try {
                        //登陆页加上了特殊参数时从url中解析出原本要请求的界面
                        matchDetailUrl = URLDecoder.decode(url.substring(url.indexOf("&gourl=") + 7), "UTF-8");
                        Log.e("shouldOverrideUrlLoad..", "gourl=" + matchDetailUrl);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    //点击登陆
                    startActivityForResult(new Intent(mContext, LoginActivity.class), MatchUtil.LOGIN_REQUESTCODE);
                    return true;
                } else if (url.contains("?rm=MatchModule&rc=GameReview&ra=addReview")) {
                    //获取参数并启动评论发布界面
                    Map<String, String> param = MatchUtil.praseUrl(url);
                    String gameId = param.get("gameId") == null ? "" : param.get("gameId").toString();
                    String reviewId = param.get("reviewId") == null ? "" : param.get("reviewId").toString();
                    String matchType = param.get("type") == null ? "" : param.get("type").toString();
                    MatchCommentPublishActivity.startAction(MatchDetailFragment.this,(BaseActivity)mActivity,MatchUtil.COMMENT_REQUESTCODE, matchType, gameId, reviewId);
                    return true;
                } else if (!isMatchServerUrl(url)) {
                    //其他站点的页面用浏览器打开, 不在带TYSNAV的本页加载
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else if (isMatchServerUrl(url) && url.contains("?rm=MatchModule") && url.contains("&rc=") && url.contains("&ra=") &&
                        !url.contains("&uid=") && !url.contains("&ssotoken=")) {
                    matchDetailUrl = url + MatchUtil.getIdToken(mContext);
                }
                matchDetailUrl = url;
                view.loadUrl(matchDetailUrl);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This also ends a pull-to-refresh spinner if one is showing.
                mWebView.onRefreshComplete();
                dismissLoadingDialog();
            }

            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // On API 21 and later, the request form delegates to the string form so both paths
                // follow the same rule.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse personalWebResourceResp = null;
                // Only match-server module requests that carry rm, rc and ra but neither uid nor
                // ssotoken are offered to MatchUtil. For example,
                // "...?rm=MatchModule&rc=MyGame&ra=Collect" qualifies, while the same URL with
                // "&uid=5" does not.
                if (isMatchServerUrl(url) &&
                        url.contains("?rm=MatchModule") &&
                        url.contains("&rc=") &&
                        url.contains("&ra=") &&
                        !url.contains("&uid=") &&
                        !url.contains("&ssotoken=")) {
                    //只有url中不带uid即用户id和ssotoken即登陆令牌的请求为需要处理的个人页面请求
                    // 获取个人页面请求, 例:&rm=MatchModule&rc=MyGame&ra=Matchup
                    personalWebResourceResp = MatchUtil.getPersonalWebResourceResp(mContext, url);
                    // A null from MatchUtil means it built no response, so the WebView's default
                    // handling loads the URL normally.
                    if (personalWebResourceResp == null) {
                        personalWebResourceResp = super.shouldInterceptRequest(view, url);
                    }
                } else {
                    personalWebResourceResp = super.shouldInterceptRequest(view, url);
                }
                return personalWebResourceResp;
            }
        });
        matchListWeb.getSettings().setJavaScriptEnabled(true);
        // The type argument must be present, because a switch on a null String throws
        // NullPointerException.
        switch (getArguments().getString("type")){
            case "收藏的比赛":
                matchDetailUrl = FAVOR_MATCH_URL;
                break;
            case "历史比赛":
                matchDetailUrl = HIST_MATCH_URL;
                break;
            // These four detail types all load the URL that the four-argument factory stored as
            // gameUrl.
            case "比分详情":
            case "排行榜":
            case "积分详情":
            case "评论区":
                matchDetailUrl = getArguments().getString("gameUrl");
                break;
            default:
                // An unrecognised type shows an empty page.
                matchDetailUrl = "about:blank";
                break;
        }
        matchListWeb.loadUrl(matchDetailUrl);

        mWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // onRefreshComplete is called straight away here, and again from onPageFinished
                // when the reload ends.
                matchListWeb.reload();
                mWebView.onRefreshComplete();
            }
        });
    }

    /**
     * Only hosts are compared, ignoring case; scheme, port and path are not checked. "about:blank"
     * has no host and gives false.
     */
    private static boolean isMatchServerUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(FAVOR_MATCH_URL).getHost());
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {

    }

    /**
     * Stores only the type, which fits the favourite and history lists because they use fixed
     * URLs.
     */
    public static MatchDetailFragment newInterest(Activity activity, Context context, String type) {
        MatchDetailFragment matchWebFragment = new MatchDetailFragment(activity, context, type);
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        matchWebFragment.setArguments(bundle);
        return matchWebFragment;
    }

    /**
     * The url is stored as gameUrl, which is read for the score, ranking, points and comment
     * types.
     */
    public static MatchDetailFragment newInterest(Activity activity, Context context, String type, String url) {
        MatchDetailFragment matchWebFragment = new MatchDetailFragment(activity, context, type);
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("gameUrl",url);
        matchWebFragment.setArguments(bundle);
        return matchWebFragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either request reloads the current page on RESULT_OK. Other request codes and cancelled
        // results are ignored.
        switch (requestCode) {
            case MatchUtil.LOGIN_REQUESTCODE://请求登陆
                if (resultCode == Activity.RESULT_OK) {
                    // matchListWeb stays null until initViews has run.
                    if (matchListWeb != null) {
                        matchListWeb.reload();
                    }
                }
                break;
            case MatchUtil.COMMENT_REQUESTCODE://请求发布评论
                if (resultCode == Activity.RESULT_OK) {
                    if (matchListWeb != null) {
                        matchListWeb.reload();
                    }
                }
        }
    }

    /**
     * Returns true only when the WebView has history and the current URL contains "#page", after
     * stepping back once. Returning false means the fragment did not handle back.
     */
    public boolean goBack() {
        if (matchListWeb != null && matchListWeb.canGoBack() == true) {
            Log.e("", matchListWeb.getUrl());
            if (matchListWeb.getUrl().contains("#page")) {
                Log.e("", "contains page");
                matchListWeb.goBack();
                return true;
            }
        }
        Log.e("", "!contains page");
        return false;
    }
}

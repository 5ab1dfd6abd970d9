/*
 * Shows the match list in a WebView and never lets the view follow a link itself. List URLs reload
 * in place, and create-match links open MatchCreateActivity, going through LoginActivity first
 * when not logged in. Login-page links open LoginActivity and remember the decoded "gourl" target.
 * Every other link opens MatchWebActivity, with MatchUtil's id token appended for the match host.
 * Game-list AJAX requests get city, longitude and latitude from SharedPreUtil added in
 * shouldInterceptRequest. A broadcast receiver registered in initViews and unregistered in
 * onDestroy reloads the static matchUrl.
 */
package com.pribero.aipingke.activity.match;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MatchCreateActivity;
import com.pribero.aipingke.activity.MatchWebActivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.util.MatchUtil;
import com.pribero.aipingke.util.SharedPreUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@SuppressLint("ValidFragment")
public class MatchWebFragment extends BaseFragment {

    private WebView matchListWeb;
    /**
     * Because this is static, every instance shares it. initViews sets it to the list URL, a login
     * link sets it to "gourl", and both the refresh receiver and onActivityResult read it.
     */
    private static String matchUrl;
    private BroadcastReceiver doRefresh;
    /**
     * Besides being the start page, this URL's host is the reference host for isMatchServerUrl.
     */
    private static final String MATCH_LIST_URL = "http://match.sportshub.example/?rm=MatchModule&rc=Game&ra=gameList";
    private static final String CREATE_MATCH_URL = "http://match.sportshub.example/?rm=MatchModule&rc=Game&ra=createGame";
    public MatchWebFragment()
    {

    }
    /**
     * The base class receives the activity and context that later code reads as mActivity and
     * mContext.
     */
    public MatchWebFragment(Activity activity, Context context){
        super(activity, context);

    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_match_web;
    }

    @Override
    protected void initViews() {
        matchListWeb = (WebView) findViewById(R.id.match_webcontent);
        matchListWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("matchWebFrag", "WebViewload " + url);
                // The dialog appears for every navigation; branches that leave this view dismiss
                // it at once, and the list branch leaves it to onProgressChanged.
                showLoadingDialog();
                if(url.contains("passport.") && url.contains("?c=sso&a=login&appid=3000"))
                {
                    try {
                        //登陆页加上了特殊参数时从url中解析出原本要请求的界面
                        matchUrl = URLDecoder.decode(url.substring(url.indexOf("&gourl=") + 7), "UTF-8");
                        Log.e("shouldOverrideUrlLoad..", "gourl=" + matchUrl);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    dismissLoadingDialog();
                    //点击登陆
                    startActivityForResult(new Intent(mContext, LoginActivity.class), MatchUtil.LOGIN_REQUESTCODE);
                }
                else
                {
                    // The token is appended only for the match host; example: a match-host detail
                    // link becomes link + token, while other hosts pass unchanged. newUrl is used
                    // only by the last branch.
                    String newUrl = isMatchServerUrl(url) ? url + MatchUtil.getIdToken(mContext) : url;
                    // This is a contains test, so list URLs with extra parameters still load here.
                    if(url.contains(MATCH_LIST_URL))
                    {
                        view.loadUrl(url);
                        // This only logs the location; the location parameters are actually added
                        // in shouldInterceptRequest.
                        Log.e("matchwebfrag", "&city=" + SharedPreUtil.getStringData(mContext, "myCity")
                                + "&lng=" + SharedPreUtil.getStringData(mContext, "myLongitude")
                                + "&lat=" + SharedPreUtil.getStringData(mContext, "myLatitude"));
                    }
                    else if(url.contains(CREATE_MATCH_URL)) {
                        dismissLoadingDialog();
                        startActivityAddMatch(SharedPreUtil.getStringData(mContext, "myCity"));
                    }
                    else
                    {
                        dismissLoadingDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("matchDetailUrl", newUrl);
                        // Detail pages open in their own activity, so this view stays on the list.
                        startActivity(mContext, MatchWebActivity.class, bundle);
                    }
                }
                // Always true, so the WebView never follows a link itself; list URLs load only
                // through the explicit loadUrl above.
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                //拦截控制需要的个人请求,加上token放回给服务器
                WebResourceResponse personalWebResourceResp = null;
                if (isMatchServerUrl(url) &&
                        url.contains("?rm=MatchModule") &&
                        url.contains("&rc=") &&
                        url.contains("&ra=") &&
                        !url.contains("&uid=") &&
                        !url.contains("&ssotoken=")) {
                    // Game-list AJAX calls get the stored location appended. The city is
                    // URI-encoded but longitude and latitude are not; for example
                    // "...&ra=ajaxGameList" becomes
                    // "...&ra=ajaxGameList&city=<encoded>&lng=<lng>&lat=<lat>".
                    if (url.contains("&ra=ajaxGameList")) {
                        personalWebResourceResp = MatchUtil.getPersonalWebResourceResp(mContext,
                                url + "&city=" + Uri.encode(SharedPreUtil.getStringData(mContext, "myCity"))
                                        + "&lng=" + SharedPreUtil.getStringData(mContext, "myLongitude")
                                        + "&lat=" + SharedPreUtil.getStringData(mContext, "myLatitude")
                        );
                        if (personalWebResourceResp == null) {
                            // The fallback uses the original URL, without the location parameters.
                            personalWebResourceResp = super.shouldInterceptRequest(view, url);
                        }
                    } else {
                        //只有url中不带uid即用户id和ssotoken即登陆令牌的请求为需要处理的个人页面请求
                        // 获取个人页面请求, 例:&rm=MatchModule&rc=MyGame&ra=Matchup
                        personalWebResourceResp = MatchUtil.getPersonalWebResourceResp(mContext, url);
                        if (personalWebResourceResp == null) {
                            personalWebResourceResp = super.shouldInterceptRequest(view, url);
                        }
                    }
                } else {
                    personalWebResourceResp = super.shouldInterceptRequest(view, url);
                }
                return personalWebResourceResp;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Error display is left to MatchUtil.showNetError.
                MatchUtil.showNetError(view, errorCode, description, failingUrl);
            }
        });
        matchListWeb.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full progress closes the dialog that shouldOverrideUrlLoading or a 200
                // result opened.
                if (newProgress == 100){
                    dismissLoadingDialog();
                }
            }
        });
        matchListWeb.getSettings().setJavaScriptEnabled(true);
        // Every initViews call resets the shared static back to the list.
        matchUrl = MATCH_LIST_URL;
        matchListWeb.loadUrl(matchUrl);

        doRefresh = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Loads matchUrl, which may still hold a "gourl" target from a login link.
                matchListWeb.loadUrl(matchUrl);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pribero.tiyushe.activity.match.refreshList");
        // The receiver is registered on mContext and is unregistered in onDestroy.
        mContext.registerReceiver(doRefresh,filter);
    }

    private static boolean isMatchServerUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(MATCH_LIST_URL).getHost());
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {

    }

    /**
     * No arguments bundle is set, so a framework re-creation relies on initViews alone.
     */
    public static MatchWebFragment newInterest(Activity activity, Context context)
    {
        return new MatchWebFragment(activity, context);
    }

    public void startActivityAddMatch(String city)
    {
        // When not logged in, this goes through login with LOGIN_CREATE_REQUESTCODE, and
        // onActivityResult calls this method again on success.
        if(isLogin())
        {
            Intent intent = new Intent(mContext, MatchCreateActivity.class);
            Bundle bundle = new Bundle();
            // Builds the create URL plus the city parameter plus the id token, and passes a title
            // for the create screen.
            bundle.putString("matchDetailUrl",CREATE_MATCH_URL +"&city=" + city
                    + MatchUtil.getIdToken(mContext));
            bundle.putString("MATCH_TITLE","创建比赛");
            intent.putExtras(bundle);
            // onActivityResult has no case for request code 0, so this result is not acted on.
            startActivityForResult(intent, 0);

        }else{
            startActivityForResult(new Intent(mContext, LoginActivity.class), MatchUtil.LOGIN_CREATE_REQUESTCODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a login started from a page link, the list reloads. If the remembered target is
        // not the list, it opens in MatchWebActivity, with the token added for the match host.
        switch (requestCode) {
            case MatchUtil.LOGIN_REQUESTCODE://网页内点击登陆
                if (resultCode == Activity.RESULT_OK) {
                    matchListWeb.reload();
                    if (!matchUrl.contains(MATCH_LIST_URL)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("matchDetailUrl", isMatchServerUrl(matchUrl) ? matchUrl + MatchUtil.getIdToken(mContext) : matchUrl);
                        startActivity(mContext, MatchWebActivity.class, bundle);
                    }
                }
                break;
            case MatchUtil.LOGIN_CREATE_REQUESTCODE://请求登陆
                if (resultCode == Activity.RESULT_OK) {
                    startActivityAddMatch(SharedPreUtil.getStringData(mContext, "myCity"));
                }
                break;
            // Reloads whatever the result; the dialog is shown only on RESULT_OK and closes when
            // progress reaches 100.
            case 200:
                if(resultCode == Activity.RESULT_OK)
                {
                    showLoadingDialog();
                }
                matchListWeb.reload();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initViews registered.
        getActivity().unregisterReceiver(doRefresh);
    }
}

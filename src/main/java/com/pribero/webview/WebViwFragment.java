/*
 * Hosts a web page inside a fragment and connects it to native features: login, cart updates,
 * article posting, address picking, payment and file upload. The page talks to the app through the
 * TYSNAV script interface, which posts messages to mHandler. The handler registers this fragment
 * with the notification center under a notification name and a handler-method name, or starts
 * native screens. Native results come back through those methods, which call page functions with
 * javascript: URLs. Setup runs as initViews (views, bridge, clients, first load), then initEvents
 * (client listener, pull-to-refresh). onDestroy tears the WebView down and drops every observer.
 */
package com.pribero.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.circle.ActPostedCircles;
import com.pribero.aipingke.activity.circle.CircleSelectListActivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.cropper.BitmapUtil;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.aipingke.model.CircleWebEntity;
import com.pribero.aipingke.model.web.TriggerEventEntity;
import com.pribero.aipingke.model.web.WriteArticle;
import com.pribero.aipingke.myinterface.CloseLiveAdWebViewListener;
import com.pribero.aipingke.myinterface.MyDailogInterface;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.pay.PayOrderEntity;
import com.pribero.aipingke.pay.PayUtil;
import com.pribero.aipingke.pay.WebPayEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.view.BalanceRechargeDialog;

/**
 * Instances come from newInterest, which passes the URL, title and resume flag in the argument
 * Bundle; the activity and context go straight to the BaseFragment constructor.
 */
@SuppressLint("ValidFragment")
public class WebViwFragment extends BaseFragment implements PayUtil.AliPayListener,
        TYSWebChromeClient.FileChooserImplForAndroid, TYSWebViewClient.WebStatusListener {

    private RelativeLayout itemTitle;
    private TextView txTitle;
    private WebView mWebView;
    /**
     * Holds the URL after ApiUrl.getFromApp has resolved it; it is the URL loaded, and its host
     * decides whether the bridge is attached.
     */
    private String url = "";
    private String refreshEvent;
    /**
     * Called only when the page triggers close_live_room_adwebview; it may stay null, and that
     * event then does nothing.
     */
    private CloseLiveAdWebViewListener closeLiveAdWebViewListener;

    // 自定义的接口
    private TYSFragmentWebViewClient mWebViewClient;
    /**
     * Created in initWeb; initViews hands this fragment to it as the file chooser, so it must
     * exist before that call.
     */
    private TYSFragmentWebChromeClient mWebChromeClient;

    private SwipeRefreshLayout swipeLayout;

    public WebViwFragment() {
    }

    public WebViwFragment(Activity activity, Context mContext) {
        super(activity, mContext);
    }


    /**
     * The hasTitle argument doubles as the title text: null hides the title bar, and any other
     * value is shown as the title.
     */
    public static WebViwFragment newInterest(Activity activity, Context mContext, String url, String hasTitle, String onResume) {
        WebViwFragment interestFragment = new WebViwFragment(activity, mContext);
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("hasTitle", hasTitle);
        args.putString("onResume", onResume);
        interestFragment.setArguments(args);
        return interestFragment;
    }

    /**
     * The argument getters rely on newInterest having set the arguments; a fragment made with the
     * no-argument constructor and no Bundle has none to read.
     */
    private String getUrl() {
        return getArguments().getString("url");
    }

    private String getHasTitle() {
        return getArguments().getString("hasTitle");
    }

    /**
     * 设置下拉刷新功能
     *
     * @param enabled
     */
    public void setWebPullEnabled(boolean enabled) {
        // The null check lets callers use this before initViews has inflated the layout, in which
        // case the call has no effect.
        if (swipeLayout != null) {
            swipeLayout.setEnabled(enabled);
        }
    }


    private String getOnResume() {
        return getArguments().getString("onResume");
    }


    @Override
    public int setLayoutResId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initViews() {
        LogUtil.d("++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        // Builds the page in this order: the bridge must be attached and the clients set before
        // loadUrl, so the first page sees them. setmFileChooserImplForAndroid comes last because
        // initWeb creates the chrome client.
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mWebView = (WebView) findViewById(R.id.wb_circle);
        swipeLayout.setColorSchemeResources(R.color.gray_act_title,
                com.zennovio.R.color.green);

        // 仅商品跳转页允许下拉刷新
        if (!"http://m.shop.example/app/goods/redirect.html".equals(getUrl())) {
            swipeLayout.setEnabled(false);
        } else {
            swipeLayout.setEnabled(true);
        }

        mWebView.clearCache(false);

        // Prefixing with an empty string turns a null argument into the text "null" rather than
        // passing null to getFromApp.
        url = ApiUrl.getFromApp("" + getUrl());
        addJavascriptInterfaceApi();
        initWeb();
        setTitle();

        LogUtil.d("webrul", url);
        if (url != null)
            mWebView.loadUrl(url);

        mWebChromeClient.setmFileChooserImplForAndroid(this);

    }

    /**
     * Attaches the TYSNAV bridge only when the current URL's host belongs to a domain in
     * Constants.DOMAIN_NAME, and removes it otherwise. Hosts are lower-cased first, so matching
     * ignores case. A URL without a host, such as about:blank, never gets the bridge.
     */
    private void addJavascriptInterfaceApi() {
        if (url != null && mWebView != null) {
            // 只对已知域名注入JS接口
            String host = Uri.parse(url).getHost();
            boolean known = false;
            if (host != null) {
                host = host.toLowerCase();
                for (int i = 0; i < Constants.DOMAIN_NAME.length; i++) {
                    String apiurl = Constants.DOMAIN_NAME[i];
                    if (isHostOfDomain(host, apiurl)) {
                        known = true;
                        break;
                    }
                }
            }
            if (known) {
                mWebView.addJavascriptInterface(new JSBridgeTYSNAV(mContext, mWebView, mHandler), "TYSNAV");
            } else {
                mWebView.removeJavascriptInterface("TYSNAV");
            }
        }

    }

    private static boolean isHostOfDomain(String host, String domain) {
        if (domain == null) {
            return false;
        }
        String d = domain.trim().toLowerCase();
        String domainHost = Uri.parse(d.contains("://") ? d : "http://" + d).getHost();
        if (domainHost == null) {
            return false;
        }
        while (domainHost.startsWith(".")) {
            domainHost = domainHost.substring(1);
        }
        if (domainHost.length() == 0) {
            return false;
        }
        return host.equals(domainHost) || host.endsWith("." + domainHost);
    }

    private void initWeb() {
        // The WebViewSettings constructor is called only for its effect on mWebView; the object it
        // creates is not kept.
        new WebViewSettings(getActivity(), mWebView);

        mWebChromeClient = new TYSFragmentWebChromeClient(this, mWebView);
        // Both clients get a reference back to this fragment, which later receives file-chooser
        // and page-status callbacks from them.
        mWebViewClient = new TYSFragmentWebViewClient(this, mWebView, false);

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void setTitle() {
        itemTitle = (RelativeLayout) findViewById(R.id.fragment_rl_title);
        txTitle = (TextView) findViewById(R.id.fragment_topbar_title);
        if (getHasTitle() != null) {
            itemTitle.setVisibility(View.VISIBLE);
            txTitle.setText("" + getHasTitle());
        } else {
            itemTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Runs after initViews, so mWebViewClient exists here; setting the listener routes start and
     * loadFinish back to this fragment.
     */
    @Override
    protected void initEvents() {
        mWebViewClient.setListener(this);
        refresh();

    }


    /**
     * 下拉刷新
     */
    private void refresh() {
        // A pull reloads the current page; the spinner stops in loadFinish or when the page
        // triggers close_pull_refresh_loading.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mWebView.reload();

            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers affect every WebView in the process, not just this one, so
        // another WebView's timers pause while this fragment is paused.
        mWebView.onResume();
        mWebView.resumeTimers();
        Log.e("WebViewFragment", "onResume===>" + url);
    }

    /**
     * Loads the new URL at once if the view exists, then re-checks the bridge so it matches the
     * new host. Before initViews it only stores the value, and initViews then overwrites it with
     * the resolved argument URL.
     */
    public void setUrl(String url) {
        this.url = url;
        Log.e("setUrl", "setUrl===========>" + url);
        if (mWebView != null && url != null)
            mWebView.loadUrl(url);

        addJavascriptInterfaceApi();

    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("fragmentWeb", "==========ondestory=========");
        // Loading about:blank first stops the old page's scripts; detaching the clients keeps
        // callbacks from reaching this fragment during destroy. After mWebView is set to null, the
        // page callbacks below must not run.
        mWebView.loadUrl("about:blank");
        mWebView.stopLoading();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.clearHistory();
        mWebView.clearCache(false);
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;

        // Removes every observer this fragment registered through mHandler or payEvent, so no
        // notification reaches a destroyed fragment.
        getNotificationCenter().removeObserver(this);
    }


    /**
     * Receives bridge requests as Messages, with what naming the action and obj carrying a string
     * or Bundle from the page. It is created with no explicit Looper, so it uses the constructing
     * thread's loop, and triggerEnent relies on it to run WebView calls there.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 4165://刷新
                    // Re-sets the refresh listener and enables pulling. msg.obj must be non-null,
                    // because its toString result is stored in refreshEvent.
                    refresh();
                    swipeLayout.setEnabled(true);
                    refreshEvent = msg.obj.toString();
                    break;
                case 4144://选择地址
                    // Stores the page function to call with the chosen address; selectAddress
                    // calls it once a selectAddress notification arrives.
                    addressMethod = (String) msg.obj;
                    getNotificationCenter().removeObserver(WebViwFragment.this, "selectAddress");
                    getNotificationCenter().addObserver(WebViwFragment.this, "selectAddress", "selectAddress");
                    break;
                case 4147://注册事件
                    // Maps a page event name to a notification name and a method of this fragment;
                    // the method name is the third argument. Any other event name falls through to
                    // notifyh5, so any custom event reaches notifyH5. Each registration is removed
                    // and re-added, so repeated requests do not stack up.
                    String regEvent = (String) msg.obj;
                    Log.d("", "=======regevent2==" + regEvent);
                    if (regEvent != null) {
                        if (regEvent.equals("cart_number_change")) {
                            getNotificationCenter().removeObserver(WebViwFragment.this, "addCartSuccess");
                            getNotificationCenter().addObserver(WebViwFragment.this, "addCartSuccess", "setCarNum");
                        } else if (regEvent.equals("login_success")) {
                            getNotificationCenter().removeObserver(WebViwFragment.this, "loginSuccessNew");
                            getNotificationCenter().addObserver(WebViwFragment.this, "loginSuccessNew", "loginSuccess");
                        } else if (regEvent.equals("writeArticle_success")) {
                            getNotificationCenter().removeObserver(WebViwFragment.this, "sendSuccess");
                            getNotificationCenter().addObserver(WebViwFragment.this, "sendSuccess", "circleSuccess");
                        } else if (regEvent.equals("logout_success")) {
                            getNotificationCenter().removeObserver(WebViwFragment.this, "LOGIN_OUT");
                            getNotificationCenter().addObserver(WebViwFragment.this, "LOGIN_OUT", "loginOut");
                        } else {
                            getNotificationCenter().removeObserver(WebViwFragment.this, "notifyh5");
                            getNotificationCenter().addObserver(WebViwFragment.this, "notifyh5", "notifyH5");
                        }
                    }
                    break;
                case 4146://执行事件
                    try {
                        // Parses the page's JSON. cart_number_change broadcasts addCartSuccess
                        // with 200, which setCarNum checks for. Unrecognised events are
                        // re-broadcast on notifyh5 with the original JSON, so every fragment that
                        // registered them forwards the event to its own page. Parse errors are
                        // printed and the message dropped.
                        TriggerEventEntity triggerEventEntity = JSON.parseObject((String) msg.obj, TriggerEventEntity.class);
                        String event = triggerEventEntity.getEvent();
                        if (event != null) {
                            if (event.equals("cart_number_change")) {
                                getNotificationCenter().sendNotification("addCartSuccess", 200);
                            } else if (event.equals("close_live_room_adwebview")) {
                                if (closeLiveAdWebViewListener != null)
                                    closeLiveAdWebViewListener.closeLiveAdWebView();
                            } else if (event.equals("close_pull_refresh_loading") && swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            } else {
                                getNotificationCenter().sendNotification("notifyh5", (String) msg.obj);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4150://h5订单支付
                    try {
                        // The Bundle's h5callback names the page function that callbackPay calls
                        // with the result; a missing or malformed Bundle is ignored.
                        Bundle bundle = (Bundle) msg.obj;
                        String orderInfo = bundle.getString("orderInfo");
                        String callback = bundle.getString("h5callback");
                        payEvent = callback;
                        payEvent(orderInfo, 1);
                    } catch (Exception e) {
                    }
                    break;
                case 4131://h5中app跳转支付
                    // App-started payments always report to the fixed page function
                    // paymentResultWithApp, and their payload is parsed as WebPayEntity (item 0).
                    payEvent = "paymentResultWithApp";
                    payEvent(msg.obj.toString(), 0);
                    break;
                case 4151://h5发表文章
                    try {
                        // The sendSuccess observer is registered before the editor opens, so
                        // circleSuccess gets the page callback when the post completes. Mode 1
                        // carries the article and parent reply being answered.
                        CircleWebEntity circleWebEntity = JSON.parseObject(msg.obj.toString(), CircleWebEntity.class);
                        if (circleWebEntity != null) {
                            getNotificationCenter().removeObserver(WebViwFragment.this, "sendSuccess");
                            getNotificationCenter().addObserver(WebViwFragment.this, "sendSuccess", "circleSuccess");
                            ActPostedCircles.startActivity(mActivity, 1, circleWebEntity.getArticle_id(), circleWebEntity.getParent_reply_id(), circleWebEntity.getParent_reply_name(), circleWebEntity.getCallback());
                        }
                        break;
                    } catch (Exception e) {
                        break;
                    }

                case 4152://app写文章入口
                    try {
                        if (isLogin()) {
                            // Not logged in sends the user to login instead. A group id that is
                            // empty or "-1" opens the circle picker first. Otherwise mode 0 opens
                            // the editor straight on that group with empty reply fields.
                            WriteArticle writeArticle = JSON.parseObject(msg.obj.toString(), WriteArticle.class);
                            if (writeArticle != null) {
                                getNotificationCenter().removeObserver(WebViwFragment.this, "sendSuccess");
                                getNotificationCenter().addObserver(WebViwFragment.this, "sendSuccess", "circleSuccess");
                                if (AppUtil.isEmpty(writeArticle.getGroup_id()) || "-1".equals(writeArticle.getGroup_id())) {
                                    CircleSelectListActivity.startAction(mContext, writeArticle.getCallback());
                                } else {
                                    ActPostedCircles.startActivity(mActivity, 0, writeArticle.getGroup_id(), "", "", writeArticle.getCallback());
                                }
                            }
                        } else {
                            LoginActivity.startAction(mActivity, 1);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 4132://登录
                    Log.d("", "-----showlogin----------");
                    LoginActivity.startAction(mContext, 1);
                    break;
            }

        }
    };

    /**
     * 把通知转发给h5事件
     *
     * @param object
     */
    public void notifyH5(Object object) {
        // Receives the JSON re-broadcast by the 4146 branch and fires its event and params on this
        // page through triggerEnent.
        if (!AppUtil.isEmpty(object.toString())) {
            TriggerEventEntity triggerEventEntity = JSON.parseObject(object.toString(), TriggerEventEntity.class);
            triggerEnent(triggerEventEntity.getEvent(), triggerEventEntity.getParams());
        }
    }

    /**
     * 文章编辑成功
     *
     * @param object
     */
    public void circleSuccess(Object object) {
        // Fires writeArticle_success with an empty param, then calls the callback named in object
        // as a no-argument page function, if a name is present.
        triggerEnent("writeArticle_success", "");
        if (!AppUtil.isEmpty(object.toString())) {
            mWebView.loadUrl("javascript:" + object.toString() + "()");
        }
    }

    /**
     * 更新购物车
     *
     * @param object
     */
    public void setCarNum(Object object) {
        // Fires cart_number_change only for the 200 sent by the 4146 branch; any other Integer is
        // ignored.
        if ((int) object == 200) {
            triggerEnent("cart_number_change", "0");
        }
    }

    /**
     * 统一处理h5回调
     */
    private void webLoadUrl(String applyEvent, String param) {
        if (!AppUtil.isEmpty(applyEvent)) {
            // The typeof guard makes the call do nothing if the page has not defined the function.
            // Example: applyEvent "onPay" and param "1" give
            // "javascript:typeof(onPay)=='function'&&onPay(1)"; param is inserted as raw script.
            LogUtil.d("webLoadUrl", "javascript:typeof(" + applyEvent + ")=='function'&&" + applyEvent + "(" + param + ")");
            mWebView.loadUrl("javascript:typeof(" + applyEvent + ")=='function'&&" + applyEvent + "(" + param + ")");
        }
    }

    private String addressMethod;

    /**
     * 处理选择地址
     *
     * @param object
     */
    public void selectAddress(Object object) {
        Log.d("", "==============");
        String address = object.toString();
        if (!AppUtil.isEmpty(address) && !AppUtil.isEmpty(addressMethod)) {
            // Both the address and the stored function name must be non-empty; the address is
            // wrapped in single quotes as one string argument.
            mWebView.loadUrl("javascript:" + addressMethod + "('" + address + "')");
        }
    }

    /**
     * 退出登录
     *
     * @param object
     */
    public void loginOut(Object object) {
        Log.d("", "=======loginout=======");
        triggerEnent("logout_success", "0");
    }

    /**
     * 登录成功
     *
     * @param object
     */
    public void loginSuccess(Object object) {
        triggerEnent("login_success", "0");
    }

    /**
     * 微信支付结果
     */
    public void wxPayResult(Object object) {
        // The wxPaySuccess observer is dropped first, so each payment result is reported once. A
        // 200 reports "succ", and any other code reports "err".
        getNotificationCenter().removeObserver(this, "wxPaySuccess");
        if ((int) object == 200) {
            callbackPay("succ");
        } else {
            callbackPay("err");
        }
    }

    /**
     * 触发执行h5事件
     */
    private void triggerEnent(final String event, final String param) {
        // Posting through mHandler queues the script call on the handler's thread, behind earlier
        // messages. Notification callbacks from other sources therefore reach the WebView in
        // order. window.triggerEvent runs only if the page defines it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "javascript:typeof(window.triggerEvent)=='function'&&window.triggerEvent(" + WebViewActivity.jsString(event) + "," + WebViewActivity.jsString(param) + ")";
                    mWebView.loadUrl(url);
                    LogUtil.d("triggerEnent", url);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    private String payEvent;

    /**
     * 统一处理支付完成回调
     */
    private void callbackPay(String params) {
        // Calls the page function stored in payEvent with 'succ' or 'err'; every payment path
        // reports through here.
        mWebView.loadUrl("javascript:" + payEvent + "('" + params + "')");
    }

    /**
     * 获取支付参数并打开支付
     */
    private void payEvent(String type, int item) {
        // Registers wxPaySuccess before the dialog opens so a WeChat result reaches wxPayResult,
        // while Alipay results arrive through aliPaySucess or aliPayFail. item 1 parses a full
        // order (PayOrderEntity), and item 0 parses money, description and title (WebPayEntity).
        // Cancelling drops the observer and reports "err".
        if (!AppUtil.isEmpty(type)) {
            getNotificationCenter().removeObserver(this, "wxPaySuccess");
            getNotificationCenter().addObserver(this, "wxPaySuccess", "wxPayResult");
            BalanceRechargeDialog balanceRechargeDialog = null;
            if (item == 1) {
                PayOrderEntity payEntity = JSONObject.parseObject(type, PayOrderEntity.class);
                balanceRechargeDialog = new BalanceRechargeDialog(mActivity, payEntity, this);
            } else if (item == 0) {
                WebPayEntity payEntity = JSONObject.parseObject(type, WebPayEntity.class);
                balanceRechargeDialog = new BalanceRechargeDialog(mActivity, payEntity.getMoney(), payEntity.getDes(), payEntity.getTitle(), this);
            }
            balanceRechargeDialog.setDailogInterface(new MyDailogInterface() {
                @Override
                public void dialogConfirm() {

                }

                @Override
                public void dialogCancle() {
                    getNotificationCenter().removeObserver(WebViwFragment.this, "wxPaySuccess");
                    callbackPay("err");
                }
            });
        }
    }


    @Override
    public void aliPaySucess() {
        // Dropping the wxPaySuccess observer here keeps a later WeChat notification from reporting
        // a second result for this payment.
        getNotificationCenter().removeObserver(this, "wxPaySuccess");
        callbackPay("succ");
    }

    @Override
    public void aliPayFail() {
        getNotificationCenter().removeObserver(this, "wxPaySuccess");
        callbackPay("err");
    }

    @Override
    public void payType(int type) {
    }


    /**
     * 打开本地上传监听
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 answers the single-Uri callback and code 2 the Uri-array callback. Each
        // callback is answered once and then cleared, so the page can start a new upload. A
        // missing Intent or Uri gives null or an empty array, which the WebView takes as a
        // cancelled selection.
        if (requestCode == 1) {

            if (mUploadMessage == null)
                ;
            else {
                mUploadMessage.onReceiveValue((null == data) ? null : data.getData());
                mUploadMessage = null;
            }

        } else if (requestCode == 2) {
            if (null == mUploadMessageForAndroid5)
                ;
            else {
                Uri result = (data == null) ? null : data.getData();
                if (result == null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    mUploadMessageForAndroid5 = null;
                } else {
                    // Called with the picked Uri before that same Uri is passed to the page.
                    BitmapUtil.decodeUriAsFile(mContext, result);
                    if (result != null)
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});

                    else
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});

                    mUploadMessageForAndroid5 = null;
                }

            }
        }

    }


    @Override
    public void UploadMessage(ValueCallback<Uri> uploadMessage) {
        // Stores the callback the chrome client hands over, so the activity result can be
        // delivered to it later.
        mUploadMessage = uploadMessage;
    }


    @Override
    public void UploadMessageForAndroid5(
            ValueCallback<Uri[]> uploadMessageForAndroid5) {
        mUploadMessageForAndroid5 = uploadMessageForAndroid5;
    }

    public void setCloseLiveAdWebViewListener(CloseLiveAdWebViewListener closeLiveAdWebViewListener) {
        this.closeLiveAdWebViewListener = closeLiveAdWebViewListener;
    }

    /**
     * ********* WebViewClient回调
     **********/

    @Override
    public void start() {
    }

    @Override
    public void loadFinish() {
        // Stops the pull-to-refresh spinner whenever the client reports a page finished loading;
        // it is null-safe for early callbacks.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }
}

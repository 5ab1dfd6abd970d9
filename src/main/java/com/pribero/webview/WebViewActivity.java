/*
 * Hosts a web page in a WebView and acts as the native end of its script bridge. initView reads
 * the launch extras, binds the views, attaches JSBridgeTYSNAV only when the starting URL's host
 * falls under a Constants.DOMAIN_NAME entry, and loads the page. The bridge posts Messages to
 * mHandler, whose what code picks a native action such as a picker, payment, login, video player
 * or title button. Results return as window.triggerEvent(event, param) via triggerEnent or as a
 * call to a page-named function via webLoadUrl. Other screens report back through
 * notification-center observers bound by method name, and HTTP replies land in success and fail by
 * request code.
 */
package com.pribero.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.download.observer.LeDownloadObserver;
import com.zennovio.TimePickerView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.circle.ActPostedCircles;
import com.pribero.aipingke.activity.circle.CircleSelectListActivity;
import com.pribero.aipingke.activity.comment.CommentListActivity;
import com.pribero.aipingke.activity.comment.CommentPublishActivity;
import com.pribero.aipingke.activity.img.MultiImageSelectorActivity;
import com.pribero.aipingke.activity.img.PicChooseDialog;
import com.pribero.aipingke.activity.localservices.BaiduCoachActivity;
import com.pribero.aipingke.activity.localservices.BaiduGetAddressActivity;
import com.pribero.aipingke.activity.store.ShopConsultActivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import com.pribero.aipingke.adapter.AykUploadImagesAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.cropper.BitmapUtil;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.aipingke.model.ButtonEntity;
import com.pribero.aipingke.model.ButtonpParamsEntity;
import com.pribero.aipingke.model.CircleWebEntity;
import com.pribero.aipingke.model.ImageEntity;
import com.pribero.aipingke.model.Original;
import com.pribero.aipingke.model.localservices.ChooseTimeEntity;
import com.pribero.aipingke.model.localservices.LocalImgs;
import com.pribero.aipingke.model.shareData;
import com.pribero.aipingke.model.web.BannerData;
import com.pribero.aipingke.model.web.BannerEntity;
import com.pribero.aipingke.model.web.Comment;
import com.pribero.aipingke.model.web.DatePickerEvent;
import com.pribero.aipingke.model.web.DownloadChange;
import com.pribero.aipingke.model.web.ShareReturn;
import com.pribero.aipingke.model.web.TriggerEventEntity;
import com.pribero.aipingke.model.web.VideoInfo;
import com.pribero.aipingke.model.web.WriteArticle;
import com.pribero.aipingke.myinterface.CloseLiveAdWebViewListener;
import com.pribero.aipingke.myinterface.MyDailogInterface;
import com.pribero.aipingke.myinterface.OnCompressListener;
import com.pribero.aipingke.myinterface.ShareListener;
import com.pribero.aipingke.myinterface.UploadImagListener;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpFileUtil;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.net.multipart.MultiPartStack;
import com.pribero.aipingke.pay.PayOrderEntity;
import com.pribero.aipingke.pay.PayUtil;
import com.pribero.aipingke.pay.WebPayEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ImageCompressAsyncTask;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.dalog.TextSelectPopView;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.view.BalanceRechargeDialog;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.view.VideoPlayerView;
import com.pribero.webview.view.WebVideoCommentView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the listener for many helpers: the chrome client (title, file chooser),
 * HttpRequest and StoreHttprequest replies, the payment dialog, the share utility and the picture
 * dialog. Each helper calls back into the matching override near the end of the class.
 */
public class WebViewActivity extends BaseActivity implements TYSWebChromeClient.onTitle, HttpUtils.HttpCallBackListener, TYSWebChromeClient.FileChooserImplForAndroid,
        PayUtil.AliPayListener, ShareListener, UploadImagListener {
    /**
     * Container that VideoPlayerView draws the native player into; it is passed in when message
     * 4133 first creates mPlayerView.
     */
    private RelativeLayout itemVideoPlayerItem;
    /**
     * Name of the page function that callbackPay invokes with 'succ' or 'err'. Message 4150 takes
     * it from the bundle's "h5callback", and message 4131 sets it to the fixed name
     * "paymentResultWithApp".
     */
    private String payEvent;
    /**
     * Together with id this names the content that favorites and comments act on. getIntentData
     * overwrites the "" default with the "table" extra, and title buttons and messages 4148 and
     * 4149 can replace it later.
     */
    private String table = "";
    private String id;
    /**
     * setType handles the values 1 to 5 specially; 0, the default for a missing extra, and any
     * other value take its final branch.
     */
    private int type = 0;//页面类型，决定标题栏按钮和底部栏的显示
    /**
     * Cycle positions into rightButton1 and rightButton2. setRightButton resets both to 0, and
     * each setButtonN call shows the entry at its index, then advances and wraps to 0 after the
     * last entry.
     */
    private int button1Index;
    private int button2Index;
    /**
     * The button lists come from the first and second inner arrays of the JSON that message 4137
     * delivers.
     */
    private List<ButtonEntity> rightButton1;
    private List<ButtonEntity> rightButton2;
    /**
     * Set by payType to "wx", "ali" or "cmb". It is sent with the pay-status query that onResume
     * issues while isPayAction is true.
     */
    private String payway = "";

    /**
     * Notified only when the page triggers the event "close_live_room_adwebview"; while it is null
     * that event does nothing.
     */
    private CloseLiveAdWebViewListener closeLiveAdWebViewListener;


    //上一页
    private ImageView mIvBack;
    //下一页
    private ImageView mIvForward;
    //刷新
    private ImageView mIvRefresh;
    //刷新布局
    private RelativeLayout mRlRefresh;
    //页面是否加载完成
    private boolean isStart = false;
    private int mWidt;
    /**
     * Created lazily by message 4133 and reused afterwards. Every lifecycle, back-key and
     * configuration hook forwards to it only when it is non-null, so a page that never asks for
     * native video never creates one.
     */
    private VideoPlayerView mPlayerView;
    private String commentCount;
    /**
     * Name of the page function to receive a chosen address. Message 4144 stores it, and
     * selectAddress calls it once the "selectAddress" notification arrives.
     */
    private String addressMethod;
    /**
     * Page callback for a picked map location, read from the same JSON that message 4153 hands to
     * BaiduGetAddressActivity; selectMapLaction needs it non-empty.
     */
    private String mapCallback = "";
    private String writeArticleCallback;
    private StoreHttprequest storeHttprequest;
    /**
     * Built on the first tap of the banner title and reused for every later tap.
     */
    private TextSelectPopView titilePopView;

    //分享类型，1代表使用网页标题和地址分享
    private int shareType;
    /**
     * initView creates this with baseActivity, and initData replaces it with an instance built on
     * mContext; the second one is the one used afterwards.
     */
    private HttpRequest httpRequest;
    /**
     * Disabled in initView; only message 4165 enables it and installs the refresh listener.
     */
    private SwipeRefreshLayout swipeLayout;
    private TitleBarView titleBarView;
    /**
     * File-chooser callbacks handed over by TYSWebChromeClient. Each one is held until
     * onActivityResult answers it, for request code 1 or 2, and is then cleared so it is answered
     * only once.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Destroyed and set to null at the end of onDestroy.
     */
    private WebView mWebView;
    /**
     * Both containers go to the chrome client and the view client, which move content between the
     * page view and the full-screen video view.
     */
    private LinearLayout viewWeb;
    private FrameLayout viewVideo;
    private LinearLayout itemTitle;
    private FrameLayout itemVieo;
    private RelativeLayout videoTitle;
    private ImageView videoBack;
    private ImageView videoShare;
    private ImageView videoCancle;
    /**
     * Inline comment popup. It exists from initData for URLs with the video marker, or is created
     * lazily by message 4149; publishComment and the upload and publish replies call it directly.
     */
    private WebVideoCommentView videoCommentView;
    private TextView etComment;
    /**
     * Volley queue built on MultiPartStack; only uploadPager uses it, for multipart image uploads.
     */
    private RequestQueue mSingleQueue;
    private static final int REQUEST_IMAGE = 200;
    /**
     * Path of the image whose upload reply is being handled. success appends it to mSelectPath
     * when the upload response code arrives.
     */
    private String path;
    /**
     * Local paths shown in the comment popup and the server images behind them. deleteImage
     * removes the same position from both lists, and a published comment clears both.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    private List<Original> images = new ArrayList<>();
    /**
     * An empty string marks a top-level comment; message 4149 sets a parent id for replies, and
     * tapping the bottom comment box on a video page resets it.
     */
    private String parentid = "";

    //收藏、分享按钮
    private ImageView ivCollect;
    private ImageView ivShare;
    /**
     * 底部视图
     */
    private RelativeLayout mRlBottom;
    /**
     * Divider that is always shown and hidden together with mRlBottom.
     */
    private View mViewLine;
    /**
     * 收藏ID，用于取消收藏
     */
    private String favoritesID = "0";
    private String url;
    /**
     * When non-empty this launch title wins over the page's own title in getTitle.
     */
    private String title;
    private TYSWebChromeClient mWebChromeClient;
    private TYSWebViewClient mWebViewClient;
    /**
     * Read from the "folayType" extra; only the value 1 makes getIntentData read the "videoData"
     * bundle.
     */
    private int folatType;
    /**
     * Page function that pull-to-refresh calls instead of reloading; set by message 4165.
     */
    private String refreshEvent;
    private Bundle bundle;
    /**
     * Share payload from message 4114. While it is null, the bottom share and the video share do
     * nothing.
     */
    private shareData shareData;
    /**
     * When the page registers "before_share" or "share_complete" through message 4147, these hold
     * those same names; an empty value makes the share callbacks send nothing to the page.
     */
    private String beforeShare = "";
    private String commpleteShare = "";
    /**
     * Taken from the "isClose" field of message 4133, where 1 shows the cancel button; the cancel
     * button sets it back to 0.
     */
    private int isclose;
    /**
     * Remembered video ids, so that message 4134 can show the same video again for the current
     * playerType.
     */
    private String lesVid;
    private String youkuVid;
    /**
     * Assigned when cache status is queried or when the download observer is registered; onDestroy
     * unregisters the observer only when it is non-null.
     */
    private DownloadCenter mDownloadCenter;

    /**
     * Builds the launch intent from loose values. With an empty url nothing starts; a toast is
     * shown instead, which casts context to BaseActivity, so callers passing another Context type
     * must always supply a url.
     */
    public static void startAction(Context context, String title, String url, String id, String commentCount, String table, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (AppUtil.isEmpty(url)) {
            ((BaseActivity) context).showShortToast("url为空");
        } else {
            intent.putExtra("newsId", id);
            intent.putExtra("newsUrl", url);
            intent.putExtra("newsTitle", title);
            intent.putExtra("commentCount", commentCount);
            intent.putExtra("web_type", type);
            intent.putExtra("table", table);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, for example an
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Launch from a prepared bundle. The bundle is stored whole under "videoData" and also merged
     * into the extras, so getIntentData reads newsUrl and the other keys directly. The bundle must
     * therefore carry "newsUrl", because initView reads url without a null check.
     */
    public static void startAction(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("videoData", bundle);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initView() {
        isSetStatusBar = false;
        storeHttprequest = new StoreHttprequest(mContext);
        mSingleQueue = Volley.newRequestQueue(this, new MultiPartStack());
        httpRequest = new HttpRequest(baseActivity);
        getIntentData();
        mWidt = AppUtil.getWidth(this);
        init();
        initWeb();
        // Pull-to-refresh stays off unless the page asks for it through message 4165.
        swipeLayout.setEnabled(false);
        // The page loads through ApiUrl.getFromApp(url), while the marker checks below still read
        // the raw url.
        mWebView.loadUrl(ApiUrl.getFromApp(url));
        // A URL marker hides the whole title bar item; the next marker only blanks the title text,
        // and getTitle also honours it.
        if (url.contains("@aykAPP_nobanner")) {
            itemTitle.setVisibility(View.GONE);
        }
        if (url.contains("@aykAPP_notitle")) {
            titleBarView.setTitle("");
        }
        LogUtil.d("weburl", "====weburl===" + url);
    }

    @Override
    public void initData() {
        httpRequest = new HttpRequest(mContext);
        videoCancle.setVisibility(View.GONE);
        videoTitle.setVisibility(View.GONE);
        // Both sides are lowercased, so the video marker matches in any letter case.
        if (url.toLowerCase().contains("@aykApp_video".toLowerCase())) {
            videoCommentView = new WebVideoCommentView(baseActivity);
            videoCommentView.setImageListener(uploadImageLisenter);
            videoTitle.setVisibility(View.VISIBLE);
            itemTitle.setVisibility(View.GONE);
        }
        ivShare.setOnClickListener(baseActivity);
        ivCollect.setOnClickListener(baseActivity);
        etComment.setOnClickListener(baseActivity);
        // Kept disabled until message 4130 reports the favourite state, so a tap cannot send add
        // or remove before favoritesID is known.
        ivCollect.setEnabled(false);
        videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shares shareData exactly as showShare does; the cancel button below hides the native
        // player and resets isclose.
        videoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareData != null) {
                    shareUtil.showShare(baseActivity, "all", shareData.content, shareData.image, shareData.title, shareData.url, shareData.description, WebViewActivity.this);
                }
            }
        });
        videoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerView != null) {
                    mPlayerView.hideVideo(0);
                }
                isclose = 0;
                videoTitle.setVisibility(View.GONE);
            }
        });
        // setType registers the title callback for most types before the file-chooser hook is
        // attached.
        setType();
        mWebChromeClient.setmFileChooserImplForAndroid(this);
    }

    /**
     * Does nothing until message 4114 has supplied shareData.
     */
    private void showShare() {
        if (shareData != null) {
            shareUtil.showShare(baseActivity, "all", shareData.content, shareData.image, shareData.title, shareData.url, shareData.description, WebViewActivity.this);
        }
    }

    /**
     * Maps type to chrome. 1 hides the bottom bar and shows share; 3 shows an "N跟帖" link to the
     * comment list when commentCount is present; 2 only adds share; 4 shows the bottom bar and
     * share; 5 adds share and consult. Types 2 and 3 never register setOnTitle, so getTitle is not
     * called for them.
     */
    private void setType() {
        if (type == 1) {
            mRlBottom.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            mWebChromeClient.setOnTitle(this);
            // Passing this routes the tap to onClick's topbor_right_image case, which picks the
            // payload by shareType.
            titleBarView.setRightImage(R.drawable.top_share_icon, this);
        } else if (type == 3) {
            mRlBottom.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            if (!AppUtil.isEmpty(commentCount)) {
                titleBarView.setRight1(commentCount + "跟帖", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentListActivity.startAction(baseActivity, table, id);
                    }
                });
            }
        } else if (type == 2) {
            titleBarView.setRightImage(R.drawable.top_share_icon, this);
        } else if (type == 4) {
            mRlBottom.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            mWebChromeClient.setOnTitle(this);
            titleBarView.setRightImage(R.drawable.top_share_icon, this);
        } else if (type == 5) {
            mWebChromeClient.setOnTitle(this);
            mRlBottom.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            titleBarView.setRightImage(R.drawable.top_share_icon, this);
            titleBarView.setRightImage2(R.drawable.consult_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopConsultActivity.startAction(baseActivity, id);
                }
            });
        } else {
            mWebChromeClient.setOnTitle(this);
            mRlBottom.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
    }

    /**
     * Missing extras leave the String fields null and type at 0.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // The key is "folayType", and only the value 1 reads the bundle that the second
        // startAction stores under "videoData".
        folatType = intent.getIntExtra("folayType", 0);
        if (folatType == 1) {
            bundle = intent.getBundleExtra("videoData");
        }
        id = intent.getStringExtra("newsId");
        title = intent.getStringExtra("newsTitle");
        url = intent.getStringExtra("newsUrl");
        commentCount = intent.getStringExtra("commentCount");
        type = intent.getIntExtra("web_type", 0);
        table = intent.getStringExtra("table");
    }

    /**
     * 初始化views
     */
    private void init() {
        // The title bar wrapper is created before any setType or button call uses it.
        titleBarView = new TitleBarView(baseActivity);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.gray_act_title, com.zennovio.R.color.green);

        mWebView = (WebView) findViewById(R.id.news_detail_webview);

        viewVideo = (FrameLayout) findViewById(R.id.web_video_view);
        viewWeb = (LinearLayout) findViewById(R.id.web_content_view);

        //上一页，下一页，刷新
        mRlRefresh = (RelativeLayout) findViewById(R.id.rl_web_refresh);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvForward = (ImageView) findViewById(R.id.iv_forward);
        mIvRefresh = (ImageView) findViewById(R.id.iv_refresh);
        // All three go to onClick; the refresh button stops a running load or reloads a finished
        // one, depending on isStart.
        mIvRefresh.setOnClickListener(this);
        mIvForward.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mRlBottom = (RelativeLayout) findViewById(R.id.news_detail_buttom);
        ivShare = (ImageView) findViewById(R.id.news_detail_share);
        ivCollect = (ImageView) findViewById(R.id.news_detail_collect);
        etComment = (TextView) findViewById(R.id.news_detail_comment);
        itemTitle = (LinearLayout) findViewById(R.id.topbar_title_item);
        itemVieo = (FrameLayout) findViewById(R.id.video_item);
        videoTitle = (RelativeLayout) findViewById(R.id.video_title);
        videoBack = (ImageView) findViewById(R.id.video_back);
        videoShare = (ImageView) findViewById(R.id.video_share);
        videoCancle = (ImageView) findViewById(R.id.video_cancle);
        mViewLine = findViewById(R.id.news_xian);
        itemVideoPlayerItem = (RelativeLayout) findViewById(R.id.web_video_player_item);
    }

    /**
     * The bridge is attached only when the starting url's host equals or ends under one of
     * Constants.DOMAIN_NAME, and the check is made once, on that url, before any navigation.
     */
    private void initWeb() {
        for (int i = 0; i < Constants.DOMAIN_NAME.length; i++) {
            String apiurl = Constants.DOMAIN_NAME[i];
            if (isHostInDomain(url, apiurl)) {
                // JSBridgeTYSNAV receives mHandler, which is how page calls reach handleMessage
                // below.
                mWebView.addJavascriptInterface(new JSBridgeTYSNAV(mContext, mWebView, mHandler), "TYSNAV");
                break;
            }
        }
        // The WebViewSettings constructor applies the WebView settings; the object itself is not
        // kept.
        new WebViewSettings(baseActivity, mWebView);
        mWebChromeClient = new TYSWebChromeClient(baseActivity, mWebView, viewWeb, viewVideo);
        mWebViewClient = new TYSWebViewClient(baseActivity, mWebView, viewWeb, viewVideo);
        mWebViewClient.setListener(new TYSWebViewClient.WebStatusListener() {
            @Override
            public void start() {
                mRlBottom.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
                mRlRefresh.setVisibility(View.VISIBLE);
                mIvRefresh.setImageResource(R.drawable.close_unclickable);
                isStart = false;
            }

            @Override
            public void loadFinish() {
                isStart = true;
                mIvRefresh.setImageResource(R.drawable.refresh_clickable);
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
                if (mWebView != null) {
                    if (mWebView.canGoBack()) {
                        mIvBack.setImageResource(R.drawable.retreat_clickable);
                    } else {
                        mIvBack.setImageResource(R.drawable.retreat_unclickable);
                    }
                    if (mWebView.canGoForward()) {
                        mIvForward.setImageResource(R.drawable.advance_clickable);
                    } else {
                        mIvForward.setImageResource(R.drawable.advance_unclickable);
                    }
                    // Never reset in the shown code, so after the first finished load the
                    // title-bar share uses the WebView's title and URL, and shareData is used only
                    // by the bottom and video share buttons.
                    shareType = 1;
                }
            }
        });
        // Both clients are built before they are installed, so the listener is in place when the
        // first load starts.
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * True when any configured domain covers pageUrl's host. Its only use is deciding whether
     * message 4161 adds uid and ssotoken to the upload URL.
     */
    private static boolean isTrustedUrl(String pageUrl) {
        for (String domain : Constants.DOMAIN_NAME) {
            if (isHostInDomain(pageUrl, domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Normalises the domain entry to a bare host and accepts an exact match or a subdomain. For
     * example, entry "x.y:8080/p" becomes "x.y"; host "m.x.y" matches through ".x.y", while "ax.y"
     * does not.
     */
    private static boolean isHostInDomain(String pageUrl, String domain) {
        // A relative or unparsable pageUrl has no host, and a blank entry names nothing, so both
        // return false.
        String host = Uri.parse(pageUrl.trim()).getHost();
        if (host == null || AppUtil.isEmpty(domain)) {
            return false;
        }
        // The entry is lowercased before parsing, and the host is lowercased below, so the
        // comparison ignores letter case.
        String name = domain.trim().toLowerCase();
        // An entry with a scheme is parsed as a full URL; without one, the path is cut first and
        // then the port.
        if (name.contains("://")) {
            String domainHost = Uri.parse(name).getHost();
            name = domainHost == null ? "" : domainHost;
        } else {
            int end = name.indexOf('/');
            if (end >= 0) {
                name = name.substring(0, end);
            }
            end = name.indexOf(':');
            if (end >= 0) {
                name = name.substring(0, end);
            }
        }
        // A leading dot, as in ".x.y", is dropped, so the entry still matches "x.y" itself.
        if (name.startsWith(".")) {
            name = name.substring(1);
        }
        // An entry that normalises to nothing, such as "/" or ".", matches no host.
        if (name.length() == 0) {
            return false;
        }
        host = host.toLowerCase();
        // The dot in the suffix makes only whole labels match.
        return host.equals(name) || host.endsWith("." + name);
    }

    /**
     * Called on each message 4165, replacing the previous listener. The spinner is stopped by
     * loadFinish after a reload, or by the page triggering "close_pull_refresh_loading" when
     * refreshEvent is used.
     */
    private void refresh() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page's function is called with no argument in place of a reload.
                if (!AppUtil.isEmpty(refreshEvent)) {
                    webLoadUrl(refreshEvent, "");
                } else {
                    mWebView.reload();
                }
            }
        });
    }

    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebChromeClient.inCustomView()) {
                hideCustomView();
            } else if (playerType == 0 || mPlayerView == null) {
                // The page is replaced with a blank one before finishing, so it stops running its
                // content before the activity goes.
                mWebView.loadUrl("about:blank");
                finish();
            } else {
                mPlayerView.onBack();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topbor_right_image:
                // After any load has finished shareType is 1, so this shares the WebView's current
                // title and URL, not shareData.
                if (shareType == 1) {
                    shareUtil.showShare(baseActivity, "all", "", "", "" + mWebView.getTitle(), "" + mWebView.getUrl(), "", WebViewActivity.this);
                } else {
                    showShare();
                }
                break;
            case R.id.tv_send:
                publishComment();
                break;
            case R.id.news_detail_collect:
                // The request code chosen here is how success tells an add reply from a remove
                // reply.
                if ("0".equals(favoritesID)) {// 若未收藏
                    httpRequest.favorites(HttpRequestCode.FAVORITES_CODE_ADD, "add", "", id, table, WebViewActivity.this);
                } else {
                    httpRequest.favorites(HttpRequestCode.FAVORITES_CODE_REMOVE, "remove", favoritesID, id, table, WebViewActivity.this);
                }
                break;
            case R.id.news_detail_share:
                showShare();
                break;
            case R.id.news_detail_comment:
                // Video pages post comments inline through the popup as top-level comments; other
                // pages open CommentPublishActivity.
                if (url.toLowerCase().contains("@aykApp_video".toLowerCase())) {
                    parentid = "";
                    if (videoCommentView != null) {
                        videoCommentView.showPp();
                    }
                } else {
                    CommentPublishActivity.startAction(baseActivity, 0, "写评论",
                            id, table, "");
                }
                break;
            case R.id.iv_back:
                //上一页
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case R.id.iv_forward:
                //下一页
                if (mWebView.canGoForward()) {
                    mWebView.goForward();

                }

                break;
            // isStart is false between the status listener's start and loadFinish, so one button
            // stops a load in progress and reloads a finished page.
            case R.id.iv_refresh:
                //刷新或者关闭
                if (!isStart) {
                    mWebView.stopLoading();
                } else {
                    mWebView.reload();
                }
                break;
            // Closes the inline comment popup, called with 0 here and with 1 after a successful
            // publish.
            case R.id.video_comment_all:
                if (videoCommentView != null) {
                    videoCommentView.canclePop(0);
                }
                break;
        }
    }

    /**
     * Joins the uploaded images' file URLs with '|' and drops the trailing separator. Two images
     * "a" and "b" give "a|b|" and then "a|b"; with no images the string stays "". Needs
     * videoCommentView to exist, which only video pages and message 4149 create.
     */
    private void publishComment() {
        //1.拼接多个图片，用|分割
        StringBuffer image = new StringBuffer();
        if (!AppUtil.isEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                image.append(images.get(i).getFileurl() + "|");
            }
        }
        String img = "";
        if (image.toString().length() > 0) {
            img = image.toString().substring(0, image.toString().length() - 1);
        }
        //2.发表评论
        if (!AppUtil.isEmpty(videoCommentView.getComment())) {
            // The loading dialog is dismissed in success or fail when the reply arrives.
            showLoadingDialog();
            httpRequest.CommentPublish(HttpRequestCode.COMMENT_PUBLISH, videoCommentView.getComment(), img, id, table, parentid, this);
        } else {
            showShortToast("请输入评论内容");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoTitle.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (url.toLowerCase().contains("@aykApp_video".toLowerCase())) {
                videoTitle.setVisibility(View.VISIBLE);
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onConfigurationChanged(playerType, newConfig);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers undoes the pauseTimers from onPause; WebView timers are process-wide, not
        // per view.
        mWebView.onResume();
        mWebView.resumeTimers();
        if (mPlayerView != null) {
            mPlayerView.onResume(playerType);
        }
        // After the "cmb" payment choice, every resume queries the order's pay status. orderEntity
        // is set only by the PayOrderEntity path of message 4150, and the reply ends in
        // callbackPay.
        if (isPayAction) {
            storeHttprequest.payStatus(HttpRequestCode.STORE_PAY_STATUS, orderEntity.getPayid(), payway, this);
        }
    }

    @Override
    protected void onPause() {
        // URLs with "&isPayYWT=0" keep the page and its timers running while the activity is in
        // the background.
        if (!url.contains("&isPayYWT=0")) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.loadUrl("about:blank");
        mWebView.stopLoading();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.clearHistory();
        mWebView.destroy();
        mWebView = null;
        if (mPlayerView != null) {
            mPlayerView.onDestory();
        }
        // Drops every name this activity registered with the notification center.
        getNotificationCenter().removeObserver(baseActivity);
        if (mDownloadCenter != null) {
            mDownloadCenter.unregisterDownloadObserver(observer);
        }
        dismissLoadingDialog();
    }

    @Override
    public void getTitle(String title) {
        //url带@aykAPP_notitle时不显示标题
        if (!url.contains("@aykAPP_notitle")) {
            if (!AppUtil.isEmpty(this.title) && !"".equals(this.title)) {
                titleBarView.setTitle(this.title + "");
            } else {
                // For table "article" with no launch title, the page title is not shown.
                if (!"article".equals(table)) {
                    titleBarView.setTitle(title + "");
                }
            }
        }
    }

    /**
     * 获取缓存状态
     *
     * @return
     */
    private ArrayList<DownloadChange> getViodeCacheStatus(VideoInfo videoInfo) {
        // Builds the H5 status list for every current download whose vu equals the video's LetvId;
        // with no downloads, or no match, the result is an empty list.
        ArrayList<DownloadChange> downloadChangesList = new ArrayList<DownloadChange>();
        // This also fills mDownloadCenter, so onDestroy will try to unregister the observer even
        // if it was never registered.
        mDownloadCenter = DownloadCenter.getInstances(mContext);
        List<LeDownloadInfo> mNowDownloadInfos = mDownloadCenter.getDownloadInfoList();
        if (!AppUtil.isEmpty(mNowDownloadInfos)) {
            for (LeDownloadInfo info : mNowDownloadInfos) {
                if (info.getVu().equals(videoInfo.getLetvId())) {
                    DownloadChange change = new DownloadChange();
                    change.setId(info.getVu());
                    //把下载状态转换为H5使用的状态值
                    switch (info.getDownloadState()) {
                        // States 0, 1, 5 and 8 all report "2", 2 reports "3", 3 reports "5", and 6
                        // and 7 report "0"; any other state leaves the status unset, yet the entry
                        // is still added.
                        case 0:
                        case 1:
                        case 5:
                        case 8:
                            change.setStatus("2");
                            break;
                        case 2:
                            change.setStatus("3");
                            break;
                        case 3:
                            change.setStatus("5");
                            break;
                        case 6:
                        case 7:
                            change.setStatus("0");
                            break;
                    }
                    downloadChangesList.add(change);
                }
            }
        }
        return downloadChangesList;
    }


    /**
     * 监听视频下载状态
     * 【成功-5】【停止-3】【开始-2】【失败-0】【取消-6】
     */
    private LeDownloadObserver observer = new LeDownloadObserver() {
        private boolean isCancel = false;
        private String TAG = "LeDownloadObserver";

        // Initialisation and progress are only logged, and rate and wait events are ignored; only
        // success, stop, start, failure and cancel reach the page.
        @Override
        public void onDownloadInit(LeDownloadInfo info, String msg) {
            Log.e(TAG, "onDownloadInit" + info.getFileName());
        }

        @Override
        public void onGetVideoInfoRate(LeDownloadInfo leDownloadInfo, LinkedHashMap<String, String> linkedHashMap) {

        }

        // Each status callback wraps the item in a one-element list from setJSDownloadStatus,
        // serialises it with fastjson, and sends it to the page as "cache_download_status_change"
        // via downloadChange.
        @Override
        public void onDownloadSuccess(LeDownloadInfo info) {
            downloadChange(JSON.toJSONString(setJSDownloadStatus(info, "5")));
        }

        @Override
        public void onDownloadStop(LeDownloadInfo info) {
            Log.e(TAG, "onDownloadStop" + info.getFileName());
            downloadChange(JSON.toJSONString(setJSDownloadStatus(info, "3")));
        }

        @Override
        public void onDownloadStart(LeDownloadInfo info) {
            Log.e(TAG, "onDownloadStart" + info.getFileName());
            downloadChange(JSON.toJSONString(setJSDownloadStatus(info, "2")));
        }

        @Override
        public void onDownloadFailed(LeDownloadInfo info, String msg) {
            Log.e(TAG, "onDownloadFailed" + info.getFileName());
            downloadChange(JSON.toJSONString(setJSDownloadStatus(info, "0")));
        }

        @Override
        public void onDownloadProgress(LeDownloadInfo info) {
            Log.e(TAG, "onDownloadProgress" + info.getFileName());
        }

        @Override
        public void onDownloadWait(LeDownloadInfo leDownloadInfo) {

        }

        @Override
        public void onDownloadCancel(LeDownloadInfo info) {
            Log.e(TAG, "onDownloadCancel" + info.getFileName());
            isCancel = true;
            downloadChange(JSON.toJSONString(setJSDownloadStatus(info, "6")));
        }
    };

    /**
     * Gives a single item the same list shape that getViodeCacheStatus returns, so the page
     * handles bulk and single updates alike.
     */
    private ArrayList<DownloadChange> setJSDownloadStatus(LeDownloadInfo info, String status) {
        ArrayList<DownloadChange> downloadChangesList = new ArrayList<DownloadChange>();
        DownloadChange change = new DownloadChange();
        change.setId(info.getVu());
        change.setStatus(status);
        downloadChangesList.add(change);
        return downloadChangesList;
    }

    /**
     * Observer target for "chooseGys", registered by message 4162; the received text runs as
     * script in the page, and an empty text is ignored.
     */
    public void chooseGys(Object object) {
        if (!AppUtil.isEmpty(object.toString())) {
            mWebView.loadUrl("javascript:" + object.toString());
        }
    }

    /**
     * 设置顶部banner数据
     *
     * @param msg
     */
    private void setTitleBanner(String msg) {
        // Parse errors and a missing first entry, when there is no default banner, both end in the
        // catch, which shows a toast and leaves the title unchanged.
        try {
            final BannerData bannerData = JSON.parseObject(msg, BannerData.class);
            if (!AppUtil.isEmpty(bannerData.getDefaultBanner())) {
                titleBarView.setTitle("" + bannerData.getDefaultBanner());
            } else {
                titleBarView.setTitle(bannerData.getData().get(0).getText() + "");
            }
            // setBounds is required because setCompoundDrawables draws with the bounds as given,
            // and a drawable without bounds would not show.
            Drawable right = getResources().getDrawable(R.drawable.icon_white_arrow_down);
            //获取drawable中图片的宽高
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            //标题右侧显示下拉箭头
            titleBarView.getTxTitle().setCompoundDrawables(null, null, right, null);
            //点击标题弹出选择列表
            titleBarView.getTxTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup and its item listener are built on the first tap and bound to that
                    // BannerData; later taps only show it again.
                    if (titilePopView == null) {
                        titilePopView = new TextSelectPopView(baseActivity);
                        titilePopView.showPopupWindow(bannerData.getData(), new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                BannerEntity bannerEntity = bannerData.getData().get(position);
                                titleBarView.getTxTitle().setText(bannerEntity.getText() + "");
                                // The chosen entry is passed as a JSON object literal to the
                                // banner's onChoose page function.
                                webLoadUrl(bannerData.getOnChoose(), JSON.toJSONString(bannerEntity));
                                titilePopView.dismiss();
                            }
                        });
                    }
                    titilePopView.show(titleBarView.getTxTitle());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("数据解析出错了");
        }

    }

    /**
     * Observer target for "notifyh5", which message 4147 registers for unrecognised event names.
     * The payload is the raw TriggerEventEntity JSON that message 4146 broadcasts, and it is
     * replayed to the page as window.triggerEvent.
     */
    public void notifyH5(Object object) {
        if (!AppUtil.isEmpty(object.toString())) {
            TriggerEventEntity triggerEventEntity = JSON.parseObject(object.toString(), TriggerEventEntity.class);
            triggerEnent(triggerEventEntity.getEvent(), triggerEventEntity.getParams());
        }
    }

    public void writeArticleSuccess(Object object) {
        mWebView.loadUrl("javascript:" + writeArticleCallback + "()");
    }

    /**
     * Observer target for "mapLocation". The received text is inserted as the raw argument of
     * mapCallback, so it must already be a script literal such as a JSON object.
     */
    public void selectMapLaction(Object object) {
        if (!AppUtil.isEmpty(mapCallback) && !AppUtil.isEmpty(object.toString())) {
            webLoadUrl(mapCallback, object.toString());
        }

    }

    /**
     * Called directly with status JSON and also as the "downloadChange" observer target; null is
     * ignored.
     */
    public void downloadChange(Object object) {
        if (object != null) {
            triggerEnent("cache_download_status_change", object.toString());
        }
    }

    /**
     * Rebuilds both right-side title buttons from JSON shaped as an array of arrays. The first
     * inner list drives slot 1, the second slot 2, and any others are ignored. "0" leaves both
     * cleared, and an empty outer array throws into the catch with the buttons already cleared.
     */
    private void setRightButton(String arr) {
        button1Index = 0;
        button2Index = 0;
        titleBarView.cancelRight();
        if (!arr.equals("0")) {
            try {
                List<List<ButtonEntity>> list = JSON.parseObject(arr, new TypeReference<List<List<ButtonEntity>>>() {
                });
                if (list.size() > 1) {
                    rightButton1 = list.get(0);
                    rightButton2 = list.get(1);
                    setButton1();
                    setButton2();
                } else {
                    rightButton1 = list.get(0);
                    setButton1();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Shows the entry at button2Index, then advances. With two entries, index 0 shows and the
     * index becomes 1; tapping a "text" entry runs its script and calls this again, which shows
     * entry 1 and wraps the index to 0, so the button toggles. An unknown type leaves the slot
     * empty.
     */
    private void setButton2() {
        titleBarView.cancelRight2();
        final ButtonEntity buttonEntity = rightButton2.get(button2Index);
        button2Index++;
        if (button2Index == rightButton2.size()) {
            button2Index = 0;
        }
        String type = buttonEntity.getType();
        if (type.equals("comment")) {
            if (buttonEntity.getParams() != null) {
                titleBarView.setTitle("");
                titleBarView.setRight2(buttonEntity.getParams().getNumber() + "跟贴", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap overwrites the activity's table and id, so later favourite and
                        // comment actions target this content.
                        table = buttonEntity.getParams().getTable();
                        id = buttonEntity.getParams().getId();
                        CommentListActivity.startAction(baseActivity, table, id);
                    }
                });
            }
        } else if (type.equals("share")) {
            titleBarView.setRightImage2(R.drawable.top_share_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareType == 1) {
                        shareUtil.showShare(baseActivity, "all", "", "", "" + mWebView.getTitle(), "" + mWebView.getUrl(), "", WebViewActivity.this);
                    } else {
                        showShare();
                    }
                }
            });
        } else if (type.equals("consult")) {
            if (buttonEntity.getParams() != null) {
                titleBarView.setRightImage2(R.drawable.consult_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The consult tap overwrites id with the goods id, which later favourite
                        // and comment actions will also use.
                        id = buttonEntity.getParams().getGoodsid();
                        ShopConsultActivity.startAction(baseActivity, id);
                    }
                });
            }
        } else if (type.equals("text")) {
            titleBarView.setRight2("" + buttonEntity.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.loadUrl("javascript:" + buttonEntity.getOnclick() + "()");
                    // Re-running this method advances the cycle, as described above.
                    setButton2();
                }
            });
        }
    }

    /**
     * Same cycle as setButton2 for slot 1, with the extra type "writeCirclePost".
     */
    public void setButton1() {
        titleBarView.cancelRight1();
        final ButtonEntity buttonEntity = rightButton1.get(button1Index);
        button1Index++;
        if (button1Index == rightButton1.size()) {
            button1Index = 0;
        }
        String type = buttonEntity.getType();
        if (type.equals("comment")) {
            if (buttonEntity.getParams() != null) {
                titleBarView.setTitle("");
                titleBarView.setRight1(buttonEntity.getParams().getNumber() + "跟帖", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        table = buttonEntity.getParams().getTable();
                        id = buttonEntity.getParams().getId();
                        CommentListActivity.startAction(baseActivity, table, id);
                    }
                });
            }
        } else if (type.equals("share")) {
            titleBarView.setRightImage(R.drawable.top_share_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareType == 1) {
                        shareUtil.showShare(baseActivity, "all", "", "", "" + mWebView.getTitle(), "" + mWebView.getUrl(), "", WebViewActivity.this);
                    } else {
                        showShare();
                    }
                }
            });
        } else if (type.equals("consult")) {
            if (buttonEntity.getParams() != null) {
                titleBarView.setRightImage(R.drawable.consult_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        id = buttonEntity.getParams().getGoodsid();
                        ShopConsultActivity.startAction(baseActivity, id);
                    }
                });
            }
        } else if (type.equals("text")) {
            titleBarView.setRight("" + buttonEntity.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.loadUrl("javascript:" + buttonEntity.getOnclick() + "()");
                    setButton1();
                }
            });
        } else if (type.equals("writeCirclePost")) {
            titleBarView.setRightImage(R.drawable.tab_circle_write_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //检测是否已登录
                    if (isLogin()) {
                        // Every observer in this class is removed before it is added again, so
                        // repeated taps or messages register one "sendSuccess" handler rather than
                        // several.
                        getNotificationCenter().removeObserver(baseActivity, "sendSuccess");
                        getNotificationCenter().addObserver(baseActivity, "sendSuccess", "circleSuccess");
                        // The entry's onclick text is passed as the callback name; circleSuccess
                        // receives it after a successful post and calls it in the page.
                        ActPostedCircles.startActivity(baseActivity, 0, buttonEntity.getParams().getGroup_id(), "", "", buttonEntity.getOnclick());
                    } else {
                        // Without a login, the tap opens the login home screen and posts nothing.
                        Intent intent = new Intent(mContext, UserLoginHomeActivity.class);
                        startActivity(intent);
                    }

                }
            });
        }
    }

    public void selectAddress(Object object) {
        // Unregisters itself first, so one registration by message 4144 delivers one address.
        getNotificationCenter().removeObserver(baseActivity, "selectAddress");
        String address = object.toString();
        if (!AppUtil.isEmpty(address) && !AppUtil.isEmpty(addressMethod)) {
            // The address is placed between single quotes as the only argument of the page's
            // addressMethod.
            mWebView.loadUrl("javascript:" + addressMethod + "('" + address + "')");

        }
    }

    /**
     * Observer target for "login", registered by messages 4132 and 4147. webLogin runs first so
     * the reload that follows sees the new login state.
     */
    public void login(Object object) {
        Log.d("", "======weblogin====");
        mWebViewClient.webLogin(mWebView);
        //刷新当前页面
        mWebView.reload();
    }

    //播放器类型：1 表示乐视，2表示优酷
    private int playerType;

    private void playerChange(int type) {
    }

    /**
     * Observer target for "loginSuccessNew"; forwards "login_success" to the page.
     */
    public void loginSuccess(Object object) {
        triggerEnent("login_success", "0");
    }

    /**
     * Observer target for "wxPaySuccess". The object must be an Integer: 200 reports success and
     * anything else an error. It unregisters first, so only one outcome is reported per payment.
     */
    public void wxPayResult(Object object) {
        getNotificationCenter().removeObserver(this, "wxPaySuccess");
        if ((int) object == 200) {
            callbackPay("succ");
        } else {
            callbackPay("err");
        }
    }

    /**
     * Observer target for "addCartSuccess". Only code 200 tells the page the cart count changed;
     * message 4146 also sends that notification with 200.
     */
    public void setCarNum(Object object) {
        if ((int) object == 200) {
            triggerEnent("cart_number_change", "0");
        }
    }

    /**
     * Opens the payment dialog for the page. PayType 1 reads a full order, stored in orderEntity
     * for the onResume status query; PayType 0 reads a simple money/description/title request. An
     * empty payInfo does nothing. The outcome arrives later through payType, the aliPay callbacks,
     * "wxPaySuccess" or onResume.
     */
    private void payEvent(String payInfo, int PayType) {
        BalanceRechargeDialog balanceRechargeDialog = null;
        if (!AppUtil.isEmpty(payInfo)) {
            getNotificationCenter().removeObserver(baseActivity, "wxPaySuccess");
            getNotificationCenter().addObserver(baseActivity, "wxPaySuccess", "wxPayResult");
            if (PayType == 1) {
                orderEntity = JSONObject.parseObject(payInfo, PayOrderEntity.class);
                // Passing this lets the dialog report the chosen method through payType and the
                // aliPay callbacks.
                balanceRechargeDialog = new BalanceRechargeDialog(baseActivity, 2, orderEntity, this);
            } else if (PayType == 0) {
                WebPayEntity payEntity = JSONObject.parseObject(payInfo, WebPayEntity.class);
                balanceRechargeDialog = new BalanceRechargeDialog(baseActivity, payEntity.getMoney(), payEntity.getDes(), payEntity.getTitle(), this);

            }
            balanceRechargeDialog.setDailogInterface(new MyDailogInterface() {
                @Override
                public void dialogConfirm() {
                }

                // Cancelling withdraws the pending payment notification and reports an error to
                // the page.
                @Override
                public void dialogCancle() {
                    getNotificationCenter().removeObserver(baseActivity, "wxPaySuccess");
                    callbackPay("err");
                }
            });
        }
    }

    /**
     * Calls payEvent(' succ ' or ' err ') in the page, quoted exactly as given; any exception here
     * is swallowed.
     */
    private void callbackPay(String params) {
        try {
            mWebView.loadUrl("javascript:" + payEvent + "('" + params + "')");
        } catch (Exception e) {

        }
    }

    /**
     * 发帖成功回调
     *
     * @param object 回调的js方法名
     */
    public void circleSuccess(Object object) {
        Log.e("", "===========criclesuccess=======" + object);
        // The page first gets the "writeArticle_success" event, then its own callback function is
        // called with no argument.
        triggerEnent("writeArticle_success", "");
        if (object != null) {
            webLoadUrl(object.toString(), "");
        }
    }


    /**
     * Created during construction on the main thread, so handleMessage runs there, which is why
     * its WebView and view calls are allowed even though the bridge posts from elsewhere. Each
     * what code selects a native action; unknown codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Video request. The fields come from the message's data bundle as strings, and
                // isClose 1 shows cancel in place of share.
                case 4133:
                    String linkKey = msg.getData().getString("linkKey");
                    String vid = msg.getData().getString("vid");
                    String ratio = msg.getData().getString("ratio");
                    int isLive = Integer.parseInt(msg.getData().getString("isLive"));
                    isclose = Integer.parseInt(msg.getData().getString("isClose"));
                    Log.d("", "========loadVideo==1111111111111111=");
                    try {
                        videoTitle.setVisibility(View.VISIBLE);
                        if (isclose == 1) {
                            videoCancle.setVisibility(View.VISIBLE);
                            videoShare.setVisibility(View.INVISIBLE);
                        } else {
                            videoCancle.setVisibility(View.GONE);
                        }
                        // One player is reused across requests; a video is loaded only when ratio
                        // is non-empty. linkKey "letv" or "youku" chooses the loader and sets
                        // playerType, and any other key leaves playerType as it was.
                        if (mPlayerView == null) {
                            mPlayerView = new VideoPlayerView(baseActivity, itemVideoPlayerItem);
                        }
                        if (!AppUtil.isEmpty(ratio)) {
                            if ("letv".equals(linkKey)) {
                                lesVid = vid;
                                playerType = 1;
                                mPlayerView.loadLetv(vid, "", "", 1);
                            } else if ("youku".equals(linkKey)) {
                                playerType = 2;
                                youkuVid = vid;
                                mPlayerView.showYouku(vid);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                // obj "1" shows the remembered video again for the current playerType; any other
                // value does nothing.
                case 4134:
                    String show = msg.obj.toString();
                    if (show != null && show.equals("1")) {
                        if (mPlayerView != null) {
                            if (playerType == 1) {
                                mPlayerView.showVideo(playerType, lesVid, "", "");
                            } else if (playerType == 2) {
                                mPlayerView.showVideo(playerType, youkuVid, "", "");
                            }
                        }
                    }
                    break;
                // Codes 4135 and 4136 both hide the player with the same argument.
                case 4135:
                    if (mPlayerView != null) {
                        mPlayerView.hideVideo(0);
                    }
                    break;
                case 4136:
                    if (mPlayerView != null) {
                        mPlayerView.hideVideo(0);
                    }
                    break;
                // "0" hides the bottom bar and divider; any other non-empty text shows them.
                case 4129:
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        if ("0".equals(msg.obj)) {
                            mRlBottom.setVisibility(View.GONE);
                            mViewLine.setVisibility(View.GONE);
                        } else {
                            mRlBottom.setVisibility(View.VISIBLE);
                            mViewLine.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Reports the favourite state: obj becomes favoritesID, where "0" is not
                // favourited. The icon changes only while the bottom bar is visible, but the
                // button is enabled either way.
                case 4130:
                    ivCollect.setEnabled(true);
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        favoritesID = (String) msg.obj;
                        if ("0".equals(favoritesID)) {
                            if (mRlBottom.getVisibility() == View.VISIBLE) {
                                ivCollect.setBackgroundResource(R.drawable.news_collect);
                            }
                        } else {
                            if (mRlBottom.getVisibility() == View.VISIBLE) {
                                ivCollect.setBackgroundResource(R.drawable.particulars_collect_selected_icon);
                            }
                        }
                    }
                    break;
                // Reply request: the Comment sets parentid and, when present, the target id and
                // table, then opens the inline popup, creating it on first use.
                case 4149:
                    Comment comment = (Comment) msg.obj;
                    parentid = comment.getParentId();
                    if (comment.getInfoId() != null) {
                        id = comment.getInfoId();
                    }
                    if (!AppUtil.isEmpty(comment.getTable())) {
                        table = comment.getTable();
                    }
                    if (videoCommentView == null) {
                        videoCommentView = new WebVideoCommentView(baseActivity);
                        videoCommentView.setImageListener(uploadImageLisenter);
                    }
                    videoCommentView.showPp();
                    break;
                // Button JSON for the title bar; see setRightButton.
                case 4137:
                    String arr = (String) msg.obj;
                    setRightButton(arr);
                    break;
                // Stores the address callback and subscribes selectAddress, which unsubscribes
                // itself after one delivery.
                case 4144:
                    addressMethod = (String) msg.obj;
                    getNotificationCenter().removeObserver(baseActivity, "selectAddress");
                    getNotificationCenter().addObserver(baseActivity, "selectAddress", "selectAddress");
                    break;
                // Page-raised events. A few names are turned into app notifications or local
                // actions; any other event is broadcast as "notifyh5" with the raw JSON, which
                // notifyH5 replays as window.triggerEvent. A null event is ignored.
                case 4146:
                    try {
                        // 处理 H5触发的事件
                        TriggerEventEntity triggerEventEntity = JSON.parseObject((String) msg.obj, TriggerEventEntity.class);
                        String event = triggerEventEntity.getEvent();
                        if (event != null) {
                            if (event.equals("cart_number_change")) {
                                getNotificationCenter().sendNotification("addCartSuccess", 200);
                            } else if (event.equals("close_live_room_adwebview")) {
                                //是否关闭直播间广告dialog
                                if (closeLiveAdWebViewListener != null) {
                                    closeLiveAdWebViewListener.closeLiveAdWebView();
                                }
                            } else if (event.equals("refresh_page")) {
                                //刷新页面
                                getNotificationCenter().sendNotification("refreshPage", 200);
                            } else if (event.equals("close_pull_refresh_loading") && swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            } else {
                                // This branch also receives "close_pull_refresh_loading" when
                                // swipeLayout is null.
                                getNotificationCenter().sendNotification("notifyh5", (String) msg.obj);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Page registration of interest in an event name; each known name binds a
                // notification to a handler method. "before_share" and "share_complete" only
                // record the name for the share callbacks.
                case 4147:
                    String regEvent = (String) msg.obj;
                    Log.d("", "=======regevent2==" + regEvent);
                    if (regEvent != null) {
                        if (regEvent.equals("cart_number_change")) {
                            getNotificationCenter().removeObserver(baseActivity, "addCartSuccess");
                            getNotificationCenter().addObserver(baseActivity, "addCartSuccess", "setCarNum");
                        } else if (regEvent.equals("login")) {
                            getNotificationCenter().removeObserver(baseActivity, "login");
                            getNotificationCenter().addObserver(baseActivity, "login", "login");

                        } else if (regEvent.equals("login_success")) {
                            getNotificationCenter().removeObserver(baseActivity, "loginSuccessNew");
                            getNotificationCenter().addObserver(baseActivity, "loginSuccessNew", "loginSuccess");
                        } else if (regEvent.equals("writeArticle_success")) {
                            getNotificationCenter().removeObserver(baseActivity, "sendSuccess");
                            getNotificationCenter().addObserver(baseActivity, "sendSuccess", "circleSuccess");
                        } else if (regEvent.equals("before_share")) {
                            beforeShare = regEvent;
                        } else if (regEvent.equals("share_complete")) {
                            commpleteShare = regEvent;
                        } else if (regEvent.equals("cache_download_status_change")) {
                            //【表示在缓存页面注册监听】
                            mDownloadCenter = DownloadCenter.getInstances(mContext);
                            // The download observer is registered only here; it is unregistered in
                            // onDestroy.
                            mDownloadCenter.registerDownloadObserver(observer);
                            getNotificationCenter().removeObserver(baseActivity, "downloadChange");
                            getNotificationCenter().addObserver(baseActivity, "downloadChange", "downloadChange");
                        } else {
                            if (regEvent != null) {
                                // Any other event name subscribes this activity to the generic
                                // "notifyh5" broadcast.
                                getNotificationCenter().removeObserver(baseActivity, "notifyh5");
                                getNotificationCenter().addObserver(baseActivity, "notifyh5", "notifyH5");
                            }
                        }
                    }
                    break;
                // "0" hides the bottom bar. Otherwise the JSON's id and table become the content
                // identity and the bar is shown; a parse failure is ignored and changes nothing.
                case 4148:
                    String msgcomment = (String) msg.obj;
                    try {
                        if (msgcomment.equals("0")) {
                            mRlBottom.setVisibility(View.GONE);
                            mViewLine.setVisibility(View.GONE);
                        } else {
                            ButtonpParamsEntity paramsEntity = JSON.parseObject(msgcomment, ButtonpParamsEntity.class);
                            id = paramsEntity.getId();
                            table = paramsEntity.getTable();
                            mRlBottom.setVisibility(View.VISIBLE);
                            mViewLine.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 4098:
                    finish();
                    break;
                // Subscribes login before opening LoginActivity, so the page reloads after signing
                // in.
                case 4132:
                    Log.d("", "-----showlogin----------");
                    getNotificationCenter().removeObserver(baseActivity, "login");
                    getNotificationCenter().addObserver(baseActivity, "login", "login");
                    LoginActivity.startAction(baseActivity, 1);
                    break;
                // Image picker request. The local url shadows the field. uid and ssotoken are
                // added only when isTrustedUrl accepts the host, joined with '&' when a query
                // exists: "u?a=1" becomes "u?a=1&uid=…&ssotoken=…", and "u" becomes
                // "u?uid=…&ssotoken=…". Other URLs pass through unchanged.
                case 4161:
                    //[图片选择器]
                    try {
                        final String retStr = (String) msg.obj;
                        LocalImgs localImgs = JSON.parseObject(retStr, LocalImgs.class);
                        PicChooseDialog mPicChooseDialog = PicChooseDialog.newInterest(WebViewActivity.this, mContext);
                        String token = SharedPreUtil.getToken(mContext);
                        String uid = SharedPreUtil.getUid(mContext);
                        String url = localImgs.getUploadUrl();
                        if (!AppUtil.isEmpty(url) && isTrustedUrl(url)) {
                            if (url.contains("?")) {
                                url = url + "&uid=" + uid + "&ssotoken=" + token;
                            } else {
                                url = url + "?uid=" + uid + "&ssotoken=" + token;
                            }
                        }
                        mPicChooseDialog.chooseSetting(url, localImgs.getMax(), localImgs.getMin(), localImgs.isCamera(), localImgs.getOnChoose(), localImgs.getOnCancel());
                        // Setting this as the listener sends the picked list or the cancel to
                        // onChoose and onCancel below.
                        mPicChooseDialog.setUploadImagListener(WebViewActivity.this);
                        mPicChooseDialog.show(getSupportFragmentManager(), "mPicChooseDialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Opens BaiduCoachActivity with the message text and subscribes chooseGys for the
                // result.
                case 4162:
                    BaiduCoachActivity.startAction(baseActivity, msg.obj.toString());
                    baseActivity.getNotificationCenter().removeObserver("chooseGys");
                    baseActivity.getNotificationCenter().addObserver(baseActivity, "chooseGys", "chooseGys");
                    break;
                case 4163:
                    setTitleBanner((String) msg.obj);
                    break;
                // A parse failure keeps the previous shareData.
                case 4114:
                    try {
                        shareData = JSON.parseObject(msg.obj.toString(), shareData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Date picker request. Missing or "0" month and day default to 1: year Y with
                // empty month and day "15" becomes "Y-1-15", parsed with "yyyy-M-d" as the
                // picker's start value.
                case 4164:
                    //时间选择器
                    try {
                        final String retTimeStr = (String) msg.obj;
                        ChooseTimeEntity chooseEntity = JSON.parseObject(retTimeStr, ChooseTimeEntity.class);
                        final String onCancel = chooseEntity.getOnCancel();
                        final String onChoose = chooseEntity.getOnChoose();
                        String dataStr = chooseEntity.getYear();
                        if (!AppUtil.isEmpty(chooseEntity.getMonth())) {
                            if ("0".equals(chooseEntity.getMonth())) {
                                dataStr += "-1";
                            } else {
                                dataStr += "-" + chooseEntity.getMonth();
                            }
                        } else {
                            dataStr += "-1";
                        }
                        if (!AppUtil.isEmpty(chooseEntity.getDay())) {
                            if ("0".equals(chooseEntity.getDay())) {
                                dataStr += "-1";
                            } else {
                                dataStr += "-" + chooseEntity.getDay();
                            }
                        } else {
                            dataStr += "-1";
                        }

                        Date date = AppUtil.getDate(dataStr, "yyyy-M-d");
                        TimePickerView mTpBirthday;
                        // status picks the picker layout. Modes without a year fix the year range
                        // to the given year, and "day" also fixes the month; a failed parse only
                        // shows a toast and keeps the picker. A null status throws to the outer
                        // catch.
                        switch (chooseEntity.getStatus()) {
                            case "yearmonthday"://默认全部显示
                                mTpBirthday = new TimePickerView(baseActivity, TimePickerView.Type.YEAR_MONTH_DAY);
                                break;
                            case "yearmonth":
                                mTpBirthday = new TimePickerView(baseActivity, TimePickerView.Type.YEAR_MONTH);
                                break;
                            case "monthday":
                                mTpBirthday = new TimePickerView(baseActivity, TimePickerView.Type.MONTH_DAY);
                                try {
                                    int year = Integer.parseInt(chooseEntity.getYear());
                                    mTpBirthday.setRange(year, year);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showShortToast("获取回调数据失败");
                                }
                                break;
                            case "year":
                                mTpBirthday = new TimePickerView(baseActivity, TimePickerView.Type.YEAR);
                                break;
                            case "month":
                                mTpBirthday = new TimePickerView(baseActivity, TimePickerView.Type.MONTH);
                                try {
                                    int year = Integer.parseInt(chooseEntity.getYear());
                                    mTpBirthday.setRange(year, year);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showShortToast("获取回调数据失败");
                                }
                                break;
                            case "day":
                                mTpBirthday = new TimePickerView(baseActivity, TimePickerView.Type.DAY);
                                try {
                                    int year = Integer.parseInt(chooseEntity.getYear());
                                    mTpBirthday.setRange(year, year);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showShortToast("获取回调数据失败");
                                }
                                try {
                                    int month = Integer.parseInt(chooseEntity.getMonth());
                                    mTpBirthday.setMonthRange(month, month);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showShortToast("获取回调数据失败");
                                }
                                break;
                            // Unknown status values fall back to the full year-month-day picker.
                            default:
                                mTpBirthday = new TimePickerView(baseActivity, TimePickerView.Type.YEAR_MONTH_DAY);
                                break;
                        }
                        mTpBirthday.setCyclic(false);
                        mTpBirthday.setTime(date);
                        mTpBirthday.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                // The values are formatted without zero padding ("M", "d"), so a
                                // picked day 5 is sent as "5".
                                String mYearStr = AppUtil.getTime(date, "yyyy");
                                String mMonthStr = AppUtil.getTime(date, "M");
                                String mDayStr = AppUtil.getTime(date, "d");
                                try {
                                    DatePickerEvent dateEvent = new DatePickerEvent();
                                    dateEvent.setDay(mDayStr);
                                    dateEvent.setMonth(mMonthStr);
                                    dateEvent.setYear(mYearStr);
                                    String timeJsonStr = JSON.toJSONString(dateEvent);
                                    Log.e("timeJsonStr", "timeJsonStr---->" + timeJsonStr);
                                    webLoadUrl(onChoose, timeJsonStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Qualified with WebViewActivity.this because the anonymous
                                // listener's own onCancel would otherwise be called again.
                                WebViewActivity.this.onCancel(onCancel);
                            }
                        });
                        mTpBirthday.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast("获取回调数据失败");
                    }
                    break;
                // Order payment: the bundle supplies the order JSON and the page callback name,
                // which is stored before the dialog opens.
                case 4150:
                    try {
                        Bundle bundle = (Bundle) msg.obj;
                        String orderInfo = bundle.getString("orderInfo");
                        String callback = bundle.getString("h5callback");
                        payEvent = callback;
                        payEvent(orderInfo, 1);
                    } catch (Exception e) {

                    }
                    break;
                // Simple payment with the fixed callback name.
                case 4131:
                    payEvent = "paymentResultWithApp";
                    payEvent(msg.obj.toString(), 0);
                    break;
                // Enables pull-to-refresh and installs the listener that uses refreshEvent.
                case 4165:
                    refreshEvent = msg.obj.toString();
                    swipeLayout.setEnabled(true);
                    refresh();
                    break;
                // Replies to a cache-status query with the same event that live download callbacks
                // use.
                case 4166:
                    //查询视频缓存状态并回传给H5
                    VideoInfo videoInfos = JSON.parseObject(msg.obj.toString(), VideoInfo.class);
                    downloadChange(JSON.toJSONString(getViodeCacheStatus(videoInfos)));
                    break;
                // Subscribes selectMapLaction before opening the address screen with the raw JSON,
                // and takes mapCallback from the same JSON.
                case 4153:
                    baseActivity.getNotificationCenter().removeObserver("mapLocation");
                    baseActivity.getNotificationCenter().addObserver(baseActivity, "mapLocation", "selectMapLaction");
                    BaiduGetAddressActivity.startAction(baseActivity, "", (String) msg.obj);
                    WriteArticle writeArticle2 = JSON.parseObject(msg.obj.toString(), WriteArticle.class);
                    mapCallback = writeArticle2.getCallback();
                    break;
                // Article writing needs a login, otherwise LoginActivity opens. An empty or "-1"
                // group_id opens circle selection first; any other id posts straight to that
                // group.
                case 4152:
                    try {
                        boolean isLogin = isLogin();
                        if (isLogin) {
                            WriteArticle writeArticle = JSON.parseObject(msg.obj.toString(), WriteArticle.class);
                            if (writeArticle != null) {
                                getNotificationCenter().removeObserver(baseActivity, "sendSuccess");
                                getNotificationCenter().addObserver(baseActivity, "sendSuccess", "circleSuccess");
                                if (AppUtil.isEmpty(writeArticle.getGroup_id()) || "-1".equals(writeArticle.getGroup_id())) {
                                    CircleSelectListActivity.startAction(mContext, writeArticle.getCallback());
                                } else {
                                    ActPostedCircles.startActivity(baseActivity, 0, writeArticle.getGroup_id(), "", "", writeArticle.getCallback());
                                }
                            }
                        } else {
                            LoginActivity.startAction(baseActivity, 1);
                        }
                    } catch (Exception e) {
                    }
                    break;
                // Reply in a circle: mode 1 with the article and parent reply, again subscribing
                // circleSuccess first.
                case 4151:
                    try {
                        CircleWebEntity circleWebEntity = JSON.parseObject(msg.obj.toString(), CircleWebEntity.class);
                        if (circleWebEntity != null) {
                            getNotificationCenter().removeObserver(baseActivity, "sendSuccess");
                            getNotificationCenter().addObserver(baseActivity, "sendSuccess", "circleSuccess");
                            ActPostedCircles.startActivity(baseActivity, 1, circleWebEntity.getArticle_id(),
                                    circleWebEntity.getParent_reply_id(), circleWebEntity.getParent_reply_name(), circleWebEntity.getCallback());
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    /**
     * Sends an event to the page as window.triggerEvent(event, param), calling it only if the page
     * defines it as a function. Both values become quoted script strings, so param arrives as
     * text: triggerEnent("login_success", "0") yields window.triggerEvent('login_success','0').
     */
    private void triggerEnent(final String event, final String param) {
        final String url = "javascript:typeof(window.triggerEvent)=='function'&&window.triggerEvent(" + jsString(event) + "," + jsString(param) + ")";
        LogUtil.e("triggerEnent", url);
        // Posting defers the load to mHandler's thread and queue order, even when called from
        // download or share callbacks.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mWebView.loadUrl(url);
                    LogUtil.e("====================" + param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Quotes s as a JavaScript string literal; single quotes, backslashes, '%' and line breaks in it become unicode escapes. */
    static String jsString(String s) {
        StringBuilder sb = new StringBuilder("'");
        // String.valueOf turns a null s into the text "null", so the result is 'null' and never a
        // thrown exception.
        for (char c : String.valueOf(s).toCharArray()) {
            // Quotes and backslashes would end or bend the literal; control characters and
            // U+2028/U+2029 are line breaks inside a script string; '%' is escaped so that
            // percent-decoding of the javascript: URL cannot change the text.
            if (c == '\'' || c == '\\' || c == '%' || c < ' ' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * Calls the page function named by event with param inserted as raw script, so callers pass
     * JSON text or "" for no argument. Unlike triggerEnent, it is not posted and runs on the
     * caller's thread; an empty event name does nothing.
     */
    private void webLoadUrl(String event, String param) {
        if (!AppUtil.isEmpty(event)) {
            LogUtil.d("webLoadUrl", "javascript:typeof(" + event + ")=='function'&&" + event + "(" + param + ")");
            mWebView.loadUrl("javascript:typeof(" + event + ")=='function'&&" + event + "(" + param + ")");
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.FAVORITES_CODE_ADD) {
            showShortToast("收藏成功");
            try {
                // The add reply carries the new favoritesID needed for a later remove; a parse
                // failure leaves the old value and icon.
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                favoritesID = jsonObject.getString("favoritesID");
                ivCollect.setBackgroundResource(R.drawable.particulars_collect_selected_icon);
            } catch (Exception e) {
            }
        } else if (httpResultCode == HttpRequestCode.FAVORITES_CODE_REMOVE) {
            favoritesID = "0";
            ivCollect.setBackgroundResource(R.drawable.news_collect);
            showShortToast("取消收藏成功");
        } else if (httpResultCode == 1107) {
            // Reply to uploadPager's request code 1107: every returned original image is appended,
            // while path is appended once. An empty reply adds neither.
            List<ImageEntity> originals = JSONArray.parseArray(result, ImageEntity.class);
            if (!AppUtil.isEmpty(originals)) {
                for (int i = 0; i < originals.size(); i++) {
                    Original original = originals.get(i).getOriginal();
                    images.add(original);
                }
                mSelectPath.add(path);
                videoCommentView.imagesAddData(mSelectPath);
            }
        } else if (httpResultCode == HttpRequestCode.COMMENT_PUBLISH) {
            // After publishing, both image lists are cleared, the page is told to refresh its
            // comments, and the popup closes.
            showShortToast("发表评论成功");
            mSelectPath.clear();
            images.clear();
            triggerEnent("refresh_comment", "0");
            videoCommentView.canclePop(1);
        } else if (httpResultCode == HttpRequestCode.STORE_PAY_STATUS) {
            //支付状态查询成功
            callbackPay("succ");
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        showShortToast(errMessage);
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.STORE_PAY_STATUS) {
            callbackPay("err");
        }
    }

    /**
     * Bridge from the comment popup's image grid to this activity's image lists and picker.
     */
    private AykUploadImagesAdapter.UploadImageLisenter uploadImageLisenter = new AykUploadImagesAdapter.UploadImageLisenter() {
        @Override
        public void deleteImage(int position) {
            // Positions come from the grid, and the same index is removed from both lists.
            images.remove(position);
            mSelectPath.remove(position);
        }

        @Override
        public void addImage() {
            isOpenMallVideo = false;
            // 图片选择
            int selectedMode = 0;
            Intent intent = new Intent(baseActivity, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // The picker allows up to 9 images with the camera shown, and returns under
            // REQUEST_IMAGE.
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", selectedMode);
            startActivityForResult(intent, REQUEST_IMAGE);
        }

        @Override
        public void LookImage(int position) {

        }
    };
    private boolean isOpenMallVideo = true;
    private boolean isPayAction = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isOpenMallVideo = true;
        if (requestCode == CommentListActivity.COMMENT_REQUESTCODE && resultCode == CommentListActivity.COMMENT_RESULTCODE) {
            triggerEnent("favorites_change", "0");
            if (data != null) {
                favoritesID = data.getExtras().getString("commentType");
                if ("0".equals(favoritesID)) {
                    if (mRlBottom.getVisibility() == View.VISIBLE) {
                        ivCollect.setBackgroundResource(R.drawable.news_collect);
                    }
                } else {
                    if (mRlBottom.getVisibility() == View.VISIBLE) {
                        ivCollect.setBackgroundResource(R.drawable.particulars_collect_selected_icon);
                    }
                }
            }
        } else if (requestCode == 1) {
            //Android版本小于5.0 图片选择回调
            if (null == mUploadMessage)
                return;
            // A cancelled pick still answers the callback, with null here and an empty array
            // below, so the page's file request completes; the callback is then dropped.
            Uri result = data == null ? null : data.getData();
            if (result == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == 2) {
            if (null == mUploadMessageForAndroid5)
                return;
            Uri result = data == null ? null : data.getData();
            if (result == null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                mUploadMessageForAndroid5 = null;
            } else {
                BitmapUtil.decodeUriAsFile(mContext, result);
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }
                mUploadMessageForAndroid5 = null;
            }
        } else if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // This local list shadows the field; each path is compressed and uploaded on its own,
            // and one failing path does not stop the rest.
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            for (String p : mSelectPath) {
                try {
                    deallImg(p);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads one file as the multipart field "thefile" with request code 1107 through
     * mSingleQueue, then hands the reply to the activity's success or fail.
     */
    private void uploadPager(File file) {
        Map<String, File> files = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("", "");
        files.put("thefile", file);
        Log.e("uploadpager", "ready for http:" + file.toString());
        showLoadingDialog();
        final String filePath = file.getAbsolutePath();
        HttpFileUtil.addPutUploadFileRequest(baseActivity, 1107, mSingleQueue, "http://upload.example/index.php?c=Uploader&module=admin&ajax=1", files, params, new HttpUtils.HttpCallBackListener() {
            @Override
            public void success(int httpResultCode, String result) {
                // path is set from this upload's own file before success runs, so the appended
                // path matches this reply even when several uploads overlap.
                path = filePath;
                WebViewActivity.this.success(httpResultCode, result);
            }

            @Override
            public void fail(int httpResultCode, String errcode, String errMessage) {
                WebViewActivity.this.fail(httpResultCode, errcode, errMessage);
            }
        });
    }

    /**
     * Compresses the image off the main thread, then uploads it. A null result from compression is
     * reported as an image that is too large.
     */
    private void deallImg(String p) {
        ImageCompressAsyncTask.initImageCompressAsyncTask(this)
                .setPathStr(p)
                .setOnCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // A non-cancelable dialog covers compression; onSuccess closes it, and
                        // uploadPager opens its own.
                        showLoadingDialog("正在上传...", false);
                    }

                    @Override
                    public void onSuccess(File file) {
                        dismissLoadingDialog();
                        if (file != null) {
                            path = file.getAbsolutePath();
                            uploadPager(file);
                        } else {
                            showShortToast("您上传的图片太大了");
                        }
                    }
                })
                .execute();
    }

    @Override
    public void UploadMessage(ValueCallback<Uri> uploadMessage) {
        mUploadMessage = uploadMessage;
        Log.e("==", "uploadMessage");
    }

    @Override
    public void UploadMessageForAndroid5(ValueCallback<Uri[]> uploadMessageForAndroid5) {
        mUploadMessageForAndroid5 = uploadMessageForAndroid5;
    }

    @Override
    public void aliPaySucess() {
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
        if (type == 2) {
            isPayAction = true;
            payway = "cmb";
        } else if (type == 1) {
            payway = "ali";
            isPayAction = false;
        } else if (type == 0) {
            payway = "wx";
            isPayAction = false;
        }
    }

    /**
     * Filled only by the order path of payEvent and read by the onResume status query.
     */
    private PayOrderEntity orderEntity;

    @Override
    public void onStartShare(Platform platform) {
        // Sent only when the page registered "before_share"; the event carries a ShareReturn with
        // an empty result and the platform name as JSON text.
        if (!AppUtil.isEmpty(beforeShare)) {
            ShareReturn return1 = new ShareReturn();
            return1.setRes("");
            return1.setType(platform.getName());
            triggerEnent(beforeShare, JSON.toJSONString(return1));
            Log.d("", "=======beforeShare=======");
        }
    }

    @Override
    public void onCompleteShare(Platform platform) {
        if (!AppUtil.isEmpty(commpleteShare)) {
            ShareReturn return1 = new ShareReturn();
            return1.setRes("succ");
            return1.setType(platform.getName());
            triggerEnent(commpleteShare, JSON.toJSONString(return1));
            Log.d("", "=======succ=======");

        }
    }

    @Override
    public void onErrorShare(Platform platform) {
        if (!AppUtil.isEmpty(commpleteShare)) {
            ShareReturn return1 = new ShareReturn();
            return1.setRes("fail");
            return1.setType(platform.getName());
            triggerEnent(commpleteShare, JSON.toJSONString(return1));
            Log.d("", "=======fail=======");

        }
    }

    @Override
    public void onCancelShare(Platform platform) {
        if (!AppUtil.isEmpty(commpleteShare)) {
            ShareReturn return1 = new ShareReturn();
            return1.setRes("cancel");
            return1.setType(platform.getName());
            triggerEnent(commpleteShare, JSON.toJSONString(return1));
            Log.d("", "=======cancel=======");
        }
    }

    /**
     * 是否关闭liveAdWebView监听
     *
     * @param closeLiveAdWebViewListener
     */
    public void setCloseLiveAdWebViewListener(CloseLiveAdWebViewListener closeLiveAdWebViewListener) {
        // The listener is called when the page triggers "close_live_room_adwebview".
        this.closeLiveAdWebViewListener = closeLiveAdWebViewListener;
    }

    @Override
    public void onChoose(ArrayList<String> mUploadList, String onChooseEvent) {
        if (!AppUtil.isEmpty(mUploadList) && !AppUtil.isEmpty(onChooseEvent)) {
            String imgJson = JSON.toJSONString(mUploadList);
            Log.e("imgJson", "imgJson---->" + imgJson);
            webLoadUrl(onChooseEvent, imgJson);
        }
    }

    @Override
    public void onCancel(String onCancelEvent) {
        webLoadUrl(onCancelEvent, "");
    }

}

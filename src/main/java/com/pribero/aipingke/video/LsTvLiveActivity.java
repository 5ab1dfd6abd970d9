/*
 * Shows one live event: a Letv player (liveType 0 or 1) or a text-live score header (2), over a
 * chat tab and a match-list tab, with a socket.io channel for barrages and live-state changes.
 * initView reads the intent ids and may start the player after a carrier-data prompt. initData,
 * which needs infoid from initView, then builds the tabs, requests the event detail and opens the
 * socket that onResume and onDestroy use. HTTP and socket results fill shared fields (livestatus,
 * lineList, player, scoreEntity, shareData) that the line dialog, input and header read. Outgoing
 * chat is cooldown-gated and echoed locally, and its sessionid filters out the server's copy.
 */
package com.pribero.aipingke.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lecloud.skin.util.LetvParamsUtils;
import com.lecloud.skin.util.LetvPlayHelper;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.NewsPictureImageEntity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.shareData;
import com.pribero.aipingke.model.video.BarrageEntity;
import com.pribero.aipingke.model.video.BarrageListEntity;
import com.pribero.aipingke.model.video.InitBarrageEntity;
import com.pribero.aipingke.model.video.InitBarrageObjEntity;
import com.pribero.aipingke.model.video.LineEntity;
import com.pribero.aipingke.model.video.ScoreEntity;
import com.pribero.aipingke.model.video.TextLivePlayerEnity;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.socket.SocketInitEntity;
import com.pribero.aipingke.net.socket.SocketMessageEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.GetNetworkType;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.NetWorkUtils;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.dalog.LsTvDialog;
import com.pribero.aipingke.util.dalog.VideoLineDialog;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.view.BarrageView;
import com.pribero.aipingke.view.LiveTextHeadView;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.aipingke.view.danmaku.DanmakuItem;
import com.pribero.aipingke.view.danmaku.DanmakuView;
import com.pribero.aipingke.view.danmaku.IDanmakuItem;
import com.pribero.aipingke.widget.KeyboardListenRelativeLayout;
import com.pribero.webview.TYSWebChromeClient;
import com.pribero.webview.TYSWebViewClient;
import com.pribero.webview.WebViewSettings;
import com.pribero.webview.WebViwFragment;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 乐视直播
 */
public class LsTvLiveActivity extends BaseActivity implements BarrageView.OnRollEndListener, HttpUtils.HttpCallBackListener, FragmentLine.GetLsActliveId, FragmentBarrage.SendBarrageListener, VideoLineDialog.onLineClick {

    public static final int DELAY_TIME = 2000;

    private ImageView videoBack,videoShare,videoCancle;
    private RelativeLayout itemVideoTitle;
    private ViewPager mVpVideo;
    private PagerSlidingTabStrip mTabVideo;
    private RelativeLayout itemVideoView;

    private RelativeLayout mRlBarrage;
    private TextView mEtComent, mTvSend;
    private CheckBox mCbBarrage;

    private TextView mTvLiveText;

    /**
     * Whole seconds left in the 3-second send cooldown, written by TimeCount.onTick; SendMessage
     * lets a message through only while this is 0.
     */
    private long millisUntilFinished = 0;

    private DanmakuView mDanmakuView;

    private HomeFragmentAdapter mHomeFragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Letv live id of the current line, handed to LetvParamsUtils when the player starts or
     * switches; it comes from the intent and is replaced by "text" for text live, by ActLiveID, or
     * by a chosen line's code.
     */
    private String actliveId = "";
    /**
     * Event id from the intent; it keys both fragments, the detail request, the socket URL and
     * every outgoing message.
     */
    private String infoid;
    /**
     * Tab titles, index 0 for the chat tab and 1 for the match tab; the tab strip text is later
     * overwritten through setTextPosition by count updates and the detail's nav name.
     */
    private List<String> title = new ArrayList<String>();

    private FragmentBarrage fragmentBarrage;
    private FragmentAgainstTab fragmentAgainstTab;
    //父类容器
    private LinearLayout mLinearLayout;
    private LinearLayout mBottomLinearLayout;
    private LetvPlayHelper mLetvPlayHelper;

    /**
     * True from onPause until the next onResume or landscape switch; while true, sendBarrage keeps
     * barrages off the video overlay but still hands them to the chat tab.
     */
    private boolean isOnPause = false;

    private boolean isShowBarrage = true;//是否展示弹幕
    private boolean isLandscape = false;//是否是横屏
    private Random random = new Random();
    private ArrayList<BarrageView> barrageViewList = new ArrayList<>();

    private Bundle bundle;

    private LinearLayout mLlWebVido;//webview布局，横竖屏显示

    private WebView mVideoWeb;//乐视webview视频
    private FrameLayout mWideoFrameLayout;//乐视webview父类布局 视频全屏时用到
    private WebViwFragment mWebFragment;
    private KeyboardListenRelativeLayout videoLL;

    private int page = 1;
    private String maxid = "";
    private HttpRequest httpRequest;
    /**
     * Live detail from the latest detail response or status change; showDataForUI reads its nav
     * name and ad settings from here.
     */
    private BarrageListEntity initListEntity;
    private String livestatus = "";//yes (开启enable)，no (關閉disable)
    /**
     * Id of the last message this client emitted. Only this latest id is kept, so broadcast and
     * SINGLE_MESSAGE drop the server's copy of the most recent own message only.
     */
    private String sessionid = "";

    private String titleStr = "";
    private String scoreStr = "";

    //头部直播文案
    private LiveTextHeadView liveTextHeadView;
    /**
     * Selectable lines for the line dialog, filled by the detail response or by a status change;
     * null until one of them arrives.
     */
    private List<LineEntity> lineList;
    private TextLivePlayerEnity player;
    private ScoreEntity scoreEntity;

    private Socket mSocket;
    private User user;

    /**
     * Share payload from the detail response; onLineClick overwrites its URL with the chosen
     * line's share URL, and the share button does nothing while this is null.
     */
    private shareData shareData;
    ArrayList<NewsPictureImageEntity> ad;
    private float speedFactor = 1.3f;//弹幕速度
    //线路选择弹出框
    private VideoLineDialog videoLineDialog;

    private int liveType = 0;   //0 乐视   1 乐视综合视频   2 直播 文字转播

    private boolean isLiveCut = false;
    /**
     * Line currently shown; initView seeds it with the intent id so the first line dialog and the
     * carrier-prompt fallback have one, and showLiveText and showLiveVideo replace it.
     */
    private LineEntity lineEntity;



    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context; the three extras use the
     * keys that getIntentData and initView read back.
     */
    public static void startAction(Context context, String aid, String infoid,int liveType) {
        Intent intent = new Intent(context, LsTvLiveActivity.class);
        intent.putExtra("LstvActId", aid);
        intent.putExtra("LstvZId", infoid);
        intent.putExtra("ayk_liveType",liveType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activit_video_lstv_live;
    }

    /**
     * Cooldown timer, recreated on each accepted send and cancelled in onDestroy.
     */
    private TimeCount time;

    @Override
    public void initView() {
        isSetStatusBar = false;
        ScreenManager.getScreenManager().pushActivity(this);
        // Defaults to 0 (Letv video) when the extra is missing; the branch further down uses it to
        // choose between the text header and the player.
        liveType = getIntent().getIntExtra("ayk_liveType",0);

        videoBack = (ImageView) findViewById(R.id.video_back);
        videoShare = (ImageView) findViewById(R.id.video_share);
        videoCancle = (ImageView) findViewById(R.id.video_cancle);
        itemVideoTitle = (RelativeLayout) findViewById(R.id.video_title);
        mVpVideo = (ViewPager) findViewById(R.id.video_pager);
        mTabVideo = (PagerSlidingTabStrip) findViewById(R.id.video_tab);
        itemVideoView = (RelativeLayout) findViewById(R.id.video_letv);
        // The player frame starts hidden; initVideo shows it only once playback is chosen, and
        // onResume resumes the player only while it is visible.
        itemVideoView.setVisibility(View.GONE);
        mRlBarrage = (RelativeLayout) findViewById(R.id.rl_barrage);
        mEtComent = (TextView) findViewById(R.id.tv_comment);
        mTvSend = (TextView) findViewById(R.id.tv_send);
        mCbBarrage = (CheckBox) findViewById(R.id.cb_barrage);
        mTvLiveText = (TextView) findViewById(R.id.tv_live_text);
        mDanmakuView = (DanmakuView) findViewById(R.id.dv_view);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_top_content);
        mVideoWeb = (WebView) findViewById(R.id.video_webview);
        mWideoFrameLayout = (FrameLayout) findViewById(R.id.web_video_view);
        mBottomLinearLayout = (LinearLayout) findViewById(R.id.ll_bottom_content);
        mLlWebVido = (LinearLayout) findViewById(R.id.ll_web_video);

        // The text-live header is added to the top container for every type; later code only
        // changes its visibility.
        liveTextHeadView = new LiveTextHeadView(mContext);
        mLinearLayout.addView(liveTextHeadView);
        setView();

        httpRequest = new HttpRequest(mContext);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initEvent();

        // Must run before the liveType branch below, which overwrites actliveId for text live and
        // seeds lineEntity from it.
        getIntentData();
        //初始化webview
        mWebChromeClient = new TYSWebChromeClient(baseActivity, mVideoWeb, mLlWebVido, mWideoFrameLayout);
        mWebViewClient = new TYSWebViewClient(baseActivity, mVideoWeb, null, null);

        mVideoWeb.setWebChromeClient(mWebChromeClient);
        mVideoWeb.setWebViewClient(mWebViewClient);
        // The height is width/16*9 with the integer division done first, so a 1080 px width gives
        // 67*9 = 603 px rather than 607.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtil.getWidth(mContext), AppUtil.getWidth(mContext) / 16 * 9);
        mVideoWeb.setLayoutParams(params);

        new WebViewSettings(baseActivity, mVideoWeb);

        // Text live marks actliveId as "text" and never starts the player here; the other types go
        // through the carrier-network check, which starts the player at once or after the user
        // confirms.
        if (liveType == 2) {
            liveTextHeadView.setVisibility(View.VISIBLE);
            actliveId = "text";//用于文字直播标识
        } else {
            isLiveCut = true;
            liveTextHeadView.setVisibility(View.GONE);
            //判断网络是移动还是wifi网络
            showWifiDialog();
        }

        // Gives the line dialog and the cancel fallback a current line whose code is the intent
        // id, or "text" for text live.
        if (lineEntity == null) {
            lineEntity = new LineEntity();
            lineEntity.setLetvCode(actliveId);
        }
    }

    /**
     * 设置弹幕区域边距
     */
    private void setView() {
        // Insets the barrage region 30 dp from the left and 140 dp from the right; the cast needs
        // mRlBarrage's parent to be a FrameLayout, or it throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRlBarrage.getLayoutParams();
        params.leftMargin = AppUtil.dip2px(baseActivity, 30);
        params.rightMargin = AppUtil.dip2px(baseActivity, 140);
        mRlBarrage.setLayoutParams(params);
    }

    /**
     * 初始化 Socket 连接
     */
    private void initSocket() {
        try {
            // The URL is built from infoid, so this must run after getIntentData; a malformed URL
            // turns into an unchecked exception that aborts initData.
            mSocket = IO.socket(ApiUrl.getZhiBoSocketUrl(mContext, infoid));
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }

        // Listeners are registered before connect so events arriving right after connecting reach
        // them; onDestroy removes these same listener objects by event name.
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout", onConnectError);

        mSocket.on("initData", initData);//初始化弹幕列表
        mSocket.on("postMessage", postMessage);//后台给客户端返回 自己发信息成功
        mSocket.on("broadcast", broadcast);//收到其他人点送的弹幕信息
        mSocket.on("roomCountChange", roomCountChange);//观看人数
        mSocket.on("sendBackEndVideoLiveChanged", sendBackEndVideoLiveChanged);//直播状态
        mSocket.on("SINGLE_MESSAGE", sinlgeMessage);//后台发送
        mSocket.connect();
    }

    /**
     * 发送 init 请求
     */
    private void socketInit() {
        // Asks for all data of this info id in the video_live module, sent as one JSON string.
        SocketInitEntity socketInitEntity = new SocketInitEntity();
        socketInitEntity.setGetAll(true);
        socketInitEntity.setInfoid(infoid);
        socketInitEntity.setModule("video_live");
        String init = JSON.toJSONString(socketInitEntity);
        mSocket.emit("init", init);
    }

    /**
     * @param message 要发送的消息
     */
    private void sendMessage(String message) {
        // Returns without sending when the socket is down. SendMessage checks the same
        // conditions first, so no local echo is shown in that case.
        if (message == null || !mSocket.connected()) {
            return;
        }

        // The 30-character limit is measured on mEtComent's text, not on message; the dialog keeps
        // mEtComent in step through messageOnchange. Text that is too long is left in the input so
        // the user can shorten it.
        if (mEtComent.getText().toString().length() > 30) {
            showShortToast("BB内容不能超过30个字");
        } else {
            mEtComent.setText("");
            // With no stored user nothing is emitted, even though the input has already been
            // cleared.
            User user = SharedPreUtil.getUser(baseActivity);
            if (user != null) {
                SocketMessageEntity messageEntity = new SocketMessageEntity();
                messageEntity.setContent(message);
                messageEntity.setModule("video_live");
                messageEntity.setInfoid(infoid);
                messageEntity.setUid(user.getUid());
                messageEntity.setUserip("" + NetWorkUtils.getIp(this));
                messageEntity.setSsotoken(user.getToken());
                // Format is millis_uid_eight random characters; it is kept in the field so the
                // server's echo of this message can be filtered out in broadcast and
                // SINGLE_MESSAGE.
                sessionid = System.currentTimeMillis() + "_" + user.getUid() + "_" + AppUtil.getRandomString(8);
                messageEntity.setSessionid(sessionid);

                String messages = JSON.toJSONString(messageEntity);
                mSocket.emit("postMessage", messages);
            }
        }

    }

    /**
     * Builds the two tabs, requests the event detail with this activity as callback (answered in
     * success or fail), and then opens the socket.
     */
    @Override
    public void initData() {
        fragmentBarrage = FragmentBarrage.newInterest(baseActivity, mContext, infoid);
        fragments.add(fragmentBarrage);

        // A placeholder: the initData and roomCountChange socket events replace tab 0's text with
        // the live count.
        title.add("1人参与");
        // Tab 1 is titled by type; showDataForUI may later replace it with the detail's nav name.
        if (liveType == 1) {
            title.add("综合直播");
        } else {
            title.add("对阵列表");
        }

        fragmentAgainstTab = FragmentAgainstTab.newInterest(baseActivity, mContext, infoid);
        fragments.add(fragmentAgainstTab);

        fragmentBarrage.setSendBarrageListener(this);
        mHomeFragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), mContext, fragments, title, null);
        int mPageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics());
        mVpVideo.setPageMargin(mPageMargin);
        mTabVideo.setTextColorResource(R.color.news_title);
        mTabVideo.setTextSize(AppUtil.dip2px(mContext, 12));
        mTabVideo.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 12));

        mVpVideo.setAdapter(mHomeFragmentAdapter);
        mTabVideo.setViewPager(mVpVideo);
        // A limit of 2 keeps both fragments alive, so the chat fragment goes on receiving barrages
        // while the match tab is shown.
        mVpVideo.setOffscreenPageLimit(2);

        httpRequest.getCommentListOrDetail(HttpRequestCode.GET_COMMENTLIST_ORDETAIL, infoid, "deatil", this);
        //弹幕通道初始化
        initSocket();
    }

    /**
     * 网络切换弹框
     */
    private void showWifiDialog() {
        // Any network type other than 2 gets the carrier-network warning; type 2 plays straight
        // away. For "取消观看", type 1 closes the screen, type 0 falls back to text live (lineEntity
        // is set by then), and type 2 never reaches this dialog.
        if (GetNetworkType.getCurrentNetworkTypeInt(mContext) != 2) {
            String mString = "您现在正在使用运营商网络观看视频";
            BaseDialog.getDialog(mContext, "提示", mString, "取消观看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (liveType == 1) {
                        finish();
                    } else if (liveType == 0) {
                        showLiveText(lineEntity);
                    }
                }
            }, "继续观看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Plays actliveId, which holds the intent id unless ActLiveID has changed it
                    // in the meantime.
                    initVideo();
                }
            }).show();
        } else {
            initVideo();
        }
    }

    /**
     * Plays the current live id (actliveId) in the player frame. The helper is created once and
     * reused; later calls switch it to the id.
     */
    private void initVideo() {
        itemVideoView.setVisibility(View.VISIBLE);
        Bundle videoInfo = LetvParamsUtils.setActionLiveParams(actliveId);
        if (mLetvPlayHelper == null) {
            mLetvPlayHelper = new LetvPlayHelper(baseActivity, videoInfo);
            mLetvPlayHelper.init(itemVideoView);
        } else {
            // The frame is shown again because showLiveText may have hidden and paused it.
            mLetvPlayHelper.showVideoVidew(View.VISIBLE);
            mLetvPlayHelper.swichVod(videoInfo);
        }
    }

    private void initEvent() {
        videoBack.setOnClickListener(baseActivity);
        videoShare.setOnClickListener(baseActivity);
        // The checkbox starts checked; toggling it sets isShowBarrage, which sendBarrage checks
        // for new items, and calls hide or show on the overlay for items already there.
        mCbBarrage.setChecked(isShowBarrage);
        mCbBarrage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowBarrage = isChecked;
                if (!isChecked) {
                    mDanmakuView.hide();
                } else {
                    mDanmakuView.show();
                }
            }
        });
        // These views go to this class's onClick, which first passes the click to the base class.
        mTvLiveText.setOnClickListener(this);
        mEtComent.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mTabVideo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the match tab; its onResume is called by hand on each selection so it
                // refreshes even though the ViewPager keeps it alive.
                if (position == 1) {
                    if (fragmentAgainstTab != null) {
                        fragmentAgainstTab.onResume();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * socket 连接失败
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket.io runs its callbacks off the main thread, so the toast is posted to the UI
            // thread; the same listener serves connect_error and connect_timeout.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShortToast("弹幕链接失败");
                }
            });
        }
    };

    /**
     * init 事件回调
     */
    private Emitter.Listener init = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.d("", "===socket=init=========" + data.toString());
        }
    };

    /**
     * 获取初始化弹幕
     */
    private Emitter.Listener initData = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Parsing and view updates run on the UI thread; any parse error is caught there and
            // shown as a data error toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("", "===socket=initdata=0000========" + args[0].toString());
                        InitBarrageObjEntity initBarrageEntity = com.alibaba.fastjson.JSONObject.parseObject(args[0].toString(), InitBarrageObjEntity.class);
                        // The history goes through sendBarrage with isAddQueue true, so the chat
                        // fragment records it; it reaches the overlay only if the screen is
                        // already landscape.
                        sendBarrage(initBarrageEntity.getCommentList(), true);
                        float count = Float.parseFloat("" + initBarrageEntity.getCount());
                        // At 10000 or more the count is shown in units of 万 to one decimal: 12345
                        // gives round(12.345) = 12, then "1.2万人参与". Below that the raw count is
                        // shown, here with a trailing space.
                        if (count >= 10000) {
                            mTabVideo.setTextPosition(0, Math.round(count / 10000 * 10) / 10.0f + "万人参与");
                        } else {
                            mTabVideo.setTextPosition(0, initBarrageEntity.getCount() + "人参与 ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.data_err);
                    }


                }
            });
        }
    };

    /**
     * 在 发送一条内容 后返回的结果
     */
    private Emitter.Listener postMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Acknowledgement of this client's own postMessage; it is only logged, because
            // SendMessage has already shown the local echo.
            JSONObject data = (JSONObject) args[0];
            Log.d("", "===socket=postmeissage=========" + data.toString());
        }
    };

    /**
     * 接受系统 返回的 内容
     */
    //sid 是由 自己的 id 加上 发送的时间
    private Emitter.Listener broadcast = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Logged before the hop to the UI thread; parsing and display happen inside the
            // runnable.
            Log.d("", "===socket=broadcast=========" + args[0].toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<BarrageEntity> commentList = com.alibaba.fastjson.JSONObject.parseArray(args[0].toString(), BarrageEntity.class);
                        if (!AppUtil.isEmpty(commentList)) {
                            for (Iterator<BarrageEntity> iterator = commentList.iterator(); iterator.hasNext(); ) {
                                BarrageEntity type = iterator.next();
                                // Drops the server's copy of the last message this client sent,
                                // which SendMessage already echoed locally; calling equals on
                                // sessionid keeps entries without a session id from throwing.
                                if (sessionid.equals(type.getSessionid())) {
                                    iterator.remove();
                                }
                            }

                            sendBarrage(commentList, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.data_err);
                    }
                }
            });
        }
    };

    /**
     * 监听房间人数
     */
    private Emitter.Listener roomCountChange = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The payload is an org.json object whose count string is parsed as a
                        // float; a missing or non-numeric count falls into the catch and shows the
                        // data error toast.
                        JSONObject data = (JSONObject) args[0];
                        Log.d("", "===socket=roomCountChange=========" + data.toString());
                        float count = Float.parseFloat(data.getString("count"));

                        // Same 万 formatting as initData: 25000 gives "2.5万人参与" and 10000 gives
                        // "1.0万人参与".
                        if (count >= 10000) {
                            mTabVideo.setTextPosition(0, Math.round(count / 10000 * 10) / 10.0f + "万人参与");
                        } else {
                            mTabVideo.setTextPosition(0, data.getString("count") + "人参与");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.data_err);
                    }
                }
            });
        }
    };

    /**
     * 直播状态 发生变化
     */
    private Emitter.Listener sendBackEndVideoLiveChanged = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("", "===socket=sendBackEndVideoLiveChanged=========" + args[0].toString());
                        // A status change has the same detail shape as the HTTP response and
                        // refreshes the same shared fields; unlike success, it leaves shareData
                        // and the ad settings alone.
                        InitBarrageEntity initBarrageEntity = com.alibaba.fastjson.JSONObject.parseObject(args[0].toString(), InitBarrageEntity.class);

                        livestatus = initBarrageEntity.getVideoLiveDetail().getLivestatus();
                        lineList = initBarrageEntity.getPlayer();
                        initListEntity = initBarrageEntity.getVideoLiveDetail();
                        player = initBarrageEntity.getVideoLiveDetail().getPlayer();
                        scoreEntity = initBarrageEntity.getVideoLiveDetail().getScore();
                        // The chat input and the chat fragment follow the new status; the text
                        // header is refreshed only for text live.
                        liveStatus(livestatus);
                        if (fragmentBarrage != null) {
                            fragmentBarrage.setComentFocusable(livestatus);
                        }
                        if (liveType ==2) {
                            liveTextHeadView.showUi(player, scoreEntity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.data_err);
                    }
                }
            });

        }
    };


    /**
     * 给指单的接受指定信息
     */
    private Emitter.Listener sinlgeMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("", "=================sinlgeMessage");
                        // Handled like broadcast: own echoes are filtered out by sessionid, and
                        // the rest go to the overlay and the chat list.
                        List<BarrageEntity> commentList = com.alibaba.fastjson.JSONObject.parseArray(args[0].toString(), BarrageEntity.class);
                        if (!AppUtil.isEmpty(commentList)) {
                            for (Iterator<BarrageEntity> iterator = commentList.iterator(); iterator.hasNext(); ) {
                                BarrageEntity type = iterator.next();
                                if (sessionid.equals(type.getSessionid())) {
                                    iterator.remove();
                                }
                            }

                            sendBarrage(commentList, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.data_err);
                    }
                    Log.d("", "=================sinlgeMessage");
                }
            });

        }
    };


    /**
     * 获取传过来的ID
     */
    private void getIntentData() {
        // A missing extra gives a null id rather than an exception; the catch only logs.
        try {
            actliveId = getIntent().getStringExtra("LstvActId");
            infoid = getIntent().getStringExtra("LstvZId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("=======onRestart=========");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("=======onStart=========");
    }

    /**
     * socket重新连接
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only when its frame is visible, so a screen showing text live
        // keeps it paused.
        if (mLetvPlayHelper != null && itemVideoView.getVisibility() == View.VISIBLE) {
            mLetvPlayHelper.onResume();
        }
        if (isOnPause) {
        }
        isOnPause = false;

        // mSocket is created in initData; reconnecting here restores the barrage channel after a
        // drop, and the same listeners stay registered.
        if (!mSocket.connected()) {
            mSocket.connect();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only sets the flag; neither the socket nor the player is paused here.
        isOnPause = true;
    }

    @Override
    protected void onDestroy() {
        isOnPause = true;
        // Disconnects first, then removes every listener initSocket added, so late events no
        // longer reach this activity.
        mSocket.disconnect();
        //移除监听
        mSocket.off("connect_error", onConnectError);
        mSocket.off("connect_timeout", onConnectError);
        mSocket.off("initData", initData);
        mSocket.off("postMessage", postMessage);
        mSocket.off("broadcast", broadcast);
        mSocket.off("roomCountChange", roomCountChange);
        mSocket.off("sendBackEndVideoLiveChanged", sendBackEndVideoLiveChanged);
        mSocket.off("SINGLE_MESSAGE", sinlgeMessage);

        mDanmakuView.clear();
        // Cancels the cooldown timer so its onTick stops writing into this destroyed activity.
        cancelTimeCount();

        if (mLetvPlayHelper != null) {
            mLetvPlayHelper.onDestroy();
        }
        // The web view is paused before it is destroyed; super.onDestroy runs last, after this
        // activity's own resources are released.
        if (mVideoWeb != null) {
            mVideoWeb.onPause();
            mVideoWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves the web video's fullscreen view if one is showing and otherwise closes
        // the screen; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebChromeClient.inCustomView()) {
                hideCustomView();
            } else {
                finish();
            }
        } else if (KeyEvent.KEYCODE_HOME == keyCode) {
            LogUtil.e("===========================================home");
        }

        return false;
    }

    /**
     * 监听 横竖屏切换
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the video fullscreen with the barrage overlay: the bottom tabs and title
        // are hidden, isLandscape lets sendBarrage draw on the overlay, and isOnPause is cleared
        // so drawing resumes.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mBottomLinearLayout.setVisibility(View.GONE);
            itemVideoTitle.setVisibility(View.GONE);
            mRlBarrage.setVisibility(View.VISIBLE);
            mDanmakuView.setVisibility(View.VISIBLE);
            isOnPause = false;
            isLandscape = true;
            // Margins are applied again so the overlay keeps its 30/140 dp insets after rotation.
            setView();
            mDanmakuView.show();
            if (fragmentBarrage != null) {
                fragmentBarrage.setComentFocusable(livestatus);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the tabs and title and hides the overlay; from then on new
            // barrages reach only the chat fragment.
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mDanmakuView.setVisibility(View.GONE);
            mBottomLinearLayout.setVisibility(View.VISIBLE);
            itemVideoTitle.setVisibility(View.VISIBLE);
            mRlBarrage.setVisibility(View.GONE);
            isLandscape = false;
            mDanmakuView.hide();
            if (fragmentBarrage != null) {
                fragmentBarrage.setComentFocusable(livestatus);
            }
        }

    }

    /**
     * 发送弹幕内容展示，以及本地集合记录
     *
     * @param barrageList 发过来的弹幕内容
     * @param isAddQueue  是否添加进集合  bool值 true 是 false 否
     */
    private void sendBarrage(List<BarrageEntity> barrageList, boolean isAddQueue) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (BarrageEntity barrageEntity : barrageList) {
            // All three must hold for the overlay: not paused, landscape, and the barrage switch
            // on. The chat fragment below gets every entity either way.
            if (!isOnPause && isLandscape && isShowBarrage) {
                IDanmakuItem item;
                // Color follows power: manage uses msg_menger_text, self uses toolbar, and other
                // or any unknown value uses white. Each item starts at the overlay's current
                // width, with size 16 and speedFactor.
                if ("manage".equals(barrageEntity.getPower())) {
                    item = new DanmakuItem(this, new SpannableString(barrageEntity.getMessage()), mDanmakuView.getWidth(), 0, R.color.msg_menger_text, 16,speedFactor);
                } else if ("other".equals(barrageEntity.getPower())) {
                    item = new DanmakuItem(this, new SpannableString(barrageEntity.getMessage()), mDanmakuView.getWidth(), 0, R.color.white, 16,speedFactor);
                } else if ("self".equals(barrageEntity.getPower())) {
                    item = new DanmakuItem(this, new SpannableString(barrageEntity.getMessage()), mDanmakuView.getWidth(), 0, R.color.toolbar, 16,speedFactor);
                } else {
                    item = new DanmakuItem(this, new SpannableString(barrageEntity.getMessage()), mDanmakuView.getWidth(), 0, R.color.white, 16,speedFactor);
                }
                mDanmakuView.addItemToHead(item);

            }
            if (fragmentBarrage != null) {
                // isAddQueue is true for server history and broadcasts and false for the local
                // echo of an own message.
                fragmentBarrage.setBarrageList(barrageEntity, isAddQueue);
                fragmentBarrage.setTitleStr(titleStr, "");
            }
        }
        // Called once more after the loop so the title is refreshed even when the list is empty.
        if (fragmentBarrage != null) {
            fragmentBarrage.setTitleStr(titleStr, "");
        }
    }

    /**
     * 发送信息
     *
     * @param msg
     */
     private void SendMessage(String msg) {

        // Checks run in order: login, non-empty text, cooldown, then socket and length. Only when
        // all of them pass is the cooldown started and the message echoed.
        if (!isLogin()) {
            startActivity(LoginActivity.class, null);
        } else if (!AppUtil.isEmpty(msg)) {

            // Example: after a send, a tick with 2.5 s left sets millisUntilFinished to 2, so a
            // second send shows "2秒后在输入"; a tick with 1.5 s left sets it to 0 and sending opens
            // again.
            if (millisUntilFinished == 0) {
                if (!mSocket.connected() || mEtComent.getText().toString().length() > 30) {
                    sendMessage(msg);
                    return;
                }
                startTimeCount();
                ArrayList<BarrageEntity> barrageList = new ArrayList<>();
                BarrageEntity barrageEntity = new BarrageEntity();
                // The user is read again on every send and kept in the field.
                user = SharedPreUtil.getUser(mContext);
                barrageEntity.setMessage(msg);
                if (user != null) {
                    barrageEntity.setContactname(user.getUsername());

                } else {
                    barrageEntity.setContactname("我");
                }
                sendMessage(msg);//发送
                // The echo is marked self so the overlay draws it in the toolbar color.
                barrageEntity.setPower("self");//self  我们自己发的
                barrageEntity.setUser_image(SharedPreUtil.getUser(mContext).getAvatar());
                barrageList.add(barrageEntity);

                //加到弹幕
                sendBarrage(barrageList, false);
                // The input is cleared both here and in the chat fragment, and the soft keyboard
                // is closed.
                mEtComent.setText("");
                AppUtil.clearInputMethod(mEtComent);
                if (fragmentBarrage != null) {
                    fragmentBarrage.setEtComent("");
                }
            } else {
                showShortToast(millisUntilFinished + "秒后在输入");
            }


        } else {
            showShortToast("请输入您BB的内容");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_send://发送信息
                // Sends the trimmed input through the same checks as the dialog and the chat
                // fragment.
                SendMessage(mEtComent.getText().toString().trim());
                break;
            case R.id.tv_comment://输入框
                // "yes" enables the input; "no" disables it and stops here without opening the
                // dialog; any other value leaves the input as it is and goes on.
                if ("yes".equals(livestatus)) {
                    mEtComent.setHint("我也来BB两句...");
                    mEtComent.setEnabled(true);
                } else if ("no".equals(livestatus)) {
                    mEtComent.setHint("聊天室已经关闭，欢迎下次再来畅聊");
                    mEtComent.setEnabled(false);
                    break;
                }
                if (isLogin()) {
                    // On the first tap the dialog is created, which shows it, and given its
                    // listener; later taps show it again.
                    if (sendDialog != null) {
                        sendDialog.show();
                    } else {
                        sendDialog = new LsTvDialog(baseActivity);
                        sendDialog.setListener(sendMessgListener);
                    }
                    // Non-empty input is copied into the dialog so text typed earlier is kept.
                    if (!AppUtil.isEmpty(mEtComent.getText().toString().trim())) {
                        sendDialog.setContent(mEtComent.getText().toString().trim());
                    }
                } else {
                    startActivity(LoginActivity.class, null);
                }
                break;
            case R.id.video_back:
                finish();
                break;
            case R.id.video_share:
                if (shareData != null) {
                    // The share content doubles as the text of the last argument.
                    shareUtil.showShare(baseActivity, "all", shareData.getContent(), shareData.getImage(), shareData.getTitle(), shareData.getUrl(), shareData.getContent());
                }
                break;

            case R.id.tv_live_text://文字直播切换线路选择
                // The dialog is built from lineList, which the GET_COMMENTLIST_ORDETAIL response or
                // a status change fills. Before either arrives it receives null.
                videoLineDialog = new VideoLineDialog(mContext, lineList, lineEntity, liveType);
                videoLineDialog.setOnLineClick(this);
                videoLineDialog.show();
                break;


        }
    }

    @Override
    public void onRollEnd(BarrageView barrageView) {
        // Drops a finished BarrageView from barrageViewList; with an empty list this does nothing.
        if (barrageViewList != null && barrageViewList.size() > 0)
            barrageViewList.remove(barrageView);
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Detail response: stores every shared field, then updates the input state, tabs, ads and
        // header. A parse error is only printed, and fields not yet reached keep their earlier
        // values.
        if (HttpRequestCode.GET_COMMENTLIST_ORDETAIL == httpResultCode) {
            try {
                InitBarrageEntity initBarrageEntity = com.alibaba.fastjson.JSONObject.parseObject(result, InitBarrageEntity.class);
                initListEntity = initBarrageEntity.getVideoLiveDetail();
                player = initBarrageEntity.getVideoLiveDetail().getPlayer();
                scoreEntity = initBarrageEntity.getVideoLiveDetail().getScore();
                livestatus = initBarrageEntity.getVideoLiveDetail().getLivestatus();
                shareData = initBarrageEntity.getShare();
                ad = initBarrageEntity.getAd();
                lineList = initBarrageEntity.getPlayer();
                if (lineEntity == null) {
                    lineEntity = new LineEntity();
                }
                // The current line carries the share URL, which onLineClick copies back into
                // shareData whenever a line is passed to it.
                if (shareData != null) {
                    lineEntity.setShareUrl(shareData.getUrl());
                }
                liveStatus(livestatus);//yse  no

                showDataForUI();

                //初始化头部文案布局，直播状态，标题，头像，比分
                if (liveType == 2) {//正常直播展示全部
                    liveTextHeadView.setVisibility(View.VISIBLE);
                    liveTextHeadView.showUi(player, scoreEntity);
                } else {//综合直播隐藏
                    liveTextHeadView.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();


            }

        } else if (HttpRequestCode.GET_SHARECONTENT == httpResultCode) {
            // This only refreshes the share data. No request with that code is issued in this
            // class.
            shareData = JSON.parseObject(result, shareData.class);
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        if (HttpRequestCode.GET_COMMENTLIST_ORDETAIL == httpResultCode) {
            // "" + errcode turns null into "null", so only the exact code "err" suppresses the
            // toast.
            if (!("" + errcode).equals("err")) {
                showShortToast(errMessage);
            }

        }
    }

    private void showDataForUI() {
        // Runs only once initListEntity is set. Tab 1 takes the nav name when it is non-empty,
        // both fragments get the ad size and URLs, and the match fragment also gets the
        // related-content URL.
        if (initListEntity != null) {
            try {
                if (!AppUtil.isEmpty(initListEntity.getNavName())) {
                    mTabVideo.setTextPosition(1, initListEntity.getNavName());
                }
                if (fragmentAgainstTab != null) {
                    fragmentAgainstTab.setAdFragment(initListEntity.getAdSize(), initListEntity.getAdContentUrl(), initListEntity.getRelatedContentUrl());
                }
                //弹幕广告显示
                if (fragmentBarrage != null) {
                    fragmentBarrage.setComentFocusable(livestatus);
                    fragmentBarrage.setAdFragment(initListEntity.getAdSize(), initListEntity.getAdContentUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 回调 点送的弹幕
     *
     * @param msg
     */
    @Override
    public void sendBarrage(String msg) {
        // Callback from FragmentBarrage; it goes through the same SendMessage checks as the send
        // button.
        SendMessage(msg);//点送发送
    }

    /**
     * 设置聊天字体做切换
     *
     * @param livestatus yse  no
     */
    private void liveStatus(String livestatus) {
        // "yes" makes the input focusable and gives it focus; "no" removes focusability and clears
        // any typed text; any other value changes nothing.
        if ("yes".equals(livestatus)) {
            mEtComent.setHint("我也来BB两句...");
            mEtComent.setFocusable(true);
            mEtComent.setFocusableInTouchMode(true);
            mEtComent.requestFocus();
        } else if ("no".equals(livestatus)) {//不能发话
            mEtComent.setHint("聊天室已经关闭，欢迎下次再来畅聊");
            mEtComent.setFocusable(false);
            mEtComent.setFocusableInTouchMode(false);
            mEtComent.requestFocus();
            mEtComent.setText("");
        }
    }


    @Override
    public void ActLiveID(String id) {
        // Called by FragmentLine; the new id takes effect at the next initVideo and does not
        // switch the player on its own.
        actliveId = id;
    }


    //线路切换点击回调
    @Override
    public void onLineClick(LineEntity lineEntity, int liveType) {
        //记录当前类型
        this.liveType = liveType;
        // liveType is replaced by the dialog's type before branching, so the carrier prompt's
        // cancel action and later status events follow the chosen line.
        if (shareData != null) {
            shareData.setUrl(lineEntity.getShareUrl());
        }
        // Text live needs no network prompt; video lines go through the carrier check first.
        if (liveType == 2) {//文字转播
            showLiveText(lineEntity);
        } else {//q10 和 综合直播
            showLineWifiDialog(lineEntity);
        }
    }

    /**
     * 显示文字直播
     *
     * @param lineEntity
     */
    private void showLiveText(LineEntity lineEntity) {
        // Switching to text live hides and pauses the player and the web video, and records the
        // line's code as the current actliveId.
        liveTextHeadView.setVisibility(View.VISIBLE);
        liveTextHeadView.showUi(player, scoreEntity);
        mWideoFrameLayout.setVisibility(View.GONE);
        mVideoWeb.setVisibility(View.GONE);
        itemVideoView.setVisibility(View.GONE);
        if (mLetvPlayHelper != null) {
            mLetvPlayHelper.onPause();
        }
        this.lineEntity = lineEntity;
        actliveId = lineEntity.getLetvCode();//记录当前线路的直播id
        mVideoWeb.onPause();//暂停webview视频
    }

    /**
     * 显示视频
     *
     * @param lineEntity
     */
    private void showLiveVideo(LineEntity lineEntity) {
        // Records the line and its code before initVideo, since initVideo plays whatever actliveId
        // holds.
        liveTextHeadView.setVisibility(View.GONE);
        this.lineEntity = lineEntity;
        actliveId = lineEntity.getLetvCode();//记录当前线路的直播id
        initVideo();
    }


    //视频播放器
    private TYSWebChromeClient mWebChromeClient;
    private TYSWebViewClient mWebViewClient;

    public void hideCustomView() {
        // Leaves the web video's fullscreen view; onKeyDown calls this on back while one is
        // showing.
        mWebChromeClient.onHideCustomView();
    }

    private void showLineWifiDialog(final LineEntity lineEntity) {
        // Same carrier-network prompt as showWifiDialog, but for a chosen line. Continue plays
        // that line. Cancel closes the screen for type 1 and falls back to text live on that line
        // for type 0. Network type 2 plays at once.
        if (GetNetworkType.getCurrentNetworkTypeInt(mContext) != 2) {
            String mString = "您现在正在使用运营商网络观看视频";
            BaseDialog.getDialog(mContext, "提示", mString, "取消观看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (liveType == 1) {
                        finish();
                    } else if (liveType == 0) {
                        showLiveText(lineEntity);
                    }

                }
            }, "继续观看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showLiveVideo(lineEntity);

                }
            }).show();
        } else {
            showLiveVideo(lineEntity);
        }
    }

    public void startTimeCount() {
        // 3000 ms in all with 1000 ms ticks; each accepted send creates a new timer.
        time = new TimeCount(3000, 1000);
        time.start();
    }

    public void cancelTimeCount() {
        if (time != null) {
            time.cancel();
        }
    }

    private LsTvDialog sendDialog;
    /**
     * Dialog callbacks: send goes through SendMessage, and each edit is mirrored into mEtComent so
     * the 30-character check and the next dialog open see it.
     */
    private LsTvDialog.SendMessgListener sendMessgListener = new LsTvDialog.SendMessgListener() {
        @Override
        public void send(String msg) {
            SendMessage(msg);
        }

        @Override
        public void dismiss() {

        }

        @Override
        public void messageOnchange(String content) {
            mEtComent.setText("" + content);//接口回调出来的
        }
    };

    /**
     * Turns the remaining milliseconds into whole seconds for the cooldown; when the count reaches
     * 1 it writes 0, which opens sending about a second before the timer ends.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Only stops the timer; millisUntilFinished is reset by onTick, not here.
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (millisUntilFinished / 1000 == 1) {
                LsTvLiveActivity.this.millisUntilFinished = 0;
            } else {
                LsTvLiveActivity.this.millisUntilFinished = millisUntilFinished / 1000;
            }

            Log.e("millisUntilFinished", LsTvLiveActivity.this.millisUntilFinished + "------------>");
        }
    }


}

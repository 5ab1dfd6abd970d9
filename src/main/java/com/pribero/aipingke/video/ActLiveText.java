/*
 * Runs a live text-commentary screen: a header with up to two players per side and a score, above
 * a ViewPager holding a barrage (chat) tab and a match-list tab. initView reads two intent extras,
 * builds both fragments, requests the live detail over HTTP and opens a Socket.IO connection for
 * the same infoid. The HTTP success callback and the "sendBackEndVideoLiveChanged" socket event
 * both overwrite the shared player and scoreEntity fields and then redraw the header through
 * showUi. Comment lists from socket events reach FragmentBarrage through sendBarrage, while
 * outgoing text comes back from the fragment's listener into SendMessage, which a three-second
 * CountDownTimer throttles.
 */
package com.pribero.aipingke.video;

import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.NewsPictureImageEntity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.model.shareData;
import com.pribero.aipingke.model.video.BarrageEntity;
import com.pribero.aipingke.model.video.BarrageListEntity;
import com.pribero.aipingke.model.video.InitBarrageEntity;
import com.pribero.aipingke.model.video.InitBarrageObjEntity;
import com.pribero.aipingke.model.video.ScoreEntity;
import com.pribero.aipingke.model.video.TextLivePlayerEnity;
import com.pribero.aipingke.net.ApiUrl;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.socket.SocketMessageEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.NetWorkUtils;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.aipingke.widget.RoundImageView;
import com.pribero.webview.WebViewActivity;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own HTTP callback for the detail request and as FragmentBarrage's send listener, so
 * both network results and user sends land in methods of this class.
 */
public class ActLiveText extends BaseActivity implements HttpUtils.HttpCallBackListener, FragmentBarrage.SendBarrageListener {

    private ImageView videoBack;

    private ImageView videoShare;
    private ImageView videoCancle;
    /**
     * view页面
     */
    private TextView mTvTitle;
    /**
     * 跳转到视屏直播
     */
    private TextView mTvToVideo;
    /**
     * 选手名称 和左边第一个头像 (初始显示 选手一的变量)
     */
    private RoundImageView mIvLeftAvatarTwo;
    /**
     * Shows the second or third left player; mIvLeftAvatarTwo, oddly, shows the first one (index
     * 0), as showUi and onClick both assume.
     */
    private RoundImageView mIvLeftAvatarOne;
    /**
     * On the right the mapping is the reverse of the left: mIvRightAvatarOne shows index 0 and
     * mIvRightAvatarTwo shows index 1 or 2.
     */
    private RoundImageView mIvRightAvatarTwo;
    private RoundImageView mIvRightAvatarOne;
    /**
     * 比分显示
     */
    private TextView mTvScoreMax;
    private TextView mTvScoreMin;
    /**
     * 整个头部
     */
    private LinearLayout mLlTop;
    /**
     * 左右选手名称
     */
    private TextView mTvLeftNameOne;
    private TextView mTvLeftNameTwo;
    private TextView mTvRightNameOne;
    private TextView mTvRightNameTwo;
    /**
     * 标题
     */
    private TextView mTvBarTitle;
    /**
     * 比分
     */
    private TextView mTvSore;
    /**
     * viewPage 适配器
     */
    private HomeFragmentAdapter mHomeFragmentAdapter;
    /**
     * 底部对战列表和热烈讨论
     */
    private ViewPager mVpVideo;
    private PagerSlidingTabStrip mTabVideo;
    /**
     * 传递的参数
     */
    private String actliveId = "";
    /**
     * Live item id from the "LstvZId" extra; it is passed to both fragments, the detail request,
     * the socket URL and every outgoing socket message.
     */
    private String infoid;
    /**
     * 标题
     */
    private String titleStr = "";
    /**
     * 比分
     */
    private String scoreStr = "";
    // 请求弹幕参数
    private int page = 1;
    private String maxid = "";
    /**
     * 表示当前页面是否暂停
     */
    private boolean isOnPause = true;
    /**
     * 阻止弹幕太快刷
     */
    private long millisUntilFinished = 0;
    /**
     * Countdown started on each accepted send; its onTick stores whole seconds left in
     * millisUntilFinished, which SendMessage reads as the send gate.
     */
    private TimeCount time;
    private HttpRequest httpRequest;
    private shareData shareData;
    private User user;
    /**
     * Session id of the last message emitted by sendMessage; the broadcast and SINGLE_MESSAGE
     * handlers drop entries carrying it, because SendMessage already added that message locally.
     */
    private String sessionid = "";

    /**
     * Header data shared by success() and the sendBackEndVideoLiveChanged handler; showUi draws it
     * and onClick reads player to choose the page to open.
     */
    private ScoreEntity scoreEntity;
    private TextLivePlayerEnity player;
    /**
     * Set only from the HTTP detail and handed to FragmentBarrage in showDataForUI; the socket
     * handler uses its own local variable of the same name instead.
     */
    private String livestatus;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_live_text;
    }

    @Override
    public void initView() {
        // Must run first: infoid from the intent feeds the fragments, the detail request and the
        // socket URL below.
        getIntentData();
        videoBack = (ImageView) findViewById(R.id.video_back);
        videoShare = (ImageView) findViewById(R.id.video_share);
        videoCancle = (ImageView) findViewById(R.id.video_cancle);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvToVideo = (TextView) findViewById(R.id.tv_to_vidio);
        mIvLeftAvatarOne = (RoundImageView) findViewById(R.id.my_icon_one);
        mIvLeftAvatarTwo = (RoundImageView) findViewById(R.id.my_icon_two);
        mIvRightAvatarOne = (RoundImageView) findViewById(R.id.my_icon_righe_one);
        mIvRightAvatarTwo = (RoundImageView) findViewById(R.id.my_icon_righe_two);
        mTvScoreMax = (TextView) findViewById(R.id.tv_score_max);
        mTvScoreMin = (TextView) findViewById(R.id.tv_score_min);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        mTvLeftNameOne = (TextView) findViewById(R.id.tv_left_one);
        mTvLeftNameTwo = (TextView) findViewById(R.id.tv_left_two);
        mTvRightNameOne = (TextView) findViewById(R.id.tv_right_one);
        mTvRightNameTwo = (TextView) findViewById(R.id.tv_right_two);
        mTvBarTitle = (TextView) findViewById(R.id.topbar_title);
        mTvSore = (TextView) findViewById(R.id.tv_real);
        mVpVideo = (ViewPager) findViewById(R.id.video_pager);
        mTabVideo = (PagerSlidingTabStrip) findViewById(R.id.video_tab);

        // Initial tab labels; the first is replaced by the live participant count from the socket,
        // the second by navName from the detail response.
        title.add("1人参与");
        title.add("对阵列表");
        fragmentBarrage = FragmentBarrage.newInterest(baseActivity, mContext, infoid);
        fragmentAgainstTab = FragmentAgainstTab.newInterest(baseActivity, mContext, infoid);
        fragments.add(fragmentBarrage);
        fragments.add(fragmentAgainstTab);
        // Routes the fragment's send action back into sendBarrage(String) and from there into
        // SendMessage.
        fragmentBarrage.setSendBarrageListener(this);
        mHomeFragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), mContext, fragments, title, null);
        // Converts 2 dp to whole pixels for the gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mVpVideo.setPageMargin(pageMargin);
        mTabVideo.setTextColorResource(R.color.news_title);
        mTabVideo.setTextSize(AppUtil.dip2px(mContext, 12));
        mTabVideo.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 12));
        mVpVideo.setAdapter(mHomeFragmentAdapter);
        mTabVideo.setViewPager(mVpVideo);
        // With only two pages, a limit of 1 keeps the page that is not shown alive as well.
        mVpVideo.setOffscreenPageLimit(1);
        httpRequest = new HttpRequest(mContext);
        // The response arrives in success or fail with this same request code.
        httpRequest.getCommentListOrDetail(HttpRequestCode.GET_COMMENTLIST_ORDETAIL, infoid, "deatil", this);
        initEvent();
        // Runs last, after the fragments exist, since socket handlers push data into
        // fragmentBarrage and into the tab strip.
        initSocket();
    }

    /**
     * Player avatars, names and the video link go to this class's onClick; back and share are
     * given to baseActivity as listener.
     */
    private void initEvent() {
        mIvLeftAvatarOne.setOnClickListener(this);
        mIvLeftAvatarTwo.setOnClickListener(this);
        mIvRightAvatarOne.setOnClickListener(this);
        mIvRightAvatarTwo.setOnClickListener(this);
        mTvLeftNameOne.setOnClickListener(this);
        mTvLeftNameTwo.setOnClickListener(this);
        mTvRightNameOne.setOnClickListener(this);
        mTvRightNameTwo.setOnClickListener(this);
        videoBack.setOnClickListener(baseActivity);
        videoShare.setOnClickListener(baseActivity);
        mTvToVideo.setOnClickListener(this);
        mTabVideo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Each time the match-list page (position 1) becomes selected, its onResume is
                // called by hand.
                if (arg0 == 1 && fragmentAgainstTab != null) {
                    fragmentAgainstTab.onResume();
                }
            }

        });
    }

    /**
     * Reads the "LstvActId" and "LstvZId" extras; an exception is swallowed and leaves both fields
     * as they were.
     */
    private void getIntentData() {
        try {
            actliveId = getIntent().getStringExtra("LstvActId");
            infoid = getIntent().getStringExtra("LstvZId");
        } catch (Exception e) {
        }

    }

    /**
     * Created in initSocket; onResume, onDestroy and sendMessage all dereference it, so it must
     * exist before any of them run.
     */
    private Socket mSocket;

    /**
     * Handlers are registered before connect() so events sent right after connecting, such as
     * initData, have a receiver. A malformed URL is rethrown unchecked and ends the activity's
     * creation.
     */
    private void initSocket() {
        try {
            mSocket = IO.socket(ApiUrl.getZhiBoSocketUrl(mContext, infoid));
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        // Connection error and timeout share one handler, so both give the same toast.
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        mSocket.on("initData", initData);
        mSocket.on("postMessage", postMessage);
        mSocket.on("broadcast", broadcast);
        mSocket.on("roomCountChange", roomCountChange);
        mSocket.on("sendBackEndVideoLiveChanged", sendBackEndVideoLiveChanged);
        mSocket.on("SINGLE_MESSAGE", sinlgeMessage);
        //连接
        mSocket.connect();
    }

    /**
     * 连接失败
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket.IO invokes listeners on its own event thread, so the toast is posted to the
            // UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showShortToast("弹幕服务器链接失败");
                }
            });
        }
    };

    /**
     * 初始数据
     */
    private Emitter.Listener initData = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("", "===socket=initData=========" + args[0].toString());
                        // Parses the first argument as InitBarrageObjEntity, queues its comment
                        // list into the barrage tab, then writes the participant count into the
                        // first tab label.
                        InitBarrageObjEntity initBarrageEntity = com.alibaba.fastjson.JSONObject.parseObject(args[0].toString(), InitBarrageObjEntity.class);
                        sendBarrage(initBarrageEntity.getCommentList(), true);
                        float count = Float.parseFloat(initBarrageEntity.getCount() + "");
                        // Counts of 10000 or more are shown in units of 万 with one decimal: 12345
                        // gives 1.2345, times 10 is 12.345, rounded to 12, divided by 10f gives
                        // "1.2万人参与"; 9999 is shown as "9999人参与 ".
                        if (count >= 10000) {
                            mTabVideo.setTextPosition(0, Math.round((count / 10000) * 10) / 10f + "万人参与");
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
     * 弹幕
     */
    private Emitter.Listener postMessage = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            // Casts the payload to org.json JSONObject and only logs it; nothing from this event
            // reaches the UI.
            JSONObject data = (JSONObject) args[0];
            Log.d("", "===socket=postmeissage=========" + data.toString());
        }
    };

    /**
     * 类似广播，和弹幕
     */
    private Emitter.Listener broadcast = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            Log.d("", "===socket=broadcast=========" + args[0].toString());
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The payload is a JSON array of comments parsed with fastjson.
                        List<BarrageEntity> commentList = com.alibaba.fastjson.JSONObject.parseArray(args[0].toString(), BarrageEntity.class);
                        if (!AppUtil.isEmpty(commentList)) {
                            // Removing through the Iterator is what allows deleting while walking
                            // the list; entries whose sessionid equals the last one sent here are
                            // dropped.
                            for (Iterator<BarrageEntity> iterator = commentList.iterator(); iterator.hasNext(); ) {
                                BarrageEntity type = iterator.next();
                                if (sessionid.equals(type.getSessionid())) {
                                    iterator.remove();
                                }
                            }
                            // Only reached when the list was non-empty before filtering, so it can
                            // still be called with an empty list if every entry was dropped.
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
     * 房间人数
     */
    private Emitter.Listener roomCountChange = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = null;
                    try {
                        data = (JSONObject) args[0];
                        Log.d("", "===socket=roomCountChange=========" + data.toString());
                        // Count comes as a string; under 10000 the raw string is shown, so "256"
                        // gives "256人参与", while 23456 gives 2.3456 times 10 is 23.456, rounded to
                        // 23, giving "2.3万人参与".
                        String countStr = data.getString("count");
                        float count = Float.parseFloat(countStr);
                        if (count >= 10000) {
                            mTabVideo.setTextPosition(0, Math.round((count / 10000) * 10) / 10f + "万人参与");
                        } else {
                            mTabVideo.setTextPosition(0, countStr + "人参与");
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
     * 改变视频状态,比分
     */
    private Emitter.Listener sendBackEndVideoLiveChanged = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("", "===socket=sendBackEndVideoLiveChanged=========" + args[0].toString());
                        // Payload has the same shape as the HTTP detail response, but only player,
                        // score and live status are taken; share data and ads stay as success()
                        // set them.
                        InitBarrageEntity initBarrageEntity = com.alibaba.fastjson.JSONObject.parseObject(args[0].toString(), InitBarrageEntity.class);
                        player = initBarrageEntity.getVideoLiveDetail().getPlayer();
                        scoreEntity = initBarrageEntity.getVideoLiveDetail().getScore();
                        String livestatus = initBarrageEntity.getVideoLiveDetail().getLivestatus();
                        if (fragmentBarrage != null) {
                            // The live status goes straight to the barrage fragment and does not
                            // update the livestatus field.
                            fragmentBarrage.setComentFocusable(livestatus);
                        }
                        showUi();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(R.string.data_err);
                    }
                }
            });
        }
    };

    /**
     * 断开连接
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {

        // Only logs the disconnect.
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("", "=================disconnect");
                }
            });
        }
    };
    /**
     * 单条消息
     */
    private Emitter.Listener sinlgeMessage = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Handled the same way as broadcast: parse the array, drop entries with
                        // this screen's sessionid, queue the rest; the log line runs even after a
                        // failure.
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
     * 其他
     */
    private Emitter.Listener onContent = new Emitter.Listener() {

        // Only logs.
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("", "===========+onContent");

                }
            });
        }
    };

    private Emitter.Listener onreContent = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("", "===========+onreContent");

                }
            });
        }
    };
    private Emitter.Listener onreContenting = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("", "===========+onreContenting");

                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs first, then the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.video_back:
                this.finish();
                break;
            case R.id.video_share:
                if (shareData != null) {
                    // Share is only possible once the detail response has set shareData.
                    shareUtil.showShare(baseActivity, "all", shareData.getContent(), shareData.getImage(), shareData.getTitle(), shareData.getUrl(), shareData.getDescription());

                }
                break;
            case R.id.my_icon_one:
            case R.id.tv_left_one:
                // The "one" left views show left index 1 (see showUi), so index 1 is opened here;
                // the "two" views below open index 0.
                if (player != null && !AppUtil.isEmpty(player.getLeft())) {
                    WebViewActivity.startAction(mContext, "", player.getLeft().get(1).getUrl(), player.getLeft().get(1).getId(), "", "", 1);
                }
                break;
            case R.id.my_icon_two:
            case R.id.tv_left_two:
                if (player != null && !AppUtil.isEmpty(player.getLeft())) {
                    WebViewActivity.startAction(mContext, "", player.getLeft().get(0).getUrl(), player.getLeft().get(0).getId(), "", "", 1);
                }
                break;
            case R.id.my_icon_righe_one:
            case R.id.tv_right_one:
                // Right side is not mirrored: the "one" views open right index 0 and the "two"
                // views open index 1.
                if (player != null && !AppUtil.isEmpty(player.getRight())) {
                    WebViewActivity.startAction(mContext, "", player.getRight().get(0).getUrl(), player.getRight().get(0).getId(), "", "", 1);
                }
                break;
            case R.id.my_icon_righe_two:
            case R.id.tv_right_two:
                if (player != null && !AppUtil.isEmpty(player.getRight())) {
                    WebViewActivity.startAction(mContext, "", player.getRight().get(1).getUrl(), player.getRight().get(1).getId(), "", "", 1);
                }
                break;
            case R.id.tv_to_vidio:
                // Switches to the video live screen with the same two ids and finishes this one so
                // it is not left beneath.
                LsTvLiveActivity.startAction(mContext, actliveId, infoid, 0);
                this.finish();
                break;
            default:
                break;
        }
    }

    private ArrayList<NewsPictureImageEntity> ad;
    private BarrageListEntity initListEntity;

    /**
     * Nothing to load here; data comes from the detail request made in initView and from socket
     * events.
     */
    @Override
    public void initData() {

    }

    @Override
    public void success(int httpResultCode, String result) {
        // Only the detail request sent with GET_COMMENTLIST_ORDETAIL is handled here.
        if (HttpRequestCode.GET_COMMENTLIST_ORDETAIL == httpResultCode) {
            Log.e("GET_COMMENTLIST", result);
            try {
                // Order matters: every field is filled before showDataForUI and showUi read them,
                // and a parse failure is only printed, leaving the header as it was.
                InitBarrageEntity initBarrageEntity = com.alibaba.fastjson.JSONObject.parseObject(result, InitBarrageEntity.class);
                player = initBarrageEntity.getVideoLiveDetail().getPlayer();
                scoreEntity = initBarrageEntity.getVideoLiveDetail().getScore();
                shareData = initBarrageEntity.getShare();
                ad = initBarrageEntity.getAd();
                initListEntity = initBarrageEntity.getVideoLiveDetail();
                livestatus = initBarrageEntity.getVideoLiveDetail().getLivestatus();
                showDataForUI();
                showUi();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // A toast is shown only for the detail request and when errcode is not "err"; "" + errcode
        // turns a null errcode into "null", so a null code still shows the message.
        if (HttpRequestCode.GET_COMMENTLIST_ORDETAIL == httpResultCode && !("" + errcode).equals("err")) {
            showShortToast(errMessage);
        }
    }

    /**
     * Uses initListEntity and livestatus from success(); a navName replaces the second tab's
     * label, and both fragments get the ad size and URLs from the detail.
     */
    private void showDataForUI() {
        if (initListEntity != null) {
            try {
                if (!AppUtil.isEmpty(initListEntity.getNavName())) {
                    mTabVideo.setTextPosition(1, initListEntity.getNavName());
                }
                if (fragmentAgainstTab != null) {
                    fragmentAgainstTab.setAdFragment(initListEntity.getAdSize(), initListEntity.getAdContentUrl(), initListEntity.getRelatedContentUrl());
                }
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
     * Left list: index 0 goes to the "two" views, indexes 1 and 2 both go to the "one" views, so
     * with [A, B, C] the "two" views show A and the "one" views end with C. With one entry the
     * "one" views are made INVISIBLE, keeping their space. The right list maps index 0 to "one"
     * and 1 or 2 to "two", hiding "two" when it has one entry. The size checks repeat on every
     * pass with the same result.
     */
    private void showUi() {
        if (player != null) {
            if (!AppUtil.isEmpty(player.getLeft())) {
                for (int i = 0; i < player.getLeft().size(); i++) {
                    if (player.getLeft().size() == 1) {
                        mIvLeftAvatarOne.setVisibility(View.INVISIBLE);
                        mTvLeftNameOne.setVisibility(View.INVISIBLE);
                    } else if (player.getLeft().size() == 2) {
                        mIvLeftAvatarTwo.setVisibility(View.VISIBLE);
                        mTvLeftNameTwo.setVisibility(View.VISIBLE);
                        mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                        mTvLeftNameOne.setVisibility(View.VISIBLE);
                    } else if (player.getLeft().size() == 3) {
                        mIvLeftAvatarTwo.setVisibility(View.VISIBLE);
                        mTvLeftNameTwo.setVisibility(View.VISIBLE);
                        mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                        mTvLeftNameOne.setVisibility(View.VISIBLE);
                    }
                    if (i == 0) {
                        mIvLeftAvatarTwo.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(player.getLeft().get(i).getImage(), mIvLeftAvatarTwo);
                        mTvLeftNameTwo.setText(player.getLeft().get(i).getName());
                    } else if (i == 1) {
                        mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(player.getLeft().get(i).getImage(), mIvLeftAvatarOne);
                        mTvLeftNameOne.setText(player.getLeft().get(i).getName());
                    } else if (i == 2) {
                        mIvLeftAvatarOne.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(player.getLeft().get(i).getImage(), mIvLeftAvatarOne);
                        mTvLeftNameOne.setText(player.getLeft().get(i).getName());
                    }
                }
            }

            if (!AppUtil.isEmpty(player.getRight())) {
                for (int i = 0; i < player.getRight().size(); i++) {
                    if (player.getRight().size() == 1) {
                        mIvRightAvatarTwo.setVisibility(View.INVISIBLE);
                        mTvRightNameTwo.setVisibility(View.INVISIBLE);
                    } else if (player.getRight().size() == 2) {
                        mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                        mTvRightNameTwo.setVisibility(View.VISIBLE);
                        mIvRightAvatarOne.setVisibility(View.VISIBLE);
                        mTvRightNameOne.setVisibility(View.VISIBLE);
                    } else if (player.getRight().size() == 3) {
                        mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                        mTvRightNameTwo.setVisibility(View.VISIBLE);
                        mIvRightAvatarOne.setVisibility(View.VISIBLE);
                        mTvRightNameOne.setVisibility(View.VISIBLE);
                    }

                    if (i == 0) {
                        mIvRightAvatarOne.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(player.getRight().get(i).getImage(), mIvRightAvatarOne);
                        mTvRightNameOne.setText(player.getRight().get(i).getName());
                    } else if (i == 1) {
                        mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(player.getRight().get(i).getImage(), mIvRightAvatarTwo);
                        mTvRightNameTwo.setText(player.getRight().get(i).getName());
                    } else if (i == 2) {
                        mIvRightAvatarTwo.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(player.getRight().get(i).getImage(), mIvRightAvatarTwo);
                        mTvRightNameTwo.setText(player.getRight().get(i).getName());
                    }
                }
            }
        } else {
            // With no player data, all four right-side views are hidden; the left views are left
            // as they were.
            mIvRightAvatarTwo.setVisibility(View.INVISIBLE);
            mTvRightNameTwo.setVisibility(View.INVISIBLE);
            mIvRightAvatarOne.setVisibility(View.INVISIBLE);
            mTvRightNameTwo.setVisibility(View.INVISIBLE);
            mIvRightAvatarTwo.setVisibility(View.INVISIBLE);
            mTvRightNameTwo.setVisibility(View.INVISIBLE);
            mIvRightAvatarOne.setVisibility(View.INVISIBLE);
            mTvRightNameOne.setVisibility(View.INVISIBLE);
        }
        // The max score is always shown. When it is exactly "0 : 0" the min text is shown as is;
        // otherwise, if max is non-empty, min is wrapped in full-width brackets, so max "2 : 1"
        // with min "1 : 0" shows "（1 : 0）". The real score goes to mTvSore.
        if (scoreEntity != null) {
            mTvScoreMax.setText(scoreEntity.getMax());
            if ("0 : 0".equals(scoreEntity.getMax())) {
                mTvScoreMin.setText(scoreEntity.getMin());
            } else {
                if (!AppUtil.isEmpty(scoreEntity.getMax())) {
                    mTvScoreMin.setText("（" + scoreEntity.getMin() + "）");
                }
            }
            mTvSore.setText(scoreEntity.getReal());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
        Log.e("onResume", "==========================>onResume");
        // Reconnects when the socket has dropped; the disconnect before connect resets the client
        // before the new attempt.
        if (!mSocket.connected()) {
            mSocket.disconnect();
            mSocket.connect();
            Log.e("onResume", "=======onResume===================>onResume");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
    }

    @Override
    protected void onDestroy() {
        isOnPause = true;
        // Disconnects and detaches the listeners named here, then stops the countdown so its ticks
        // no longer write to this instance.
        mSocket.disconnect();
        mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        mSocket.off("initData", initData);
        mSocket.off("postMessage", postMessage);
        mSocket.off("broadcast", broadcast);
        mSocket.off("roomCountChange", roomCountChange);
        mSocket.off("sendBackEndVideoLiveChanged", sendBackEndVideoLiveChanged);
        cancelTimeCount();
        super.onDestroy();
    }

    /**
     * 开始计数
     */
    public void startTimeCount() {
        // millisInFuture   The number of millis in the future from the call
        // countDownInterval    The interval along the way to receive  callbacks
        time = new TimeCount(3 * 1000, 1000);
        // CountDownTimer delivers its ticks on the thread that created it, so millisUntilFinished
        // is written on the UI thread.
        time.start();
    }

    /**
     * 取消计数
     */
    public void cancelTimeCount() {
        // Safe to call before any send, when no timer has been created yet.
        if (time != null) {
            time.cancel();
        }

    }

    private FragmentBarrage fragmentBarrage;
    private FragmentAgainstTab fragmentAgainstTab;
    private List<String> title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * 发送弹幕
     */
    private void SendMessage(String message) {
        if (!isLogin()) {
            startActivity(LoginActivity.class, null);
        } else {
            if (!AppUtil.isEmpty(message)) {
                if (millisUntilFinished == 0) {
                    // The timer is started before the message is built; its first tick is
                    // delivered later, so the gate only closes after that tick.
                    startTimeCount();
                    ArrayList<BarrageEntity> barrageList = new ArrayList<BarrageEntity>();
                    BarrageEntity barrageEntity = new BarrageEntity();
                    user = SharedPreUtil.getUser(mContext);
                    barrageEntity.setMessage(message);
                    if (user != null) {
                        barrageEntity.setContactname(user.getUsername());
                    } else {
                        // Falls back to "我" as display name when no user is stored.
                        barrageEntity.setContactname("我");
                    }
                    // Emits to the socket first, which also sets sessionid, so the server's echo
                    // of this message is filtered out in the broadcast and SINGLE_MESSAGE
                    // handlers.
                    sendMessage(message);
                    barrageEntity.setPower("self");
                    barrageEntity.setUser_image(SharedPreUtil.getUser(mContext).getAvatar());
                    barrageList.add(barrageEntity);
                    // The own message is shown locally with isAddQueue false, while messages from
                    // socket events use true.
                    sendBarrage(barrageList, false);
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

    }

    /**
     * Sends only when the socket is connected and a user is stored; otherwise nothing is emitted,
     * although SendMessage still shows the message locally.
     */
    private void sendMessage(String message) {
        if (message != null) {
            if (mSocket.connected()) {
                User user = SharedPreUtil.getUser(baseActivity);
                if (user != null) {
                    SocketMessageEntity messageEntity = new SocketMessageEntity();
                    messageEntity.setContent(message);
                    messageEntity.setModule("video_live");
                    messageEntity.setInfoid(infoid);
                    messageEntity.setUid(user.getUid());
                    messageEntity.setUserip(NetWorkUtils.getIp(this) + "");
                    messageEntity.setSsotoken(user.getToken());
                    // Session id is "<millis>_<uid>_<8 random chars>" and is stored in the field
                    // before the emit, so the server's echo can be matched.
                    sessionid = System.currentTimeMillis() + "_" + user.getUid() + "_" + AppUtil.getRandomString(8);
                    messageEntity.setSessionid(sessionid);
                    // The entity is serialized with fastjson and emitted as a string under the
                    // "postMessage" event.
                    String messages = JSON.toJSONString(messageEntity);
                    mSocket.emit("postMessage", messages);
                }
            }
        }
    }

    /**
     * 发送弹幕数据
     */
    private void sendBarrage(List<BarrageEntity> barrageList, boolean isAddQueue) {
        // Pushes each entry into the barrage fragment with the given flag and sets the fragment's
        // title after every entry and once more after the loop, so an empty list still updates the
        // title.
        ViewGroup.LayoutParams barrageItem = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (Iterator<BarrageEntity> iterator = barrageList.iterator(); iterator.hasNext(); ) {
            BarrageEntity barrageEntity = iterator.next();
            if (fragmentBarrage != null) {
                fragmentBarrage.setBarrageList(barrageEntity, isAddQueue);
                fragmentBarrage.setTitleStr(this.titleStr, "");
            }
        }
        if (fragmentBarrage != null) {
            fragmentBarrage.setTitleStr(this.titleStr, "");
        }
    }

    /**
     * 计时类
     */
    private class TimeCount extends CountDownTimer {
        /**
         * Constructed by startTimeCount with 3000 ms total and 1000 ms interval.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Cancels once the countdown ends; the gate field has already been reset by the
            // earlier tick.
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Stores whole seconds left, except that a quotient of 1 is stored as 0: a tick
            // reporting 2999 ms stores 2, and one reporting 1999 ms gives 1 and stores 0, which
            // lets SendMessage accept the next message.
            if (millisUntilFinished / 1000 == 1) {
                ActLiveText.this.millisUntilFinished = 0;
            } else {
                ActLiveText.this.millisUntilFinished = millisUntilFinished / 1000;
            }
            Log.e("millisUntilFinished", ActLiveText.this.millisUntilFinished + "------------>");
        }
    }

    @Override
    public void sendBarrage(String msg) {
        SendMessage(msg);

    }

}

/*
 * Builds the app's main tab screen, switching between five fragments and keeping location, deep
 * links, update popups and a message dot in sync. initView looks up the views, builds the
 * fragments, starts location, wires the tabs, reads intent extras and registers a receiver.
 * initData sends the app-start request when the shared timestamps are unset and then handles a
 * deep link. Every network reply arrives in success, keyed by request code. Each onResume may
 * request the version popup and refreshes the user center, whose reply drives the red dot on the
 * Me tab.
 */
package com.pribero.aipingke.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.circle.FragmentMainCircle;
import com.pribero.aipingke.activity.home.HomeFragment;
import com.pribero.aipingke.activity.me.MeFragment;
import com.pribero.aipingke.activity.playball.ActivityFragment;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.model.AppInitEntity;
import com.pribero.aipingke.model.AppPopVersion;
import com.pribero.aipingke.model.AppPopVersionBtn;
import com.pribero.aipingke.model.UserCenterEntity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.PopupHttpRequest;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.MatchUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.WebViewLogin;
import com.pribero.aipingke.util.dalog.UpdateVersonDialog;
import com.pribero.aipingke.widget.NestRadioGroup;
import com.pribero.webview.WebViewActivity;
import com.pribero.webview.WebViwFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback for both the HTTP requests and the update dialog's buttons, so one success
 * method handles every request code this screen sends.
 */
public class MainActivity extends BaseActivity implements HttpUtils.HttpCallBackListener, UpdateVersonDialog.btnClickListener {

    private RadioButton tabMe;


    /**
     * Red dot on the Me tab; msgDot sets it to VISIBLE or INVISIBLE and never removes it from the
     * layout.
     */
    private TextView txMessageDot;

    private FragmentMainCircle fragmentMainCircle;//圈子
    private HomeFragment tabNews;
    private MeFragment meFragment;//个人中心
    private ActivityFragment activityFragment;//活动

    /**
     * List position is the tab index used by selectFragment: 0 home, 1 activity, 2 circle, 3 store
     * web page, 4 me.
     */
    private List<Fragment> mFragments;

    private NestRadioGroup mGroup;

    // 定位相关
    private LocationClient mLocClient;
    /**
     * Created with the activity, so the same listener object is registered in initLocationClient
     * and unregistered in onDestroy.
     */
    private MyLocationListenner mLoactionListener = new MyLocationListenner();

    /**
     * Saved city as read once in initView; the location callback compares the located city against
     * this snapshot.
     */
    private CityEntity myCityEntity;
    /**
     * Starts at creation time and then holds the last back press time for the double-press exit
     * check.
     */
    private long eventStart;

    private UserHttpRequest httpRequest;
    private PopupHttpRequest popupHttpRequest;

    private UpdateVersonDialog updateVersonDialog;
    private DownloadCenter mDownloadCenter;

    /**
     * Broadcast action that makes this screen jump to the Me tab.
     */
    public static final String PUSH_USER_CENTER_RECEIVER = "pushUserCenterReceiver";

    @Override
    public int setlayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        myCityEntity = SharedPreUtil.getCity(mContext);
        httpRequest = new UserHttpRequest(baseActivity);
        txMessageDot = (TextView) findViewById(R.id.my_message_dot);

        mGroup = (NestRadioGroup) findViewById(R.id.radioGroup);

        tabMe = (RadioButton) findViewById(R.id.main_tab_me);

        eventStart = System.currentTimeMillis();
        mDownloadCenter = DownloadCenter.getInstances(mContext);
        initFragment();
        initLocationClient();
        initEvent();
        getIntenData();

        register();

    }

    @Override
    public void initData() {
        // Recreated here so the request object exists even if initData runs without initView
        // having set it.
        httpRequest = new UserHttpRequest(baseActivity);
        popupHttpRequest = new PopupHttpRequest(baseActivity);
        // Both values are zero until the APP_START reply is handled in success, so the start
        // request is sent only until one reply has set them.
        if (Constants.Token_time == 0 || Constants.start_time == 0) {
            httpRequest.appstart(HttpRequestCode.APP_START, Build.MODEL, Build.VERSION.RELEASE, this);
        }
        getScheme();
    }

    private void getScheme() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        System.out.println("scheme:0000000000000000000000000000000000000");
        System.out.println("scheme:" + scheme);
        if (uri != null) {
            String host = uri.getHost();
            String dataString = intent.getDataString();
            String id = uri.getQueryParameter("d");
            String path = uri.getPath();
            String path1 = uri.getEncodedPath();
            String queryString = uri.getQuery();
            System.out.println("host:" + host);
            System.out.println("dataString:" + dataString);
            System.out.println("id:" + id);
            System.out.println("path:" + path);
            System.out.println("path1:" + path1);
            System.out.println("queryString:" + queryString);

            try {
                if ("aipingke".equals(scheme)) {
                    if ("open_h5".equals(host)) {
                        // Example: a path of "/#" gives "#", which the next check skips, so
                        // nothing opens.
                        String url = path.substring(1,path.length()); //去掉返回url的第一个/
                        if (!"#".equals(url)){
                            WebViewActivity.startAction(baseActivity, "", url,"", "", "", 0);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PUSH_USER_CENTER_RECEIVER);
        registerReceiver(myReceiver, filter);
    }

    /**
     * Reads the launch extras: type 3 opens the Me tab and type 4 opens newsUrl in a web view; any
     * other value, including the default 0, leaves the home tab.
     */
    private void getIntenData() {
        Intent intent = getIntent();
        int inttype = intent.getIntExtra("goMainTabType",0);
        if (inttype == 3){
            tabMe.setChecked(true);
        }else if (inttype == 4 ){
            String url = ""+ getIntent().getStringExtra("newsUrl");
            WebViewActivity.startAction(mContext, "",
                    url,
                    "", "", "", 0);
        }

    }


    /**
     * Checking tabMe is how the Me tab is chosen; initEvent maps main_tab_me to fragment index 4.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PUSH_USER_CENTER_RECEIVER)) {
                tabMe.setChecked(true);
            }
        }
    };


    private void initFragment() {
        mFragments = new ArrayList<>();
        tabNews = HomeFragment.newInterest(
                baseActivity,
                baseActivity);

        // The store tab is a web page fragment; it is stored only in mFragments, so selectFragment
        // reaches it solely through index 3.
        WebViwFragment storeFragment = WebViwFragment.newInterest(
                baseActivity,
                baseActivity,
                "http://store.example/app/goods/redirect.html",
                null,
                "onResume");

        activityFragment = ActivityFragment.newInterest(baseActivity, mContext);

        meFragment = MeFragment.newInterest(baseActivity, baseActivity);
        fragmentMainCircle = FragmentMainCircle.newInterest(baseActivity, mContext);

        mFragments.add(tabNews);
        mFragments.add(activityFragment);
        mFragments.add(fragmentMainCircle);
        mFragments.add(storeFragment);
        mFragments.add(meFragment);

        // Only the home fragment is added up front; the others are added lazily the first time
        // their tab is chosen.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_frame, mFragments.get(0));
        transaction.commit();
    }


    private void initEvent() {
        mGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_tab_news:
                        selectFragment(0);
                        break;
                    case R.id.main_tab_club:
                        selectFragment(1);
                        break;
                    case R.id.main_tab_circle:
                            selectFragment(2);
                        break;
                    case R.id.main_tab_store:
                        selectFragment(3);
                        break;
                    case R.id.main_tab_me:
                        selectFragment(4);
                        // Runs the resume logic again so that choosing the Me tab also re-requests
                        // the user center and refreshes the message dot.
                        onResume();
                        break;
                }
            }
        });

    }

    /**
     * Index of the visible fragment; its default of 0 matches the home fragment added in
     * initFragment.
     */
    private int oldIndex;

    /**
     * Hides the current fragment, then either adds the target (first visit) or shows it (later
     * visits), so fragments keep their state between tab switches.
     */
    private void selectFragment(int index) {

        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!mFragments.get(index).isAdded()) {
                transaction.hide(mFragments.get(oldIndex)).
                        add(R.id.main_frame, mFragments.get(index)).commit();
            } else {
                transaction.hide(mFragments.get(oldIndex)).show(mFragments.get(index)).commit();
            }
            // Updated only after the commit succeeds; if the transaction throws, the exception is
            // dropped and the old index is kept.
            oldIndex = index;
        } catch (Exception e) {
        }

    }

    /**
     * 定位初始化
     */
    private void initLocationClient() {
        mLocClient = new LocationClient(baseActivity);

        mLocClient.registerLocationListener(mLoactionListener); //注册监听函数

        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);//打开gps
        // Asks for coordinates in bd09ll, and the stored lat and lng strings keep that coordinate
        // type.
        option.setCoorType("bd09ll");//设置坐标类型
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        mLocClient.setLocOption(option);


        mLocClient.start();
    }

    /**
     * Asks the user whether to switch to the located city; choosing yes stores it both through
     * MatchUtil and as JSON in shared preferences, while choosing no leaves the saved city
     * unchanged.
     */
    private void showCityDialog(final CityEntity cityEntity) {
        final BaseDialog baseDialog = new BaseDialog(mContext);
        baseDialog.setTitle("提示");
        baseDialog.setMessage("是否切换至当前位置:" + cityEntity.getCity());
        baseDialog.setButton2("是", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                MatchUtil.saveMatchCity(mContext, cityEntity);
                SharedPreUtil.setCity(mContext,   JSON.toJSONString(cityEntity));
                baseDialog.cancel();
            }

        });
        baseDialog.setButton1("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                baseDialog.cancel();
            }

        });
        baseDialog.show();
    }

    /**
     * 定位监听，获取到城市后保存城市或提示切换，并更新首页位置
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (location != null) {
                LogUtil.d("==add====" + location.getAddrStr() + " city" + location.getCity());
                LogUtil.d("==la====" + location.getLatitude());
                LogUtil.d("==lo====" + location.getLongitude());

                // Example: a city of "上海市" becomes "上海" before the lookup and comparison.
                if (!TextUtils.isEmpty(location.getCity())) {
                    String city = location.getCity().replace("市", "");
                    CityEntity cityEntity = AppUtil.getCity(city);

                    if (cityEntity != null) {
                        cityEntity.setAddre(location.getAddrStr());
                        cityEntity.setLat(String.valueOf(location.getLatitude()));
                        cityEntity.setLng(String.valueOf(location.getLongitude()));
                        // A dialog appears only when a non-empty saved city differs from the
                        // located one; with no saved city the located one is stored silently.
                        if (myCityEntity != null
                                && !AppUtil.isEmpty(myCityEntity.getCity())
                                && !city.equals(myCityEntity.getCity())) {
                            showCityDialog(cityEntity);
                        } else {
                            MatchUtil.saveMatchCity(mContext, cityEntity);
                            SharedPreUtil.setCity(mContext, JSON.toJSONString(cityEntity));
                        }

                    }

                    if (tabNews != null) {
                        tabNews.setLocation(city);
                    }


                    // Location stops after the first fix that has a city; fixes without a city
                    // keep the client running and clear the home location text.
                    mLocClient.stop();
                } else {
                    if (tabNews != null) {
                        tabNews.setLocation("");
                    }
                }
            }
        }

    }

    @Override
    public void success(int httpResultCode, String result) {
        try {
            // 1310 is the request code passed to appPopup in onResume, so this branch builds the
            // update dialog from that reply.
            if (1310 == httpResultCode) {
                AppPopVersion appPopVersion = JSONObject.parseObject(result, AppPopVersion.class);
                updateVersonDialog = new UpdateVersonDialog(baseActivity, appPopVersion);
                updateVersonDialog.setBtnClickListener(this);
            } else if (httpResultCode == HttpRequestCode.APP_START) {
                AppInitEntity initEntity = JSONObject.parseObject(result, AppInitEntity.class);
                // Stores the server's timestamp together with the local time in seconds; being
                // non-zero, they also stop initData from sending the start request again.
                Constants.Token_time = initEntity.getNtp_timestamp();
                Constants.start_time = System.currentTimeMillis() / 1000;
                // Once the start reply has arrived, a logged-in user's stored account is also
                // signed in to the web views.
                if (isLogin()) {
                    WebViewLogin.getInstance(baseActivity).login(1, SharedPreUtil.getUser(baseActivity));
                }
            } else if (httpResultCode == HttpRequestCode.USER_CENTER) {
                try {
                    UserCenterEntity entity = JSONObject.parseObject(result, UserCenterEntity.class);
                    showMsgDot(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("解析数据出错");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {

    }

    /**
     * Example: a back press at 10000 ms after the last one shows the toast and records 10000;
     * another press at 11500 is within 2000 ms, so the activity finishes and the process exits.
     */
    private void exitBy2Click() {
        long now = System.currentTimeMillis();
        if (now - eventStart > 2000) {
            eventStart = now;
            showShortToast("再按一次退出程序");
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * Allows the update popup request only once per activity instance; it is cleared only after
     * appPopup returns without throwing.
     */
    private boolean isForce = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isForce) {
            // Skips the request while an update dialog from an earlier reply is still showing.
            if (updateVersonDialog == null || !updateVersonDialog.isShow()) {
                try {
                    popupHttpRequest.appPopup(1310, "" + AppUtil.getVersionCode(baseActivity), this);
                    isForce = false;
                } catch (Exception e) {

                }
            }
        }
        // Logged-out users get no request and a hidden dot; logged-in users get the dot from the
        // USER_CENTER reply through showMsgDot.
        if (isLogin()) {
            httpRequest.userCenter(HttpRequestCode.USER_CENTER, this);
        } else {
            txMessageDot.setVisibility(View.INVISIBLE);
        }
    }

    private void showMsgDot(UserCenterEntity entity) {
        if (tabMe != null) {
            meFragment.showMsgDot(entity);
        }
        boolean isDownloadVideo = isDownloadVideo();
        // The dot shows when comment or message equals "1", when there are friends or cart items,
        // or when downloads still count as pending.
        if (entity.getComment().equals("1") || entity.getMessage().equals("1") || entity.getFriends() > 0 || entity.getCart() > 0 || isDownloadVideo) {
            msgDot(1);
        } else {
            msgDot(0);
        }
    }

    public void msgDot(int msgNum) {
        try {
            if (msgNum > 0) {
                txMessageDot.setVisibility(View.VISIBLE);
            } else {
                txMessageDot.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A download counts as pending when its state is 3 and its string1 is not "play", or when its
     * state is neither 3 nor 7; any pending download makes this true.
     */
    private boolean isDownloadVideo() {
        List<LeDownloadInfo> mNowDownloadInfos = mDownloadCenter.getDownloadInfoList();
        List<LeDownloadInfo> isLeDownloadInfoList = new ArrayList<LeDownloadInfo>();
        if (mNowDownloadInfos != null && mNowDownloadInfos.size() > 0) {

            for (LeDownloadInfo leDownloadInfo : mNowDownloadInfos) {
                if (leDownloadInfo.getDownloadState() == 3) {
                    if (!"play".equals(leDownloadInfo.getString1())) {
                        isLeDownloadInfoList.add(leDownloadInfo);
                    }
                } else if (leDownloadInfo.getDownloadState() != 3 && leDownloadInfo.getDownloadState() != 7) {
                    isLeDownloadInfoList.add(leDownloadInfo);
                }

            }
        }
        if (AppUtil.isEmpty(isLeDownloadInfoList)) {
            return false;
        }

        return true;
    }

    @Override
    public void OnBtnClickListener(AppPopVersionBtn appPopVersionBtn, int acId) {
        // Reports the dialog button's acId back with request code 1313, using this activity as the
        // callback.
        popupHttpRequest.addAppPopup(1313, acId + "", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register() in initView; the receiver is registered exactly once per instance.
        unregisterReceiver(myReceiver);
        getNotificationCenter().removeObserver(this);
        // Null check covers an activity that is destroyed before initLocationClient has run.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mLoactionListener);
            mLocClient.stop();
        }
    }


}

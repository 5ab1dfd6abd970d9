/*
 * Runs the app's five-page main screen: a non-swipeable pager of fragments held in a SparseArray,
 * kept in step with a bottom radio group and a separate "me" area, so that choosing a tab, picking
 * a page, a broadcast or a notification-center callback all end at the same page index. Setup is
 * deferred: initView posts a 100 ms task that registers observers and the receiver, wires
 * listeners, starts location and builds the pager, while initData posts a 300 ms task that sends
 * the start-up and version requests whose replies come back through success. Location fixes and
 * city-picker results update a shared CityEntity that is handed to the home and activity pages.
 * The back key needs a second press within two seconds to exit.
 */
package com.pribero.aipingke.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.circle.FragmentMainCircle;
import com.pribero.aipingke.activity.club.ActGetCity;
import com.pribero.aipingke.activity.club.ClubBaiduMapActivity;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.home.HomeFragment;
import com.pribero.aipingke.activity.match.MatchWebFragment;
import com.pribero.aipingke.activity.me.MeFragment;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.aipingke.activity.playball.ActivityFragment;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.AppInitEntity;
import com.pribero.aipingke.model.AppVersion;
import com.pribero.aipingke.model.NoticeActivityEntity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.BaseFileUtils;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.MatchUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.dalog.UpdateOrNoticeDailog;
import com.pribero.aipingke.view.DownloadApk;
import com.pribero.aipingke.widget.MyViewPager;
import com.pribero.webview.WebViewActivity;
import com.pribero.webview.WebViwFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页tab
 */
public class MainTabActivity extends BaseActivity implements DownloadApk.OnDownloadApkListener, HttpUtils.HttpCallBackListener {

    /**
     * Action string used both to register the receiver and to match incoming intents; broadcasting
     * it jumps the pager to index 4, the MeFragment page.
     */
    public static final String PUSH_USER_CENTER_RECEIVER = "pushUserCenterReceiver";
    /**
     * Maps page index 0–4 to its fragment; the adapter reads its count from this array's size, so
     * the pager is empty until initViewPages fills it.
     */
    private SparseArray<Fragment> mFragments = new SparseArray<Fragment>();
    private HomeFragment tabNews;
    private ActivityFragment activityFragment;
    private FragmentPagerAdapter mAdpter;
    private MyViewPager mViewPager;
    private LocationClient mLocClient;
    private MyLocationListenner mLoactionListener = new MyLocationListenner();
    private RadioGroup mGroup;
    private RadioButton tabMe;
    private FragmentMainCircle fragmentMainCircle;
    private RelativeLayout mRlMe;
    /**
     * Last known city, set by the location listener and replaced in onActivityResult by a picked
     * city that keeps the located coordinates.
     */
    private CityEntity myCityEntity;
    private TextView txMessageDot;
    /**
     * Current page index shared by every listener; initViewPages opens on it, so a value set by
     * getIntenData before the pager exists still takes effect, e.g. goMainTabType 3 makes the
     * pager open on page 3.
     */
    private int selectedIndex = 0;
    /**
     * True during the two-second window after the first back press; exitBy2Click sets it and a
     * timer clears it.
     */
    private boolean isExit = false;
    private String url;
    private UserHttpRequest httpRequest;


    @Override
    public int setlayoutResID() {
        return R.layout.activity_main_tab;
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PUSH_USER_CENTER_RECEIVER)) {
                // Passes false so the pager jumps without animation; onPageSelected then checks
                // the matching radio button.
                mViewPager.setCurrentItem(4,false);
                Log.d("", "====register====");
            }
        }
    };

    private void handleInit() {
        // The delay lets initView return first, so getIntenData has already set selectedIndex when
        // initViewPages reads it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseFileUtils.createImageCacheFolder(baseActivity);
                // Removing each observer before adding it keeps repeated runs from registering
                // twice; the third argument names the public method below (currentItem or msgDot)
                // that receives the posted value.
                getNotificationCenter().removeObserver(baseActivity, "home_current_item");
                getNotificationCenter().addObserver(baseActivity, "home_current_item", "currentItem");
                getNotificationCenter().removeObserver(baseActivity, "home_msg_dot");
                getNotificationCenter().addObserver(baseActivity, "home_msg_dot", "msgDot");

                register();

                // initEvent also starts the location client, so location callbacks can arrive
                // before initViewPages creates the fragments; the listener null-checks them for
                // that reason.
                initEvent();
                initViewPages();
            }
        }, 100);
    }
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PUSH_USER_CENTER_RECEIVER);
        registerReceiver(myReceiver, filter);
    }
    private void getIntenData() {
        // Type 3 selects the store page; type 4 opens the newsUrl extra in a web page over this
        // screen; any other value leaves page 0.
        int inttype = getIntent().getIntExtra("goMainTabType", 0);
        if (inttype == 3) {
            selectedIndex = inttype;
            mViewPager.setCurrentItem(inttype,false);
        } else if (inttype == 4) {
            // String concatenation turns an absent extra into the text "null" rather than a null
            // reference.
            url = "" + getIntent().getStringExtra("newsUrl");
            WebViewActivity.startAction(mContext, "", url, "", "", "", 0);
        }
    }

    @Override
    public void initView() {
        mViewPager = (MyViewPager) findViewById(R.id.main_tab_viewpager);
        mRlMe = (RelativeLayout) findViewById(R.id.ll_me);
        txMessageDot = (TextView) findViewById(R.id.my_message_dot);
        // Swiping is off, so pages change only through the tabs, the "me" area, the broadcast or
        // the observer callback.
        mViewPager.setScrollble(false);
        mGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tabMe = (RadioButton) findViewById(R.id.main_tab_me);

        // handleInit only posts its work, so getIntenData runs before the listeners and pager
        // exist and only records the index.
        handleInit();
        getIntenData();
    }

    @Override
    public void initData() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                httpRequest = new UserHttpRequest(baseActivity);
                try {
                    // The start-up request is sent only while either static timestamp is still 0;
                    // success sets both on the first APP_START reply, so later launches in the
                    // same process skip it.
                    if (Constants.Token_time == 0 || Constants.start_time == 0) {
                        httpRequest.appstart(HttpRequestCode.APP_START, Build.MODEL, Build.VERSION.RELEASE, MainTabActivity.this);
                    }
                        // APP_VERSOIN matches the AppVersion branch in success().
                        httpRequest.updateVersion(HttpRequestCode.APP_VERSOIN, "" + AppUtil.getVersionCode(baseActivity), AppUtil.getWidth(mContext), MainTabActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged-out users never see the message dot; when logged in its visibility is left to
        // msgDot.
        if (!isLogin()) {
            txMessageDot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        getNotificationCenter().removeObserver(this);
        // The client is created only by initEvent inside the delayed task, hence the null check.
        if (mLocClient != null)
            mLocClient.stop();
    }

    private void initViewPages() {
        tabNews = HomeFragment.newInterest(baseActivity, baseActivity);
        activityFragment = ActivityFragment.newInterest(baseActivity, mContext);
        WebViwFragment storeFragment = WebViwFragment.newInterest(baseActivity, baseActivity, "http://shop.example/app/goods/redirect.html",null,"onResume");
        MeFragment tabMe = MeFragment.newInterest(baseActivity, baseActivity);
        fragmentMainCircle = FragmentMainCircle.newInterest(baseActivity, mContext);

        // These indices must match the radio-button cases in initEvent and onPageSelected.
        mFragments.put(0, tabNews);
        mFragments.put(1, activityFragment);
        mFragments.put(2, fragmentMainCircle);
        mFragments.put(3, storeFragment);
        mFragments.put(4, tabMe);

        mAdpter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same fragment instances created above, so a fragment's position is
                // fixed by its key in mFragments.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(mAdpter);
        // Applies the index that getIntenData may have set before the pager existed.
        mViewPager.setCurrentItem(selectedIndex, false);

    }

    private void initEvent() {
        mRlMe.setOnClickListener(this);

        tabMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Fires on any change of this button's checked state and always moves to page 4.
                selectedIndex = 4;
                mViewPager.setCurrentItem(selectedIndex, false);
            }
        });
        //选项卡的点击事件
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps each radio-button id to its page index; ids outside the five cases are
                // ignored.
                switch (i) {
                    case R.id.main_tab_news:
                        selectedIndex = 0;
                        mViewPager.setCurrentItem(selectedIndex, false);
                        break;
                    case R.id.main_tab_club:
                        selectedIndex = 1;
                        mViewPager.setCurrentItem(selectedIndex, false);
                        break;
                    case R.id.main_tab_circle:
                        selectedIndex = 2;
                        mViewPager.setCurrentItem(selectedIndex, false);
                        break;
                    case R.id.main_tab_store:
                        selectedIndex = 3;
                        mViewPager.setCurrentItem(selectedIndex, false);
                        break;
                    case R.id.main_tab_me:
                        selectedIndex = 4;
                        mViewPager.setCurrentItem(selectedIndex, false);
                        break;
                }
            }
        });

        // Reverse mapping from page to radio button, keeping the group in step when code changes
        // the page through the broadcast, observer or "me" area.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                //do nothing
            }

            @Override
            public void onPageSelected(int i) {
                // Stored before checking the button so the group listener, triggered by check,
                // sees the same index.
                selectedIndex = i;
                switch (i) {
                    case 0:
                        mGroup.check(R.id.main_tab_news);
                        break;
                    case 1:
                        mGroup.check(R.id.main_tab_club);
                        break;
                    case 2:
                        mGroup.check(R.id.main_tab_circle);
                        break;
                    case 3:
                        mGroup.check(R.id.main_tab_store);
                        break;
                    case 4:
                        mGroup.check(R.id.main_tab_me);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                //do nothing
            }
        });


        initLocationClient();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Title-bar ids are handled here because the title actions depend on which tab is checked.
        switch (v.getId()) {
            case R.id.ll_me:
                selectedIndex = 4;
                mViewPager.setCurrentItem(selectedIndex, false);
                break;
            case R.id.main_tab_title:
                // The title opens the city picker only on the club tab; its result returns through
                // onActivityResult with Constants.RESULT_CODE.
                if (mGroup.getCheckedRadioButtonId() == R.id.main_tab_club) {
                    Intent intent = new Intent(this, ActGetCity.class);
                    startActivityForResult(intent, Constants.RESULT_CODE);
                }
                break;
            case R.id.tv_title_right:
                // On the store tab the right title action works only if page 2 is a
                // MatchWebFragment, passing it the saved "myCity" value; on other tabs it opens
                // the map screen.
                if (mGroup.getCheckedRadioButtonId() == R.id.main_tab_store) {
                    if (mFragments.get(2) instanceof MatchWebFragment) {
                        ((MatchWebFragment) mFragments.get(2)).startActivityAddMatch(SharedPreUtil.getStringData(mContext, "myCity"));
                    }
                } else {
                    startActivity(ClubBaiduMapActivity.class, null);
                }
                break;
            case R.id.tv_title_left:
                // On the club tab the left title opens a web page; on any other tab it opens the
                // same city picker as the title.
                if (mGroup.getCheckedRadioButtonId() == R.id.main_tab_club) {
                    WebViewActivity.startAction(mContext, "", "http://sports.example/rt/SignClub/", "", "", "", 0);
                } else {
                    Intent intent = new Intent(this, ActGetCity.class);
                    startActivityForResult(intent, Constants.RESULT_CODE);
                }
                break;
        }
    }


    private void initLocationClient() {
        // Listener is registered before start so the first fix is not missed.
        mLocClient = new LocationClient(baseActivity);
        mLocClient.registerLocationListener(mLoactionListener);

        LocationClientOption option = new LocationClientOption();
        // GPS on, bd09ll coordinates, and address details requested so getAddrStr and getCity are
        // filled in each fix.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.d("", "==add========================================");
            // A null location is ignored and the client keeps running.
            if (location != null) {
                Log.d("", "==add====" + location.getAddrStr() + " city" + location.getCity());
                Log.d("", "==la====" + location.getLatitude());
                Log.d("", "==lo====" + location.getLongitude());
                if (!TextUtils.isEmpty(location.getCity())) {
                    // Strips the "市" suffix before lookup, so "杭州市" becomes "杭州"; the stripped
                    // name is also what the home page receives.
                    String city = location.getCity().replace("市", "");
                    myCityEntity = AppUtil.getCity(city);
                    // When the lookup returns null nothing is saved and the activity page is not
                    // updated, but the home page still gets the name and the client stops.
                    if (myCityEntity != null) {
                        myCityEntity.setAddre(location.getAddrStr());
                        myCityEntity.setLat(String.valueOf(location.getLatitude()));
                        myCityEntity.setLng(String.valueOf(location.getLongitude()));
                        SharedPreUtil.setCity(mContext, JSON.toJSONString(myCityEntity));
                    }
                    if (activityFragment != null && myCityEntity != null) {
                        activityFragment.setCity(myCityEntity);
                        //缓存城市
                        MatchUtil.saveMatchCity(baseActivity, myCityEntity);
                    }
                    if (tabNews != null) {
                        tabNews.setLocation(city);
                    }
                    // Stops after the first fix that carries a city; fixes without one leave the
                    // client running and clear both pages.
                    mLocClient.stop();
                } else {
                    if (tabNews != null) {
                        // An empty location tells the home page no city was found.
                        tabNews.setLocation("");
                    }
                    if (activityFragment != null) {
                        activityFragment.setCity(null);
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only city-picker results with data are handled; the super call below runs in every case.
        if (requestCode == Constants.RESULT_CODE && data != null) {
            if (resultCode == ActGetCity.RET_CODE) {
                CityEntity cityEntity = (CityEntity) data.getSerializableExtra("city_entity");
                // Saves the picked city and sends the refresh action string so the match list
                // reloads for it.
                MatchUtil.saveMatchCity(baseActivity, cityEntity);
                MatchUtil.refreshGameList(mContext, "com.pribero.tiyushe.activity.match.refreshList");
                // Copies the device coordinates onto the picked city; before any fix myCityEntity
                // stays null and the pick is not stored here.
                if (myCityEntity != null) {
                    cityEntity.setLng(myCityEntity.getLng());
                    cityEntity.setLat(myCityEntity.getLat());
                    myCityEntity = cityEntity;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so back presses go only through exitBy2Click and every
        // key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // First press sets the flag and shows a toast, and a 2000 ms timer clears it; a second
        // press inside that window finishes and ends the process. Presses at 0 s and 1.5 s exit;
        // at 0 s and 2.5 s the toast shows again.
        if (false == isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onDownError() {
        showShortToast("版本更新失败");
    }

    @Override
    public void success(int httpResultCode, String result) {
        try {
            // Replies are told apart by the request code given when each request was sent.
            if (HttpRequestCode.APP_VERSOIN == httpResultCode) {
                Log.d("", "=====apk=========" + result);
                AppVersion version = JSONObject.parseObject(result, AppVersion.class);
            } else if (1311 == httpResultCode) {
                Log.d("", "=====NOTICE=========" + result);
                NoticeActivityEntity noticeActivityEntity = JSON.parseObject(result, NoticeActivityEntity.class);
                try {
                    // Both versions are parsed as longs; stored 3 and received 5 shows the dialog,
                    // and a value that fails to parse skips it through the inner catch.
                    long oldNoticeVersion = Long.parseLong(SharedPreUtil.getNoticeVersion(mContext));
                    long newNoticeVersion = Long.parseLong(noticeActivityEntity.getVersion());
                    if (oldNoticeVersion < newNoticeVersion) {
                        showNoticeDialog(noticeActivityEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (httpResultCode == HttpRequestCode.APP_START) {
                // Stores the server timestamp and the local start time in seconds; being static,
                // they make initData skip APP_START afterwards.
                AppInitEntity initEntity = JSONObject.parseObject(result, AppInitEntity.class);
                Constants.Token_time = initEntity.getNtp_timestamp();
                Constants.start_time = System.currentTimeMillis() / 1000;
                if (isLogin()) {
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {

    }

    private void showNoticeDialog(final NoticeActivityEntity noticeActivityEntity) {
        // The first button only dismisses, so the same notice shows again next time; the second
        // opens its target and saves its version, which stops it reappearing.
        UpdateOrNoticeDailog.getDialog(mContext, false, noticeActivityEntity.getThumb(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goActivityDetail(noticeActivityEntity);
                SharedPreUtil.setNoticeVersion(mContext, noticeActivityEntity.getVersion());
            }
        });
    }

    private void goActivityDetail(final NoticeActivityEntity noticeActivityEntity) {
        try {
            if (noticeActivityEntity != null) {
                // Dispatches on the notice type: article opens the link in web mode 3, video in
                // mode 2, activity and club open their detail screens by id, and anything else
                // opens the bare link.
                if ("article".equals(noticeActivityEntity.getType())) {
                    //文章
                    WebViewActivity.startAction(mContext, "", noticeActivityEntity.getLink(), noticeActivityEntity.getId(), "", noticeActivityEntity.getType(), 3);
                } else if ("video".equals(noticeActivityEntity.getType())) {
                    //视频
                    WebViewActivity.startAction(mContext, "", noticeActivityEntity.getLink(), noticeActivityEntity.getId(), "", noticeActivityEntity.getType(), 2);
                } else if ("activity".equals(noticeActivityEntity.getType())) {
                    //活动
                    ActivityDetailActivity.startAction(mContext, noticeActivityEntity.getId());
                } else if ("club".equals(noticeActivityEntity.getType())) {
                    // 俱乐部
                    ClubMainTabAvtivity.startAction(mContext, noticeActivityEntity.getId(), "");
                } else {
                    WebViewActivity.startAction(mContext, "", noticeActivityEntity.getLink(), "", "", "", 0);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Receives "home_current_item" posts; the value must be an Integer page index, otherwise the
     * cast fails and is only logged, and onPageSelected then syncs the radio group.
     */
    public void currentItem(Object object){
        try {
            selectedIndex =(Integer)object;
            mViewPager.setCurrentItem(selectedIndex,false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Receives "home_msg_dot" posts with a message count; above 0 shows the dot, 0 or less hides
     * it, and a non-Integer value is logged and ignored.
     */
    public void msgDot(Object object){
        try {
            int msgNum = (Integer)object;
            if (msgNum>0){
                txMessageDot.setVisibility(View.VISIBLE);
            } else {
                txMessageDot.setVisibility(View.INVISIBLE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Builds the home screen: a ViewPager of tabs whose pages come from a server-sent tab list, plus a
 * small weather panel. initData first builds the tabs from a cached list and then asks the server
 * to check its version, or it fetches the list fresh. All responses come back through success and
 * fail, which pick a branch by request code. Each non-empty list is cached and passed to addTable,
 * which rebuilds the page fragments, records each page's layout key and rebuilds the adapter.
 * Weather is requested through setLocation and, after an hour, again from onResume; results go
 * into views, fields and preferences.
 */
package com.pribero.aipingke.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.HomeTable;
import com.pribero.aipingke.model.HomeTopBar;
import com.pribero.aipingke.model.UserCenterEntity;
import com.pribero.aipingke.model.weather.WeatherAir;
import com.pribero.aipingke.model.weather.WeatherData;
import com.pribero.aipingke.model.weather.WeatherDetailEntity;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.net.WeatherHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.webview.WebViwFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment acts as the HTTP callback for the tab list, weather and user requests, so one
 * success/fail pair serves all of them. The annotation allows the constructor that takes
 * arguments.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements HttpUtils.HttpCallBackListener {

    private UserHttpRequest userHttpRequest;
    private HttpRequest httpRequest;
    //天气
    private WeatherHttpRequest weatherHttpRequest;
    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private HomeFragmentAdapter mHomeFragmentAdapter;
    /**
     * title and fragments are parallel lists: entry i of each describes page i. addTable clears
     * and refills both, and they are passed to each new adapter.
     */
    private List<String> title = new ArrayList<String>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Maps each page index to its layout key, such as "newsList". slideTop uses it to cast
     * fragments.get(i) to the matching type. It is never cleared, but addTable overwrites every
     * index below the new page count, and slideTop reads only those.
     */
    private SparseArray<String> sparseArray = new SparseArray<String>();
    private TopLineFragment topLineFragment;
    private LoadFailView loadFailView;
    /**
     * Index of the current page, kept by both the page-change listener and the tab-click listener.
     */
    private int selectedIndex = 0;

    private LinearLayout mLlLogo, mLlWeather;
    private ImageView ivWeatherIcon;
    private TextView txWeatherDate, txWeatherPm;
    /**
     * location, pmStr and todayStrImg are passed to the weather screen on click. pmStr and
     * todayStrImg stay empty until a weather response with air data arrives.
     */
    private String location = "";
    private String pmStr = "";
    private String todayStrImg = "";
    /**
     * Time of the last weather response with a non-null "now" block, in seconds since the epoch. A
     * value of 0 means none yet, and onResume then skips its hourly refresh.
     */
    private long lastTime = 0;

    // 实例化
    private static HomeFragment mHomeFragment = null;

    public HomeFragment() {
    }

    public HomeFragment(Activity activity, Context context) {
        super(activity, context);
    }

    public int setLayoutResId() {
        return R.layout.fragment_home;
    }

    /**
     * Keeps the newly created instance in the static field before returning it.
     */
    public static HomeFragment newInterest(Activity activity, Context context) {
        mHomeFragment = new HomeFragment(activity, context);
        return mHomeFragment;
    }

    @Override
    protected void initViews() {
        Log.e("initView", "==============>");
        weatherHttpRequest = new WeatherHttpRequest(mActivity);
        loadFailView = new LoadFailView(mView, mActivity);
        mViewPager = (ViewPager) findViewById(R.id.pager_home);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_home);
        mLlLogo = (LinearLayout) findViewById(R.id.ll_home_logo);
        ivWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
        txWeatherDate = (TextView) findViewById(R.id.weather_date);
        txWeatherPm = (TextView) findViewById(R.id.weather_pm);
        mLlWeather = (LinearLayout) findViewById(R.id.ll_weather);
        userHttpRequest = new UserHttpRequest(mContext);
        httpRequest = new HttpRequest(mContext);
        // The retry action on the load-failure view repeats the full tab-list request, so a failed
        // first load can be recovered.
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpRequest.GetHomeTopBar(HttpRequestCode.HOME_TABLE_GET, HomeFragment.this);
            }
        });
        // Shows a placeholder date and weekday until a weather response replaces it with its own
        // nowtime.
        txWeatherDate.setText(AppUtil.getNowTime("d日 ") + AppUtil.getWeekOfDate());
        // Shows the last cached PM value and icon before any network reply, so the panel is not
        // blank at startup.
        String weatherPm = SharedPreUtil.getStringData(mContext, "weatherPm");
        String weatherImg = SharedPreUtil.getStringData(mContext, "weatherImg");
        if (!AppUtil.isEmpty(weatherPm)) {
            txWeatherPm.setText("" + weatherPm);
        }
        if (!AppUtil.isEmpty(weatherImg)) {
            ImageLoader.getInstance().displayImage(weatherImg, ivWeatherIcon);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Works in seconds. For example, if lastTime is 1000 and now is 4600, then 3600 >= 3600,
        // so the stored location is requested again. Before the first weather reply, lastTime is 0
        // and nothing happens.
        long currentTime = System.currentTimeMillis() / 1000;
        if (lastTime > 0) {
            if ((currentTime - lastTime) >= 1 * 60 * 60) {
                setLocation(location);
            }
        }
    }

    @Override
    protected void initEvents() {
        mLlWeather.setOnClickListener(this);
        mTabStrip.setOnPageChangeListener(onPageChangeListener);
        // A tap on the tab that is already selected scrolls that page to the top. Any other tap
        // only records the new index.
        mTabStrip.setTabOnClickListene(new PagerSlidingTabStrip.OnTabOnClickListene() {
            @Override
            public void onTabOnClickListene(int position) {
                if (position == selectedIndex) {
                    slideTop();
                }
                selectedIndex = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_icon:
                getNotificationCenter().sendNotification("home_current_item", 4);
                break;
            case R.id.ll_weather:
                ActWeather.time = System.currentTimeMillis();
                ActWeather.startActivity(mContext, location, pmStr, todayStrImg);
                break;
            default:
                break;
        }
    }

    /**
     * The location is stored even when the request object is still null, that is before initViews.
     * In that case no request is sent, but a later onResume refresh can use the stored value.
     */
    public void setLocation(String cityStr) {
        this.location = cityStr;
        if (weatherHttpRequest != null) {
            weatherHttpRequest.weatherToday(4014, location, AppUtil.getWidth(mContext), this);
        }
    }

    private TranslateAnimation mShowAction;//切换动画
    private TranslateAnimation mHiddenAction;//切换动画

    /**
     * Builds a 300 ms slide in from one full own-width to the left (-1.0) to its resting place
     * (0.0), with no vertical movement.
     */
    private void showAction() {
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);
    }

    private void initTab() {
        // A new adapter is built over the same title and fragments lists on each call, so the
        // pager shows the list just filled by addTable.
        mHomeFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager(), mContext, fragments, title, null);
        // Converts 4 dp into pixels for the current screen. For example, a density of 2.0 gives 8
        // px between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabStrip.setTextColorResource(R.color.white);
        mTabStrip.setTextSize(AppUtil.dip2px(mContext, 16));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 16));
        mViewPager.setAdapter(mHomeFragmentAdapter);
        mTabStrip.setViewPager(mViewPager);
    }

    @Override
    protected void initData() {
        // The cache counts only when both the tab list and its version are present. Otherwise the
        // loading view is shown and the full list is requested.
        final List<HomeTopBar> topBars = SharedPreUtil.getHomeTable(mContext);
        final String tableVerson = SharedPreUtil.getStringData(mContext, "homeTableVersion");
        if (!AppUtil.isEmpty(topBars) && !AppUtil.isEmpty(tableVerson)) {
            // After a 100 ms delay on the handler, the cached tabs are built, then the server is
            // asked to verify the cached version. A reply with a non-empty list rebuilds the tabs
            // through success.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addTable(topBars);
                    httpRequest.VerifyHomeTopBar(HttpRequestCode.HOME_TABLE_VERSITY, tableVerson, HomeFragment.this);
                }
            }, 100);
        } else {
            loadFailView.loadStart();
            httpRequest.GetHomeTopBar(HttpRequestCode.HOME_TABLE_GET, this);
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        // Both tab-list requests share this parsing. A version reply with an empty list leaves the
        // cached tabs on screen. Parse errors are swallowed here, so the current tabs stay as they
        // are.
        if (httpResultCode == HttpRequestCode.HOME_TABLE_GET || httpResultCode == HttpRequestCode.HOME_TABLE_VERSITY) {
            if (result != null) {
                try {
                    loadFailView.loadCancle();
                    HomeTable table = JSONObject.parseObject(result, HomeTable.class);
                    final String version = table.getVersion();
                    final List<HomeTopBar> topBar = table.getList();
                    // The version and the list are saved separately, so a reply that has only one
                    // of them updates only that one.
                    if (!AppUtil.isEmpty(version)) {
                        SharedPreUtil.saveString(mContext, "homeTableVersion", version);
                    }
                    if (!AppUtil.isEmpty(topBar)) {
                        SharedPreUtil.saveString(mContext, "homeTableData", JSON.toJSONString(topBar));
                        addTable(topBar);
                    }
                } catch (Exception e) {
                }
            }
        } else if (4014 == httpResultCode) {
            // Any parse error or null field in the weather reply lands in the catch and shows a
            // toast. The views updated before the error keep their new values.
            try {
                WeatherData weatherData = JSONObject.parseObject(result, WeatherData.class);
                txWeatherDate.setText(weatherData.getNowtime());
                WeatherDetailEntity weatherDetailEntity = weatherData.getNow();
                if (weatherDetailEntity != null) {
                    ImageLoader.getInstance().displayImage(weatherDetailEntity.getWeather_img(), ivWeatherIcon);
                    SharedPreUtil.saveString(mContext, "weatherImg", weatherDetailEntity.getWeather_img());
                    WeatherAir weatherAir = weatherDetailEntity.getAir();
                    // lastTime is set even when the air data is missing, so the hourly check in
                    // onResume starts counting from this reply.
                    lastTime = System.currentTimeMillis() / 1000;
                    if (weatherAir != null) {
                        pmStr = weatherAir.getPm25();
                        todayStrImg = weatherDetailEntity.getWeather_img();
                        txWeatherPm.setText("" + weatherAir.getPm25());
                        SharedPreUtil.saveString(mContext, "weatherPm", weatherAir.getPm25());
                    }
                }
            } catch (Exception e) {
                showLongToast(mActivity, "解析数据出错，获取天气失败");
            }
        } else if (httpResultCode == 1006) {// 用户信息
            try {
                UserCenterEntity entity = JSONObject.parseObject(result, UserCenterEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(mActivity, "解析数据出错");
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Only a failed full tab-list load shows the failure view, which has the retry action.
        // Weather failures are silent. Other failures show their message when it is not empty.
        if (httpResultCode == HttpRequestCode.HOME_TABLE_GET) {
            loadFailView.loadFail();
        } else if (4014 != httpResultCode && !TextUtils.isEmpty(errMessage)) {
            showShortToast(mContext, errMessage);
        }
    }

    private void addTable(List<HomeTopBar> topBar) {
        // Before a rebuild, the old pages' views are removed from the pager and their fragments
        // are removed from the child fragment manager. The commit allows state loss, so this still
        // runs after the state has been saved.
        if (!AppUtil.isEmpty(fragments)) {
            mViewPager.removeAllViews();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                transaction.remove(fragments.get(i));
            }
            transaction.commitAllowingStateLoss();
        }
        title.clear();
        fragments.clear();
        int size = topBar.size();
        for (int i = 0; i < size; i++) {
            String topLayout = topBar.get(i).getLayout();
            int pageIndex = fragments.size();
            // The layout key is stored by page index so slideTop can later cast fragments.get(i) to
            // the matching type. A layout with no matching branch below gets no fragment, title or
            // entry, so titles and fragments stay equal in count and index.
            // getLayout() must not be null here, or equals throws; inside success() that exception
            // is swallowed by the empty catch and the tab bar is left unbuilt.
            if (topLayout.equals("newsList")) {
                topLineFragment = TopLineFragment.newInterest(mActivity, mContext, topBar.get(i).getApiUrl(), topBar.get(i)
                        .getName(), topBar.get(i).getId());
                fragments.add(topLineFragment);
            } else if (topLayout.equals("eventList")) {
                fragments.add(EventFragment.newInterest(mActivity, mContext, topBar.get(i).getApiUrl(), topBar.get(i)
                        .getName(), topBar.get(i).getId()));
            } else if (topLayout.equals("techList")) {
                fragments.add(TeachFragment.newInterest(mActivity, mContext, topBar.get(i).getApiUrl(), topBar.get(i)
                        .getName(), topBar.get(i).getId()));
            } else if (topLayout.equals("videoList")) {
                fragments.add(VideoFragment.newInterest(mActivity, mContext, topBar.get(i).getApiUrl(), topBar.get(i)
                        .getName(), topBar.get(i).getId()));
            } else if (topLayout.equals("starList")) {
                fragments.add(StarFragment.newInterest(mActivity, mContext, topBar.get(i).getApiUrl(), topBar.get(i).getName(),
                        topBar.get(i).getId()));
            } else if (topLayout.equals("webList")) {
                fragments.add(WebViwFragment.newInterest(mActivity, mContext, topBar.get(i).getApiUrl(), null, null));
            }
            // Title and page key are added only when this entry actually added a fragment. For
            // example, an unknown layout at entry 2 lets entry 3 become page 2.
            if (fragments.size() > pageIndex) {
                title.add(topBar.get(i).getName());
                sparseArray.put(pageIndex, topLayout);
            }
        }
        initTab();
    }

    /**
     * Only the selected index is tracked; scroll offsets and scroll state are ignored.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectedIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Scrolls the selected page to the top by casting it to the type its stored layout key names.
     * "starList" and "webList" pages do nothing.
     */
    public void slideTop() {
        String topLayout;
        // The loop visits every page but acts only on the one at selectedIndex.
        for (int i = 0; i < fragments.size(); i++) {
            topLayout = sparseArray.get(i);
            if (selectedIndex == i) {
                if (topLayout.equals("newsList")) {
                    ((TopLineFragment) fragments.get(i)).slideTop();
                } else if (topLayout.equals("eventList")) {
                    ((EventFragment) fragments.get(i)).slideTop();
                } else if (topLayout.equals("techList")) {
                    ((TeachFragment) fragments.get(i)).slideTop();
                } else if (topLayout.equals("videoList")) {
                    ((VideoFragment) fragments.get(i)).slideTop();
                } else if (topLayout.equals("starList")) {
                }
            }
        }
    }

}

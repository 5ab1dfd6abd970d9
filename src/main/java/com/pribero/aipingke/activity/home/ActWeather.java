/*
 * Shows a weather and calendar screen: today's weather for a city, a lunar-calendar panel with its
 * suit and taboo lines, a six-page month calendar pager, and a list of activity, album and mall
 * entries for a chosen day. The city comes from the launching intent or, when that is empty, from
 * a one-shot Baidu location fix, and it is sent to WeatherHttpRequest, whose replies return
 * through success or fail. The first daily-weather reply also fills the lunar panel and the list,
 * then builds the calendar fragments after 300 ms. The handler then sets up the arrows, the month
 * label and the scroll speed. Day picks from a fragment come back through showDay and start a day
 * request; its reply refreshes only the lunar panel and the list.
 */
package com.pribero.aipingke.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ActGetCity;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.aipingke.adapter.CalendarListDataAdapter;
import com.pribero.aipingke.adapter.WeatherAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.CalendarLiatDataEntity;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.weather.WeatherDetailEntity;
import com.pribero.aipingke.model.weather.WeatherListActivity;
import com.pribero.aipingke.model.weather.WeatherListAlbum;
import com.pribero.aipingke.model.weather.WeatherListMall;
import com.pribero.aipingke.model.weather.WeatherLunar;
import com.pribero.aipingke.model.weather.WeatherRetObj;
import com.pribero.aipingke.myinterface.CalendarListener;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.WeatherHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.AttachUtil;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.ToolUtil;
import com.pribero.aipingke.util.statusbar.StatusBarUtil;
import com.pribero.aipingke.view.NoScrollGridView;
import com.pribero.aipingke.widget.FixedSpeedScroller;
import com.pribero.aipingke.widget.WrapContentHeightViewPager;
import com.pribero.aipingke.widget.dragtoplayout.DragTopLayout;
import com.pribero.webview.WebViewActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the HTTP callback for every weather request it starts and as the CalendarListener of
 * each calendar fragment, so replies and day picks all end up in this one instance.
 */
public class ActWeather extends BaseActivity implements HttpUtils.HttpCallBackListener, CalendarListener {

    private TextView mTvTitleRight, mIvBack, mTvTitle, mTvUpated, mTvPm, mTvTemp, mTvQuqlity, mTvToday;
    private NoScrollGridView mGvWeather;
    private WeatherHttpRequest httpRequest;
    private DragTopLayout dragLayout;
    private CityEntity tempCityEntity;
    private View calendarView, mViewNeedOffset;
    private ListView mLvData;
    private LocationClient mLocClient;
    private String currentDate = "";
    /**
     * year_c and month_c hold the month the pager currently shows, not always today's month.
     * pageSelected moves them one month at a time, while day_c stays today's day.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Always 0 here and only passed through to each FragmentCalendar.
     */
    private int jumpYear = 0;
    private CityEntity myCityEntity = new CityEntity();
    private CalendarListDataAdapter calendarListDataAdapter;
    private WeatherAdapter weatherAdapter;
    private MyLocationListenner mLoactionListener = new MyLocationListenner();
    private String location = "";
    private String pm;
    private String todayStrImg;
    private ImageView mIvTemp;
    private boolean isFirst = true;
    private boolean isInitViewOk = false;
    private boolean isGetDataOk = false;
    /**
     * Only read here to log elapsed milliseconds at each loading stage.
     */
    public static long time = 0;
    private String showYear = "";
    private String showMonth = "";
    private LinearLayout mIvLeft, mIvRight, mLlNoData;
    private TextView mTvMonth, mTvNongDate, mTvSuit, mTvTaboo;
    /**
     * Keyed by page index 0 to 5; the pager adapter serves pages straight from this map.
     */
    private SparseArray<FragmentCalendar> mFragments = new SparseArray<>();
    private WrapContentHeightViewPager myViewPager;
    private FragmentPagerAdapter mHomeFragmentAdapter;
    /**
     * Index of the page currently shown, 0 to 5. pageSelected compares it with the newly selected
     * page to decide whether to step the month back or forward.
     */
    private int position = 0;

    /**
     * Receives the message sent by myRunnable once initFragment has attached the adapter, so the
     * pager exists before its arrows, label and scroller are touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Forcing page 0 means the next check always passes, so pageSelected(0) runs with no
            // month change and loads the current month's data into the first fragment.
            position = 0;
            setLeftOrRigth();
            Log.e("=====", month_c + "===");
            setTime(year_c + "", month_c + "");
            setViewPagerScrollSpeed();
            isInitViewOk = true;
            if (position == 0) {
                pageSelected(position);
            } else {
                myViewPager.setCurrentItem(position, false);
            }
            Log.e("====", "=====INIT=Time=====" + (System.currentTimeMillis() - time));

        }
    };


    /**
     * Any of the three extras may be null. initView and initData test them with AppUtil.isEmpty
     * and fall back to location lookup or to server values.
     */
    public static void startActivity(Context mContext, String location, String pm, String todayStrImg) {
        Intent intent = new Intent(mContext, ActWeather.class);
        intent.putExtra("location", location);
        intent.putExtra("pm", pm);
        intent.putExtra("todayStrImg", todayStrImg);
        mContext.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_weather;

    }

    @Override
    public void initView() {
        Log.e("====", "===========");
        isSetStatusBar = false;
        mViewNeedOffset = findViewById(R.id.view_need_offset);
        StatusBarUtil.setTranslucentForImageView(this, 1, mViewNeedOffset);
        location = getIntent().getStringExtra("location");
        pm = getIntent().getStringExtra("pm");
        todayStrImg = getIntent().getStringExtra("todayStrImg");
        // The calendar block is inflated on its own and later added as the list header, so its
        // arrows, month label, lunar text and pager scroll with the list.
        calendarView = getLayoutInflater().inflate(R.layout.include_calender, null);
        dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        mLvData = (ListView) findViewById(R.id.lv_list_data);
        mGvWeather = (NoScrollGridView) findViewById(R.id.gv_weather);
        mTvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        mIvBack = (TextView) findViewById(R.id.iv_back);
        mTvPm = (TextView) findViewById(R.id.tv_pm);
        mTvTemp = (TextView) findViewById(R.id.tv_temperature);
        mTvTitle = (TextView) findViewById(R.id.main_tab_title);
        mTvQuqlity = (TextView) findViewById(R.id.tv_quality);
        mTvToday = (TextView) findViewById(R.id.tv_today);
        mIvTemp = (ImageView) findViewById(R.id.iv_temp);
        mTvUpated = (TextView) findViewById(R.id.tv_updated);
        mIvLeft = (LinearLayout) calendarView.findViewById(R.id.iv_left);
        mIvRight = (LinearLayout) calendarView.findViewById(R.id.iv_rigth);
        mTvMonth = (TextView) calendarView.findViewById(R.id.tv_month);
        mLlNoData = (LinearLayout) calendarView.findViewById(R.id.ll_no_data);
        mTvNongDate = (TextView) calendarView.findViewById(R.id.tv_nong_data);
        mTvSuit = (TextView) calendarView.findViewById(R.id.tv_suit);
        mTvTaboo = (TextView) calendarView.findViewById(R.id.tv_taboo);
        myViewPager = (WrapContentHeightViewPager) calendarView.findViewById(R.id.vp_weather);
        myViewPager.setScrollble(true);
        dragLayout.setOverDrag(false);
        // The collapse offset is set only when it is still 0; the top panel then opens and
        // collapses down to 68 dp.
        if (dragLayout.getCollapseOffset() == 0) {
            dragLayout.openTopView(true);
            dragLayout.setCollapseOffset(AppUtil.dip2px(mContext, 68));
        }
        httpRequest = new WeatherHttpRequest(mContext);
        initEvient();

        Date date = new Date();
        // The pattern has no zero padding, so the split parts parse as plain numbers; for example,
        // March formats as 3, not 03.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        showYear = year_c + "";
        showMonth = month_c + "";
        mTvToday.setText(month_c + "月" + day_c + "日");
        setTime(showYear, showMonth);
        calendarListDataAdapter = new CalendarListDataAdapter(mContext, R.layout.item_calendar_list_data);
        weatherAdapter = new WeatherAdapter(mContext, R.layout.item_weather_top);
        mLvData.addHeaderView(calendarView);
        mLvData.setAdapter(calendarListDataAdapter);
        mGvWeather.setAdapter(weatherAdapter);
        // Shows the caller's PM value at once, before the network reply arrives. showWeather
        // replaces it later.
        if (!AppUtil.isEmpty(pm)) {
            mTvTitle.setText(pm);
        }
        if (!AppUtil.isEmpty(todayStrImg)) {
            ImageLoader.getInstance().displayImage(todayStrImg, mIvTemp);
        }
        // Stays visible until the daily-weather reply reaches success or fail, which both dismiss
        // it.
        showLoadingDialog();
    }


    /**
     * Builds six fragments, one per page, each given today's year, month and day. The page count
     * of 6 must match the limits in setLeftOrRigth, which treats page 5 as the last.
     */
    private void initFragment() {
        for (int i = 0; i < 6; i++) {
            FragmentCalendar fragmentCalendar = FragmentCalendar.newInterest(baseActivity, baseActivity, i, jumpYear, year_c, month_c, day_c);
            fragmentCalendar.setCalendarListener(this);
            mFragments.put(i, fragmentCalendar);
        }
        //初始化Adapter
        mHomeFragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        myViewPager.setAdapter(mHomeFragmentAdapter);

        Log.e("====", "====SET==Time=====" + (System.currentTimeMillis() - time));
    }


    /**
     * Uses INVISIBLE rather than GONE, so the hidden arrow keeps its space and the month label
     * does not shift. Page 0 hides the left arrow, page 5 hides the right one, and every other
     * page shows both.
     */
    private void setLeftOrRigth() {
        if (position == 0) {
            mIvLeft.setVisibility(View.INVISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
        } else if (position == 5) {
            mIvLeft.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.INVISIBLE);
        } else {
            mIvLeft.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Asks for GPS and an address in bd09ll coordinates. The listener stops the client after its
     * first non-null result, so the weather is requested once per start.
     */
    private void initLocationClient() {
        mLocClient = new LocationClient(baseActivity);
        mLocClient.registerLocationListener(mLoactionListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    /**
     * Moves the month by exactly one step in the swipe's direction, whatever the gap between the
     * old and new page. Example: going from page 2 to page 3 with month_c 12 sets month_c to 1 and
     * raises year_c by one; going back from page 3 to page 2 with month_c 1 sets month_c to 12 and
     * lowers year_c by one.
     */
    private void pageSelected(int position) {
        if (this.position > position) {
            this.position = this.position--;
            if (month_c == 1) {
                month_c = 12;
                year_c = year_c - 1;
            } else {
                month_c = month_c - 1;
            }
            showMonth = String.valueOf(month_c);
            showYear = String.valueOf(year_c);
        } else if (this.position < position) {
            this.position = this.position++;

            if (month_c == 12) {
                month_c = 1;
                year_c = year_c + 1;
            } else {
                month_c = month_c + 1;
            }
            showMonth = String.valueOf(month_c);
            showYear = String.valueOf(year_c);
        }
        // Stores the new page only after the comparison above, since the comparison needs the old
        // value.
        this.position = position;
        setTime(showYear, showMonth);
        setLeftOrRigth();
        // Waits 500 ms before asking the selected fragment to load its month, presumably so the
        // page can settle first. The null check covers a page whose fragment is absent, such as
        // after onDestroy clears the map.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFragments.get(position) != null) {
                    mFragments.get(position).jumpMonthData();
                }
            }
        }, 500);
    }

    private void initEvient() {
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mTvTitleRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // Recomputes AttachUtil.isAdapterViewAttach on every scroll callback, so the drag layout's
        // touch mode follows the list's scroll position as it changes.
        mLvData.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                dragLayout.setTouchMode(AttachUtil.isAdapterViewAttach(view));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                dragLayout.setTouchMode(AttachUtil.isAdapterViewAttach(view));
            }
        });

        mLvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The calendar header counts as list position 0, and addHeaderView without data
                // gives it a null item, so the null check makes header taps do nothing.
                CalendarLiatDataEntity calendarLiatDataEntity = (CalendarLiatDataEntity) parent.getItemAtPosition(position);
                if (calendarLiatDataEntity != null) {
                    // The type numbers are set in showWeatherAdsDay: 1 is a club activity opened
                    // in ActivityDetailActivity, while 2 (album) and 3 (mall) open their appurl in
                    // WebViewActivity.
                    switch (calendarLiatDataEntity.getType()) {
                        case 1:
                            Intent intent = new Intent(mContext, ActivityDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("clubId", calendarLiatDataEntity.getCid());//俱乐部ID
                            bundle.putString("club_name", calendarLiatDataEntity.getClubname());
                            bundle.putString("club_activity_id", calendarLiatDataEntity.getId());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            break;
                        case 2:
                            WebViewActivity.startAction(mContext, "", calendarLiatDataEntity.getUrl(), calendarLiatDataEntity.getId(), "", "", 1);
                            break;
                        case 3:
                            WebViewActivity.startAction(mContext, "", calendarLiatDataEntity.getUrl(), calendarLiatDataEntity.getId(), "", "", 1);
                            break;
                    }
                }

            }
        });

        dragLayout.listener(new DragTopLayout.PanelListener() {
            @Override
            public void onPanelStateChanged(DragTopLayout.PanelState panelState) {

            }

            @Override
            public void onSliding(float ratio) {

                // ratio becomes a 0 to 100 integer by truncation. For example, 0.25 gives 25 and
                // hides the weather grid, while 0.26 gives 26 and shows it.
                int progress = (int) (ratio * 100);
                if (progress <= 25) {
                    mGvWeather.setVisibility(View.INVISIBLE);
                } else {
                    mGvWeather.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRefresh() {

            }
        });

        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both swipes and arrow clicks reach this, because the arrows only call
                // setCurrentItem.
                pageSelected(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    @Override
    public void initData() {

        // With a city from the intent, the weather is requested at once; otherwise a location fix
        // must arrive first, and its listener makes the request.
        if (!AppUtil.isEmpty(location)) {
            myCityEntity.setCity(location);
            Log.e("====", "=====data=startTime=====" + (System.currentTimeMillis() - time));
            getDailyWeather(location);
        } else {
            initLocationClient();
        }
    }

    public void setTime(String showYear, String showMonth) {
        mTvMonth.setText(showYear + "年" + showMonth + "月");
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first, so any click handling in the base activity also applies to
        // these views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right:
                Intent intent = new Intent(this, ActGetCity.class);
                startActivityForResult(intent, Constants.RESULT_CODE);
                break;
            case R.id.iv_left:
                // ToolUtil.isFastClick filters quick repeated taps, so a double tap moves only one
                // page and shifts the month only once.
                if (!ToolUtil.isFastClick()) {
                    int positionNew = position - 1;
                    Log.e("==", "position==" + positionNew);
                    myViewPager.setCurrentItem(positionNew);
                }
                break;
            case R.id.iv_rigth:
                if (!ToolUtil.isFastClick()) {
                    int positionNext = position + 1;
                    Log.e("==", "position==" + positionNext);
                    myViewPager.setCurrentItem(positionNext);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only a result from ActGetCity that carries data; any other result falls through
        // to the superclass unchanged.
        if (requestCode == Constants.RESULT_CODE && data != null && resultCode == ActGetCity.RET_CODE) {
            CityEntity cityEntity = (CityEntity) data.getSerializableExtra("city_entity");
            // The chosen city takes the coordinates of the current city, so the picked entity
            // keeps the last known latitude and longitude.
            if (myCityEntity != null) {
                cityEntity.setLng(myCityEntity.getLng());
                cityEntity.setLat(myCityEntity.getLat());
            }
            getDailyWeather(cityEntity.getCity());
            // The picked city is only held here. success promotes it to myCityEntity when the
            // reply arrives, and fail restores the title from the previous myCityEntity.
            tempCityEntity = cityEntity;
            mTvTitleRight.setText(cityEntity.getCity());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void success(int httpResultCode, String result) {
        try {
            // Two request codes share this callback: the daily-weather reply updates the weather
            // every time, and the day reply from showDay only refreshes the lunar panel and the
            // list.
            if (httpResultCode == HttpRequestCode.WEATHER_GET_DAILYWEATHER) {
                WeatherRetObj weatherRetObj = JSONObject.parseObject(result, WeatherRetObj.class);

                Log.e("====", "=====data=Time=====" + (System.currentTimeMillis() - time));
                dismissLoadingDialog();

                showWeather(weatherRetObj);

                // Only the first daily reply fills the lunar panel and the list and schedules the
                // fragment build. Later city changes update the weather section only, so the
                // fragments are built once.
                if (isFirst) {
                    showWeatherLunar(weatherRetObj);
                    showWeatherAdsDay(weatherRetObj);
                    handler.postDelayed(myRunnable, 300);
                }

                if (tempCityEntity != null) {
                    myCityEntity = tempCityEntity;
                }

                isFirst = false;
                Log.e("====", "======Time=====" + (System.currentTimeMillis() - time));
            } else if (httpResultCode == HttpRequestCode.WEATHER_GET_ADSDAY) {
                WeatherRetObj weatherRetObj = JSONObject.parseObject(result, WeatherRetObj.class);
                showWeatherLunar(weatherRetObj);
                showWeatherAdsDay(weatherRetObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
            showShortToast(R.string.data_err);

        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        showShortToast(errMessage);
        dismissLoadingDialog();
        // Resets the title to the last city that loaded successfully, undoing the name set in
        // onActivityResult.
        if (httpResultCode == HttpRequestCode.WEATHER_GET_DAILYWEATHER && myCityEntity != null) {
            mTvTitleRight.setText(myCityEntity.getCity());
        }
    }

    /**
     * Treats the first element of the daily list as today: the header temperature, PM value, icon,
     * air quality, date and update time all come from it, while the whole list goes to the grid
     * adapter.
     */
    private void showWeather(WeatherRetObj weatherRetObj) {
        try {
            if (weatherRetObj != null) {
                if (weatherRetObj.getWeather() != null) {
                    if (!AppUtil.isEmpty(weatherRetObj.getWeather().getDaily())) {
                        WeatherDetailEntity weatherDetailEntity = weatherRetObj.getWeather().getDaily().get(0);

                        mTvTemp.setText(weatherDetailEntity.getLow() + "~" + weatherDetailEntity.getHigh() + "°C");
                        weatherAdapter.addFirst(weatherRetObj.getWeather().getDaily());

                        // On the first reply, the intent's icon and PM values replace the server's
                        // values for today, so the screen matches what the launching screen
                        // showed.
                        if (isFirst) {
                            if (!AppUtil.isEmpty(todayStrImg)) {
                                weatherRetObj.getWeather().getDaily().get(0).setWeather_img(todayStrImg);
                            }
                            if (!AppUtil.isEmpty(pm)) {
                                weatherDetailEntity.getAir().setPm25(pm);
                            }
                        }

                        if (!AppUtil.isEmpty(weatherDetailEntity.getAir().getPm25())) {
                            mTvTitle.setText(weatherDetailEntity.getAir().getPm25() + "");
                        } else {
                            mTvTitle.setText("");
                        }
                        ImageLoader.getInstance().displayImage(weatherDetailEntity.getWeather_img(), mIvTemp);

                        setmQuqlity(weatherDetailEntity.getAir().getQuality() + "");
                        String showDate = weatherRetObj.getWeather().getDaily().get(0).getDate();
                        // The server date arrives as yyyy-MM-dd and is reshaped to the same
                        // month-day form that initView used for the local date.
                        mTvToday.setText(AppUtil.timeConversion(showDate, "yyyy-MM-dd", "M月d日"));
                        mTvUpated.setText("最近更新  " + weatherDetailEntity.getAir().getLast_update());
                    }
                }
            }

            if (weatherRetObj != null) {
                if (weatherRetObj.getWeather() != null && weatherRetObj.getWeather().getLocation() != null) {
                    mTvTitleRight.setText(weatherRetObj.getWeather().getLocation().getName() + "");
                }
            }

            if (weatherRetObj != null) {
                if (weatherRetObj.getWeather() != null && weatherRetObj.getWeather().getLocation() != null) {
                    mTvTitleRight.setText(weatherRetObj.getWeather().getLocation().getName() + "");
                }
            }
            // A has_weather value of "0" shows the server's message as a toast. The rest of the
            // method has still run, so what the reply carried is displayed anyway.
            if ("0".equals(weatherRetObj.getHas_weather())) {
                showShortToast(weatherRetObj.getMsg() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Flattens the three reply sections into one list in a fixed order: activities, then albums,
     * then malls. Each entry is tagged with type 1, 2 or 3, which the item click handler uses to
     * pick a screen.
     */
    private void showWeatherAdsDay(WeatherRetObj weatherRetObj) {
        ArrayList<CalendarLiatDataEntity> calendarLiatData = new ArrayList<>();
        if (weatherRetObj != null) {
            if (weatherRetObj.getActivity() != null && !AppUtil.isEmpty(weatherRetObj.getActivity().getList())) {
                ArrayList<WeatherListActivity> activityList = weatherRetObj.getActivity().getList();
                for (WeatherListActivity weatherListActivity : activityList) {
                    CalendarLiatDataEntity calendarLiatDataEntity = new CalendarLiatDataEntity();
                    // Activities show a from–to range; albums and malls show only a start value.
                    calendarLiatDataEntity.setTime(weatherListActivity.getShow_fromtime() + " -" + weatherListActivity.getShow_totime());
                    calendarLiatDataEntity.setType(1);
                    calendarLiatDataEntity.setTitle(weatherListActivity.getTitle());
                    calendarLiatDataEntity.setTypeName(weatherRetObj.getActivity().getName());
                    calendarLiatDataEntity.setUrl(weatherListActivity.getAppurl());
                    calendarLiatDataEntity.setId(weatherListActivity.getId());
                    calendarLiatDataEntity.setCid(weatherListActivity.getCid());//俱乐部ID
                    calendarLiatDataEntity.setClubname(weatherListActivity.getClubname());
                    calendarLiatData.add(calendarLiatDataEntity);
                }
            }
            if (weatherRetObj.getAlbum() != null && !AppUtil.isEmpty(weatherRetObj.getAlbum().getList())) {
                ArrayList<WeatherListAlbum> albumList = weatherRetObj.getAlbum().getList();
                for (WeatherListAlbum weatherListAlbum : albumList) {
                    CalendarLiatDataEntity calendarLiatDataEntity = new CalendarLiatDataEntity();
                    calendarLiatDataEntity.setTime(weatherListAlbum.getShow_startdate());
                    calendarLiatDataEntity.setType(2);
                    calendarLiatDataEntity.setTitle(weatherListAlbum.getTitle());
                    calendarLiatDataEntity.setTypeName(weatherRetObj.getAlbum().getName());
                    calendarLiatDataEntity.setUrl(weatherListAlbum.getAppurl());
                    calendarLiatDataEntity.setId(weatherListAlbum.getId());
                    calendarLiatData.add(calendarLiatDataEntity);
                }
            }
            if (weatherRetObj.getMall() != null && !AppUtil.isEmpty(weatherRetObj.getMall().getList())) {
                ArrayList<WeatherListMall> mallList = weatherRetObj.getMall().getList();
                for (WeatherListMall weatherListMall : mallList) {
                    CalendarLiatDataEntity calendarLiatDataEntity = new CalendarLiatDataEntity();
                    calendarLiatDataEntity.setTime(weatherListMall.getStart_time());
                    calendarLiatDataEntity.setType(3);
                    calendarLiatDataEntity.setTitle(weatherListMall.getName());
                    calendarLiatDataEntity.setTypeName(weatherRetObj.getMall().getName());
                    calendarLiatDataEntity.setUrl(weatherListMall.getAppurl());
                    calendarLiatDataEntity.setId(weatherListMall.getId());
                    calendarLiatData.add(calendarLiatDataEntity);
                }
            }
        }

        //显示数据没有
        if (AppUtil.isEmpty(calendarLiatData)) {
            mLlNoData.setVisibility(View.VISIBLE);
        } else {
            mLlNoData.setVisibility(View.GONE);
        }
        calendarListDataAdapter.setData(calendarLiatData);
    }

    private void showWeatherLunar(WeatherRetObj weatherRetObj) {
        // When the reply has no lunar block, the panel keeps the previous day's text. Suit and
        // taboo lines are hidden individually when empty.
        if (weatherRetObj != null && weatherRetObj.getLunar() != null) {
            WeatherLunar weatherLunar = weatherRetObj.getLunar();
            mTvNongDate.setText(weatherLunar.getDate());
            if (!AppUtil.isEmpty(weatherLunar.getSuit())) {
                mTvSuit.setVisibility(View.VISIBLE);
                mTvSuit.setText(weatherLunar.getSuit());
            } else {
                mTvSuit.setVisibility(View.GONE);
            }
            if (!AppUtil.isEmpty(weatherLunar.getTaboo())) {
                mTvTaboo.setVisibility(View.VISIBLE);
                mTvTaboo.setText(weatherLunar.getTaboo());
            } else {
                mTvTaboo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The reply returns to success under WEATHER_GET_ADSDAY and refreshes the lunar panel and the
     * list for that date.
     */
    private void weatherAdsDay(String date) {
        httpRequest.getWeatherAds(HttpRequestCode.WEATHER_GET_ADSDAY, date, "day", this);
    }

    private void getDailyWeather(String location) {
        // The screen width from AppUtil.getWidth is sent along with the city.
        httpRequest.getDailyWeather(HttpRequestCode.WEATHER_GET_DAILYWEATHER, location, AppUtil.getWidth(mContext), this);
    }

    /**
     * Maps the full quality label to a shorter label and a colour background. For example, "中度污染"
     * becomes "中度" on the yellow background. A label not listed keeps the default green background
     * and shows an empty text, and an empty label leaves the view unchanged.
     */
    private void setmQuqlity(String quqlity) {
        if (!AppUtil.isEmpty(quqlity)) {
            int drawableId = R.drawable.btn_green_border_bg_1dp;
            String quqlityStr = "";
            switch (quqlity) {
                case "优":
                    drawableId = R.drawable.btn_green_border_bg_1dp;
                    quqlityStr = "优";
                    break;
                case "良":
                    drawableId = R.drawable.btn_yellow_bg_1dp;
                    quqlityStr = "良";
                    break;
                case "轻度污染":
                    drawableId = R.drawable.btn_yellow_bg_1dp;
                    quqlityStr = "轻度";
                    break;
                case "中度污染":
                    drawableId = R.drawable.btn_yellow_bg_1dp;
                    quqlityStr = "中度";
                    break;
                case "重度污染":
                    drawableId = R.drawable.round_bg_red_1dp;
                    quqlityStr = "重度";
                    break;
                case "严重污染":
                    quqlityStr = "严重";
                    drawableId = R.drawable.round_bg_red_ee2822_1dp;
                    break;
            }

            mTvQuqlity.setBackgroundResource(drawableId);
            mTvQuqlity.setText(quqlityStr);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocClient exists only when initData had no intent location, hence the null check.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // Removes a fragment build still waiting in its 300 ms delay, so initFragment cannot run
        // on a destroyed activity.
        handler.removeCallbacks(myRunnable);
        if (mFragments != null) {
            mFragments.clear();
        }

    }


    /**
     * Runs 300 ms after the first daily reply. It builds the pages and then signals the handler,
     * so the handler's setup always finds the adapter already attached.
     */
    private Runnable myRunnable = new Runnable() {

        @Override
        public void run() {
            initFragment();
            Log.e("====", "=====Run=Time=====" + (System.currentTimeMillis() - time));
            handler.sendEmptyMessage(100);

        }
    };

    @Override
    public void showDate(String showYear, String showMonth) {

    }

    @Override
    public void showDay(String showDay) {
        weatherAdsDay(showDay);
    }


    /**
     * Registered in initLocationClient; mLoactionListener is created with the activity, but it
     * only receives fixes once that method has run.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                Log.e("location", "====" + location.getAddrStr());

                if (!TextUtils.isEmpty(location.getCity())) {
                    // Removes the "市" character from the reported city name before using it as the
                    // weather query and the title.
                    String city = location.getCity().replace("市", "");
                    getDailyWeather(city);
                    // The entity comes from AppUtil.getCity and may be null, in which case the
                    // address and coordinates are not stored. The weather request above has
                    // already been sent either way.
                    myCityEntity = AppUtil.getCity(city);
                    if (myCityEntity != null) {
                        myCityEntity.setAddre(location.getAddrStr());
                        myCityEntity.setLat(String.valueOf(location.getLatitude()));
                        myCityEntity.setLng(String.valueOf(location.getLongitude()));
                    }
                    mTvTitleRight.setText(city);
                } else {
                    // With no city in the fix, the weather is still requested with an empty
                    // location so that a reply clears the loading dialog, and the title shows the
                    // failure text.
                    getDailyWeather("");
                    mTvTitleRight.setText("定位失败");
                }
                // Stopping after the first non-null fix keeps later fixes from sending more
                // weather requests.
                mLocClient.stop();
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    // 通过反射替换 ViewPager 的滚动器，调整翻页速度
    private void setViewPagerScrollSpeed() {
        // ViewPager keeps its scroller in the private field mScroller, so reflection swaps in a
        // FixedSpeedScroller with duration 1000 for slower page turns. If any reflection step
        // fails, the exception is swallowed and the pager keeps its default scroller and speed.
        try {
            final Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(myViewPager.getContext());
            mScroller.set(myViewPager, scroller);
            scroller.setmDuration(1000);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }
}

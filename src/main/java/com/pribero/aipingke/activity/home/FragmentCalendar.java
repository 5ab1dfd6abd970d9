/*
 * Displays one month as a grid of days and reports taps on day cells to a CalendarListener as a
 * year-month-day string. The grid is built lazily: onActivityCreated calls
 * setUserVisibleHint(true), and the first call that finds the fragment visible runs initView and
 * initEvent once. jumpMonthData either redraws the grid when per-day counts are already held, or
 * sets setData and asks the weather server for counts for the shown month. success parses the
 * reply, and showWeatheradsAll swaps in a new adapter that carries those counts.
 */
package com.pribero.aipingke.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.CalendarAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.WeatherDayEntiy;
import com.pribero.aipingke.model.weather.WeatherRetObj;
import com.pribero.aipingke.myinterface.CalendarListener;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.WeatherHttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.view.NoScrollGridView;

/**日历fragment */
@SuppressLint("ValidFragment")
public class FragmentCalendar extends BaseFragment implements HttpUtils.HttpCallBackListener {
    private NoScrollGridView mGvCalendar;
    private CalendarAdapter calendarAdapter;
    private int jumpMonth,jumpYear;
    private WeatherHttpRequest httpRequest;
    private CalendarListener calendarListener;
    private WeatherDayEntiy weatherDayEntiy;
    /**
     * Copies of the year, month and day arguments, filled by initView; showWeatheradsAll reuses
     * them when it builds the replacement adapter.
     */
    private int  year_c = 0 ,month_c= 0 ,day_c= 0;
    /**
     * Records that initView and initEvent have run, so later visibility changes do not rebuild the
     * grid. It is separate from Fragment.isVisible(), which reports whether the view is shown.
     */
    private boolean isVisible = false;
    /**
     * jumpMonthData sets this before a fetch, and showWeatheradsAll installs the new adapter only
     * when it is true.
     */
    private boolean setData =false;

    public FragmentCalendar() {
    }

    public FragmentCalendar(Activity activity, Context context) {
        super(activity, context);
    }

    /**
     * Each value goes into the arguments, and the getters read them back as 0 when a key is
     * missing.
     */
    public static FragmentCalendar newInterest(Activity activity, Context context,
                                               int jumpMonth,int jumpYear,int year_c,int month_c,int day_c)
    {
        FragmentCalendar fragmentCalendar = new FragmentCalendar(activity,context);
        Bundle bundle = new Bundle();
        Log.e("jumpMonth==","====" + jumpMonth + "======month_c=====" + month_c);
        bundle.putInt("jumpMonth",jumpMonth);
        bundle.putInt("jumpYear",jumpYear);
        bundle.putInt("year_c",year_c);
        bundle.putInt("month_c",month_c);
        bundle.putInt("day_c",day_c);
        fragmentCalendar.setArguments(bundle);
        return fragmentCalendar;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requires both real visibility and the hint, so a hint that arrives before the view is
        // shown does nothing; the flag makes the build happen only once.
        if (isVisible() && isVisibleToUser && !isVisible) {
            isVisible = true;
            initView();
            initEvent();
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_calendar;
    }

    /**
     * Left empty because view setup waits for first visibility in initView.
     */
    @Override
    protected void initViews() {

    }

    private void initView(){
        mGvCalendar = (NoScrollGridView) findViewById(R.id.gv_calender);

        jumpMonth=getJumpMonth();
        jumpYear=getJumpYear();

        year_c = getYear_c();
        month_c = getMonth_c();
        day_c = getDay_c();

        // The first adapter has no per-day counts (null); they arrive later through
        // showWeatheradsAll.
        calendarAdapter = new CalendarAdapter(mContext,getResources(),
                jumpMonth,jumpYear,getYear_c(),getMonth_c(),getDay_c(),null);

        mGvCalendar.setAdapter(calendarAdapter);
        Log.e("1111111","jumpMonth======>" + jumpMonth);
    }

    private void initEvent(){

        mGvCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Cells before the weekday offset and after the last day are padding. Example:
                // with getDayOfWeek 3 and getDaysOfMonth 30, positions 3 to 32 are days and all
                // others are ignored.
                if (position < calendarAdapter.getDaysOfMonth() + calendarAdapter.getDayOfWeek()
                        && position >= calendarAdapter.getDayOfWeek()) {
                    // Keeps the part of the item text before the first dot as the day number.
                    String day = calendarAdapter.getDateByClickItem(position).split("\\.")[0];
                    calendarAdapter.setSelectDay(position);
                    String date = getTime(calendarAdapter.getShowYear(),calendarAdapter.getShowMonth(),day);

                    if (calendarListener!= null){
                        calendarListener.showDay(date);
                        Log.e("===","date==" + date);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Called before super so the lazy build is tried as soon as the activity exists;
        // setUserVisibleHint still checks isVisible().
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    private int getJumpMonth(){
        return getArguments().getInt("jumpMonth", 0);
    }
    private int getJumpYear(){
        return getArguments().getInt("jumpYear", 0);
    }

    private int getYear_c(){
        return getArguments().getInt("year_c", 0);
    }

    private int getMonth_c(){
        return getArguments().getInt("month_c", 0);
    }

    private int getDay_c(){
        return getArguments().getInt("day_c", 0);
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    private void getData(){
        if (calendarAdapter != null){
            // Counts are requested from the first day of the shown month, and the listener
            // receives the shown year and month before the request goes out.
            String time = getTime(calendarAdapter.getShowYear(),calendarAdapter.getShowMonth(),"01");
            if (calendarListener!= null){
                calendarListener.showDate(calendarAdapter.getShowYear(),calendarAdapter.getShowMonth());
            }
            weatherAdsAll(time);
        }
        Log.e("===","date==");
    }

    public void jumpMonthData() {
        // If counts are already loaded, only a redraw happens; otherwise a fetch starts. A failed
        // fetch leaves weatherDayEntiy null, so the next call tries again.
        if (weatherDayEntiy != null){
            if (calendarAdapter != null){
                calendarAdapter.notifyDataSetChanged();
            }
        }else {
            setData = true;
            getData();
        }
    }

    /**
     * Zero-pads a month or day from 1 to 9 and passes the year through unchanged. Example:
     * getTime(y, "3", "07") gives y + "-03-07", while "12" stays "12". Non-numeric text throws
     * NumberFormatException.
     */
    private String getTime(String year,String monthStr,String dayStr){
        String month;
        String day;
        int monthInt = Integer.parseInt(monthStr);
        if (monthInt < 10 && monthInt >0){
            month = "0" + monthInt;
        }else {
            month = String.valueOf(monthInt);
        }
        int dayInt = Integer.parseInt(dayStr);
        if (dayInt < 10 && dayInt>0){
            day = "0" + dayInt;
        }else {
            day = String.valueOf(dayInt);
        }
        return year + "-" + month + "-" + day;
    }

    /**
     * 日历日期数据统计
     */
    private void weatherAdsAll(String date) {
        try {
            // A new request object is built on each call, and any exception while sending is only
            // printed.
            httpRequest = new WeatherHttpRequest(mContext);
            httpRequest.getWeatherAds(HttpRequestCode.WEATHER_WEATHERADSALL, date, "all", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.WEATHER_WEATHERADSALL) {

            try {
                // A parse error goes to the catch, which shows a data-error toast and keeps the
                // old adapter.
                WeatherRetObj weatherRetObj = JSONObject.parseObject(result, WeatherRetObj.class);
                if (calendarAdapter.getShowMonth().equals(""+month_c)){}
                showWeatheradsAll(weatherRetObj);
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast(mContext, R.string.data_err);
            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Only shows the message; the grid and any counts already held stay unchanged.
        showShortToast(mContext, errMessage);
    }

    private void showWeatheradsAll(WeatherRetObj weatherRetObj) {
        try {
            weatherDayEntiy = new WeatherDayEntiy();
            // Each of the three sources fills its own time list only when it has a non-empty "has"
            // list; otherwise that field of the new WeatherDayEntiy stays unset.
            if (weatherRetObj.getMall() != null && !AppUtil.isEmpty(weatherRetObj.getMall().getHas())){
                weatherDayEntiy.setGoodTime(weatherRetObj.getMall().getHas());
            }
            if (weatherRetObj.getActivity() != null && !AppUtil.isEmpty(weatherRetObj.getActivity().getHas())){
                weatherDayEntiy.setActivityTime(weatherRetObj.getActivity().getHas());
            }
            if(weatherRetObj.getAlbum() != null && !AppUtil.isEmpty(weatherRetObj.getAlbum().getHas())) {
                weatherDayEntiy.setVideoTime(weatherRetObj.getAlbum().getHas());
            }
            if (setData ){
                // Replaces the adapter rather than updating it, building the new one from the
                // saved argument values plus the new counts.
                calendarAdapter = new CalendarAdapter(mContext, mContext.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c, weatherDayEntiy);
                mGvCalendar.setAdapter(calendarAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Hosts two pages, a club list and a match page, in a pager whose scrolling is switched off with
 * setScrollble(false), with a tab strip above it. The left title shows the city. It is read from
 * shared preferences at start, applied 100 ms later through setCity, and replaced when the city
 * picker returns. Both paths pass the city to the club page and ask MatchUtil to refresh the match
 * list. The right title and search icon change with the selected page. A static field holds the
 * newest instance until that instance is destroyed.
 */
package com.pribero.aipingke.activity.playball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.club.ActGetCity;
import com.pribero.aipingke.activity.club.ClubSearchActivity;
import com.pribero.aipingke.activity.match.MatchWebFragment;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseDialog;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.util.MatchUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.aipingke.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事总界面
 */
@SuppressLint("ValidFragment")
public class ActivityFragment extends BaseFragment {
    /**
     * Set by newInterest and cleared in onDestroy only while it still refers to the instance being
     * destroyed.
     */
    public static ActivityFragment activityFragment;

    public ActivityFragment() {

    }

    public ActivityFragment(Activity mActivity, Context mContext) {
        super(mActivity, mContext);
    }

    public static ActivityFragment newInterest(Activity activity, Context context) {
        // Each call creates a new fragment bound to the given activity and context.
        activityFragment = new ActivityFragment(activity, context);
        return activityFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps the destruction of an older instance from clearing a newer one
        // made by a later newInterest call.
        if (activityFragment == this) {
            activityFragment = null;
        }
    }

    private ImageView ivSerach;
    private MyViewPager mViewPager;
    private TextView mTvTitleLeft, mTvTitleRight;
    private PagerSlidingTabStrip mTabStrip;
    private HomeFragmentAdapter mHomeFragmentAdapter;
    private ArrayList<Fragment> fragments;
    private List<String> topBar;
    private CityEntity myCityEntity;
    private PlayBallFragment tabClub;
    private MatchWebFragment matchWebFragment;

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_activity;
    }

    @Override
    protected void initViews() {
        fragments = new ArrayList<>();
        topBar = new ArrayList<>();
        mViewPager = (MyViewPager) findViewById(R.id.pager_home_club);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_activity_home);
        mTvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        mTvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        ivSerach = (ImageView) findViewById(R.id.club_search);
        mViewPager.setScrollble(false);
        myCityEntity = SharedPreUtil.getCity(mContext);
        // Must run before setCity, because setCity only updates the title and club page once
        // tabClub exists, and showTab creates it.
        showTab();
        // The runnable reads the myCityEntity field when it runs after 100 ms, so a value set in
        // between is the one applied.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCity(myCityEntity);
            }
        }, 100);
    }

    @Override
    protected void initEvents() {
        mTvTitleLeft.setOnClickListener(this);
        mTvTitleRight.setOnClickListener(this);
        ivSerach.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Follows the selected page. The pager does not call onPageSelected for the first page, so at
     * start the title buttons keep their layout visibility.
     */
    private int selectedIndex = 0;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectedIndex = position;
            // Page 0 (club) hides the right title and shows search; page 1 (match) shows the right
            // title as "创建" and hides search; any other index changes nothing.
            switch (selectedIndex) {
                case 0:
                    mTvTitleRight.setVisibility(View.GONE);
                    ivSerach.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mTvTitleRight.setVisibility(View.VISIBLE);
                    ivSerach.setVisibility(View.GONE);
                    mTvTitleRight.setText("创建");
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.club_search:
                ClubSearchActivity.startAction(mContext, 0);
                break;
            case R.id.tv_title_right:
                // The right title's action depends on the page. On page 0 it opens club search
                // with 0. On page 1 it asks the match page to start adding a match, using the
                // saved "myCity" preference.
                switch (selectedIndex) {
                    case 0:
                        ClubSearchActivity.startAction(mContext, 0);
                        break;
                    case 1:
                        if (matchWebFragment != null) {
                            matchWebFragment.startActivityAddMatch(SharedPreUtil.getStringData(mContext, "myCity"));
                        }
                        break;
                }
                break;
            case R.id.tv_title_left:
                Intent intent = new Intent(mContext, ActGetCity.class);
                // The request code Constants.RESULT_CODE is the one onActivityResult checks for.
                startActivityForResult(intent, Constants.RESULT_CODE);
                break;
        }
    }

    /**
     * "是" saves the city through MatchUtil and as fastjson JSON in preferences, then applies it
     * with setCity; "否" only closes the dialog.
     */
    private void showCityDialog(final CityEntity cityEntity) {
        final BaseDialog baseDialog = new BaseDialog(mContext);
        baseDialog.setTitle("提示");
        baseDialog.setMessage("是否切换至当前位置:" + cityEntity.getCity());
        baseDialog.setButton2("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MatchUtil.saveMatchCity(mContext, cityEntity);
                SharedPreUtil.setCity(mContext, JSON.toJSONString(cityEntity));
                baseDialog.cancel();
                setCity(cityEntity);
            }
        });
        baseDialog.setButton1("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                baseDialog.cancel();
            }
        });
        baseDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked city is handled only with this request code, a non-null intent and the picker's
        // RET_CODE result.
        if (requestCode == Constants.RESULT_CODE && data != null) {
            if (resultCode == ActGetCity.RET_CODE) {
                CityEntity cityEntity = (CityEntity) data.getSerializableExtra("city_entity");
                MatchUtil.saveMatchCity(mActivity, cityEntity);
                MatchUtil.refreshGameList(mContext, "com.pribero.tiyushe.activity.match.refreshList");
                // The picked city gets the previous city's coordinates. If the old city had lng
                // 116 and lat 39, the new entity gets them too and becomes the current city. With
                // no previous city the field stays null and the picked coordinates stay as they
                // are.
                if (myCityEntity != null) {
                    cityEntity.setLng(myCityEntity.getLng());
                    cityEntity.setLat(myCityEntity.getLat());
                    myCityEntity = cityEntity;
                }
                mTvTitleLeft.setText(cityEntity.getCity());
                if (tabClub != null) {
                    // The club page gets the picked city directly, even when it was not stored in
                    // myCityEntity above.
                    tabClub.setCityEntity(cityEntity);
                }
            }
        }
    }


    public void setCity(final CityEntity myCityEntity) {
        // Any exception from the steps below is caught and only printed.
        try {
            Log.e("-============>", "========setCity====>");
            // Both must be present. Otherwise the club page's city is cleared when it exists, and
            // the title reads "定位失败", even when only tabClub is missing.
            if (tabClub != null && myCityEntity != null) {
                mTvTitleLeft.setText(myCityEntity.getCity());
                this.myCityEntity = myCityEntity;
                tabClub.setCityEntity(myCityEntity);
                MatchUtil.refreshGameList(mContext, "com.pribero.tiyushe.activity.match.refreshList");
            } else {
                if (tabClub != null) {
                    tabClub.setCityEntity(null);
                }
                mTvTitleLeft.setText("定位失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTab() {
        topBar.add("俱乐部");
        topBar.add("比赛");
        // Titles and fragments are added in the same order, so index 0 is the club page and 1 the
        // match page, matching onPageSelected and onClick.
        tabClub = PlayBallFragment.newInterest(mActivity, mContext);
        matchWebFragment = MatchWebFragment.newInterest(mActivity, mContext);
        fragments.add(tabClub);
        fragments.add(matchWebFragment);
        mHomeFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager(), mContext, fragments, topBar, null);
        // A 4dp gap between pages, converted to pixels for this screen.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabStrip.setTextColorResource(R.color.white);
        // The tab text sizes are given in pixels converted from 16dp.
        mTabStrip.setTextSize(AppUtil.dip2px(mContext, 16));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 16));
        mViewPager.setAdapter(mHomeFragmentAdapter);
        // The strip is attached after setAdapter so the pager already has its pages and titles.
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setShouldExpand(true);
    }

}

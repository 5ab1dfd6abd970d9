/*
 * Builds a tab strip and pager of activity lists for one club. initData reads a cached JSON list
 * of tab entries from SharedPreUtil. Each entry becomes a two-line tab title (show time, then
 * name) and a ClubEventListFragment. That fragment gets the entry's submit value, the saved city
 * and the club id put in the arguments by newInterest. The pager is wired up only when the list
 * parses and is non-empty.
 */
package com.pribero.aipingke.activity.club;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.club.CityEntity;
import com.pribero.aipingke.model.club.ClubBarEntity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动频道
 */
@SuppressLint("ValidFragment")
public class ClubEventFragment extends BaseFragment {

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private List<String> topBar;
    private HomeFragmentAdapter mHomeFragmentAdapter;
    private ArrayList<Fragment> fragments;
    private TextView mTextView;

    public ClubEventFragment() {
    }

    @SuppressLint("ValidFragment")
    public ClubEventFragment(Activity activity, Context context) {
        super(activity, context);
    }

    /**
     * The club id goes into the arguments; getCluId reads it there, so the fragment must be built
     * through this method.
     */
    public static ClubEventFragment newInterest(Activity activity, Context context, String cid) {
        ClubEventFragment clubEventFragment = new ClubEventFragment(activity, context);
        Bundle bundle = new Bundle();
        bundle.putString("clubId", cid);
        clubEventFragment.setArguments(bundle);
        return clubEventFragment;
    }

    @Override
    protected void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.pager_home_club);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_home_club);
        mTextView = (TextView) findViewById(R.id.tv_go_arena);
        // The arena link in the shared layout is hidden here.
        mTextView.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        fragments = new ArrayList<Fragment>();
        topBar = new ArrayList<>();
        // Any read or parse error is swallowed, which leaves the pager with no adapter and no
        // tabs.
        try {
            String result = SharedPreUtil.getClubEventBar(mContext);
            List<ClubBarEntity> clubBarList = JSON.parseArray(result, ClubBarEntity.class);
            addTab(clubBarList);
        } catch (Exception e) {

        }

    }

    private void addTab(List<ClubBarEntity> clubBarList) {

        CityEntity cityEntity = SharedPreUtil.getCity(mContext);
        // A null or empty list skips showTab, so no adapter is set.
        if (clubBarList != null && clubBarList.size() > 0) {
            for (int i = 0; i < clubBarList.size(); i++) {
                // A title and a fragment are added together for each entry, so tab i always
                // matches page i.
                topBar.add(clubBarList.get(i).getShow_time() + "\n" + clubBarList.get(i).getCn());
                fragments.add(ClubEventListFragment.newInterest(mActivity, mContext, clubBarList.get(i).getSubmit(),
                        cityEntity, getCluId()));
            }
            showTab();
        }
    }

    private void showTab() {
        mHomeFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager(), mContext, fragments, topBar, null);
        // A 4dp gap between pages, converted to pixels for the screen density.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabStrip.setTextColorResource(R.color.tab_tx_selector_up);
        // The selected and unselected tab text share one size, so tabs do not change size when
        // selected.
        mTabStrip.setTextSize(AppUtil.dip2px(mContext, 12));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 12));
        mTabStrip.setTabPaddingLeftRight(1);
        // The adapter is set before the strip is bound, so the strip binds to a pager that already
        // has its pages.
        mViewPager.setAdapter(mHomeFragmentAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setShouldExpand(true);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_playball;
    }

    /**
     * Reads the "clubId" argument written by newInterest.
     */
    private String getCluId() {
        return getArguments().getString("clubId");
    }
}

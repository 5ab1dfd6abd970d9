/*
 * Shows the user's own matches as two tabs that can be swiped, favourites and history, each a
 * MatchDetailFragment built without a URL. It reuses the match-detail layout and adapter. As in
 * the detail screen, initView must run before initData, because initData builds the tabs with the
 * views found there. No back handling is added here, unlike the detail screen.
 */
package com.pribero.aipingke.activity;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.match.MatchDetailFragment;
import com.pribero.aipingke.adapter.MatchDetailFragmentAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MatchMyActivity extends BaseActivity {
    private List<String> title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Static, so it is shared by all instances and the latest initView overwrites it.
     */
    private static MyViewPager mViewPager;

    private PagerSlidingTabStrip mTabStrip;
    public Handler mHandler = new Handler();
    private TitleBarView titleBarView;
    private MatchDetailFragmentAdapter myMatchFragmentAdapter;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_match_detail;
    }

    @Override
    public void initView() {
        mViewPager = (MyViewPager) findViewById(R.id.my_pager_match);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.my_ps_match);
        titleBarView = new TitleBarView(baseActivity);

    }

    private void initTab(){
        title.add("收藏的比赛");
        fragments.add(MatchDetailFragment.newInterest(baseActivity,mContext,"收藏的比赛"));
        title.add("历史比赛");
        fragments.add(MatchDetailFragment.newInterest(baseActivity,mContext,"历史比赛"));
        titleBarView.setTitle("我的比赛");
        // Unlike the detail screen, swiping between tabs is allowed.
        mViewPager.setScrollble(true);
        myMatchFragmentAdapter = new MatchDetailFragmentAdapter(getSupportFragmentManager(),title,fragments);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabStrip.setTextColorResource(R.color.tab_tx_selector_up);
        // Unselected tab text is sized from 12dp and selected text from 14dp, so the chosen tab
        // stands out.
        mTabStrip.setTextSize(AppUtil.dip2px(mContext,12));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext,14));
        mViewPager.setAdapter(myMatchFragmentAdapter);
        mTabStrip.setViewPager(mViewPager);
        // With two tabs the limit is 1, so both pages stay alive while switching.
        mViewPager.setOffscreenPageLimit(title.size()-1);
    }

    @Override
    public void initData() {
        initTab();

    }
}

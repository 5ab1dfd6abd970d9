/*
 * Shows the user's activities in three tabs and opens on the tab chosen by the caller. Each tab is
 * a FragentMyEvent created with its own string argument. initView reads the "clubType" extra and
 * finds the views. initData then fills the titles and fragments and hands off to initTab, which
 * binds them through a HomeFragmentAdapter to the pager and tab strip.
 */
package com.pribero.aipingke.activity.me;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ActMyEvent extends BaseActivity {

    private HomeFragmentAdapter mHomeFragmentAdapter;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private TitleBarView mTitleView;

    /**
     * Index of the tab to show first, taken from the "clubType" extra; it is 0, the first tab,
     * when the extra is absent.
     */
    private int type;
    private List<String> title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public int setlayoutResID() {
        return R.layout.activity_my_event;
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("clubType", 0);
        mTitleView = new TitleBarView(baseActivity);
        mTitleView.setTitle("我的活动");
        mViewPager = (ViewPager) findViewById(R.id.pager_home);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_home);
    }

    @Override
    public void initData() {
        title.add("已报名活动");
        title.add("报名为候补");
        title.add("已结束活动");

        // Tab i is created with the string i + 1, so the argument matches the title at the same
        // index.
        fragments.add(FragentMyEvent.newInterest(baseActivity, mContext, "1"));
        fragments.add(FragentMyEvent.newInterest(baseActivity, mContext, "2"));
        fragments.add(FragentMyEvent.newInterest(baseActivity, mContext, "3"));
        initTab();
    }

    private void initTab() {
        mHomeFragmentAdapter = new HomeFragmentAdapter(
                getSupportFragmentManager(), mContext, fragments,
                title, null);
        mTabStrip.setTextColorResource(R.color.tab_tx_selector_up);
        mTabStrip.setTextSize(AppUtil.dip2px(mContext, 13));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 15));
        mViewPager.setAdapter(mHomeFragmentAdapter);
        mTabStrip.setTabPaddingLeftRight(AppUtil.dip2px(mContext, 10));
        mTabStrip.setViewPager(mViewPager);
        // Called after setAdapter so the pager has pages to select. ViewPager clamps out-of-range
        // values, so a clubType of 5 opens the third tab and a negative one opens the first.
        mViewPager.setCurrentItem(type);
    }
}

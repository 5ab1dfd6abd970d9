/*
 * Builds the circle home screen: a tab strip over a pager that holds three child lists (hot posts,
 * new posts and groups), plus a search button and a post button. initViews only binds the views.
 * initEvents waits 100 ms on the base class handler, then showTab creates the children, the
 * adapter and the tab strip, and the click listeners are attached. selectedIndex is shared by the
 * tab-click and page-change listeners, so tapping the tab already on screen calls slideTop on the
 * children instead of only switching pages.
 */
package com.pribero.aipingke.activity.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.home.ActSearch;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.aipingke.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子 首页fragment
 */
@SuppressLint("ValidFragment")
public class FragmentMainCircle extends BaseFragment {

    /**
     * Shared instance handed out by newInterest; it is replaced when a call gives a different
     * activity or context.
     */
    public static FragmentMainCircle fragmentMainCircle;
    private PagerSlidingTabStrip mTabStrip;
    private MyViewPager mViewPager;
    /**
     * Child pages in tab order: index 0, 1 and 2 line up with the titles in topBar and with the
     * cases in slideTop.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> topBar = new ArrayList<String>();
    private HomeFragmentAdapter mHomeFragmentAdapter;
    private TextView mTvTitleRight;
    /**
     * Index of the page last selected, by a tab tap or by a swipe. It starts at 0 because the
     * pager opens on the first tab.
     */
    private int selectedIndex = 0;
    private TextView mTvPosts;

    public FragmentMainCircle() {

    }

    public FragmentMainCircle(Activity mActivity, Context mContext) {
        super(mActivity, mContext);
    }
    private FragmentHotOrNewCircle fragmentHotCircle;
    private FragmentHotOrNewCircle fragmentNewCircle;
    private FragmentGroupCircle fragmentGroupCircle;
    /**
     * Returns the cached instance when it was made for the same activity and context; otherwise a
     * new one is created and cached.
     */
    public static FragmentMainCircle newInterest(Activity mActivity, Context mContext) {
        if (fragmentMainCircle == null || fragmentMainCircle.mActivity != mActivity
                || fragmentMainCircle.mContext != mContext) {
            fragmentMainCircle = new FragmentMainCircle(mActivity, mContext);
        }

        return fragmentMainCircle;
    }


    @Override
    public int setLayoutResId() {
        return R.layout.fragment_main_circle;
    }

    @Override
    protected void initViews() {
        mViewPager = (MyViewPager) findViewById(R.id.pager_circle_main);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_circle_main);
        mTvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        mTvPosts = (TextView) findViewById(R.id.tv_post);
    }

    @Override
    protected void initEvents() {
        // The whole setup runs 100 ms after initEvents, so the tab strip, the pager and both
        // buttons only react once this runnable has run.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTab();
                mTvPosts.setOnClickListener(FragmentMainCircle.this);
                mTvTitleRight.setOnClickListener(FragmentMainCircle.this);
                mTabStrip.setTabOnClickListene(new PagerSlidingTabStrip.OnTabOnClickListene() {
                    @Override
                    public void onTabOnClickListene(int position) {
                        // A tap on the tab already selected scrolls the children back to the top.
                        // For example, tapping tab 1 while selectedIndex is 1 calls slideTop,
                        // while tapping tab 2 only records 2.
                        if (position == selectedIndex) {
                            slideTop();
                        }
                        selectedIndex = position;
                    }
                });
                // Keeps selectedIndex in step when the page changes by swiping, so the next tap is
                // compared against the page actually shown.
                mTabStrip.setOnPageChangeListener(onPageChangeListener);
            }
        }, 100);
    }


    @Override
    protected void initData() {

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int position) {
            selectedIndex = position;
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_title_right:
                ActSearch.startActSearch(mContext, "http://circle.example/search/index.html?searchKey=", 1);
                break;
            case R.id.tv_post:
                // Posting needs a signed-in user; without one, the login screen opens instead of
                // the circle picker.
                if (isLogin()) {
                    CircleSelectListActivity.startAction(mContext,"");
                } else {
                    startActivity(mContext, UserLoginHomeActivity.class);
                }

                break;

            default:
                break;
        }
    }

    private void showTab() {
        topBar.add("最热");
        topBar.add("最新");
        topBar.add("圈子");
        // The hot and new lists share one class and differ only in the number passed: 2 for hot, 1
        // for new.
        fragmentHotCircle = FragmentHotOrNewCircle.newInterest(mActivity, mContext, 2);
        fragmentNewCircle = FragmentHotOrNewCircle.newInterest(mActivity, mContext, 1);
        fragmentGroupCircle = FragmentGroupCircle.newInterest(mActivity, mContext);
        fragments.add(fragmentHotCircle);
        fragments.add(fragmentNewCircle);
        fragments.add(fragmentGroupCircle);
        mHomeFragmentAdapter = new HomeFragmentAdapter(getChildFragmentManager(), mContext, fragments, topBar, null);
        // Converts 4 dp to whole pixels for the gap between pages, for example 8 px at a density
        // of 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabStrip.setTextColorResource(R.color.white);
        // Tab text uses the same 16 dp size whether or not the tab is selected.
        mTabStrip.setTextSize(AppUtil.dip2px(mContext, 16));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 16));
        mViewPager.setAdapter(mHomeFragmentAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setShouldExpand(true);
    }

    /**
     * Calls slideTop on each of the three children in turn, whatever page is showing; the loop
     * index picks the child by its tab position.
     */
    public void slideTop() {
        for (int i = 0; i < fragments.size(); i++) {
            switch (i) {
                case 0:
                    fragmentHotCircle.slideTop();
                    break;
                case 1:
                    fragmentNewCircle.slideTop();
                    break;
                case 2:
                    fragmentGroupCircle.slideTop();
                    break;
            }
        }
    }
}

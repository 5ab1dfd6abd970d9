/*
 * Shows a screen with two swipeable tabs under a title bar, one holding a FragmentComment and one
 * a FragmentMyReply. initView finds the pager and tab strip and sets the title. initData uses
 * those views, so it must run after initView: it builds the fragments and their tab titles, wraps
 * them in a HomeFragmentAdapter, and binds the tab strip to the pager.
 */
package com.pribero.aipingke.activity.me;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.TypedValue;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActMyComment extends BaseActivity {
    private HomeFragmentAdapter mHomeFragmentAdapter;
    private MyViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private TitleBarView mTitleBar;

    private List<String> title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String titleStr;

    /**
     * Opens the screen without extras; nothing in this class reads the intent.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, ActMyComment.class);

        context.startActivity(intent);
    }


    @Override
    public int setlayoutResID() {
        return R.layout.activity_my_favorite;
    }

    @Override
    public void initView() {
        mViewPager = (MyViewPager) findViewById(R.id.pager_home);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_home);
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle("评论回复");
        mViewPager.setScrollble(true);
    }

    @Override
    public void initData() {
        // Titles are added in the same order as the fragments below, so index i of title and index
        // i of fragments refer to the same tab.
        title.add("评论");
        title.add("回复");
        FragmentComment newInterest = FragmentComment.newInterest(
                baseActivity, mContext);
        FragmentMyReply newInterest1 = FragmentMyReply.newInterest
                (baseActivity, mContext);
        fragments.add(newInterest);
        fragments.add(newInterest1);
        mHomeFragmentAdapter = new HomeFragmentAdapter(
                getSupportFragmentManager(), mContext, fragments,
                title, null);
        // Converts 2 dp to pixels for the gap between pages; the int cast truncates, so at a
        // density of 1.75 the 3.5 px result becomes 3 px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                        .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabStrip.setTextColorResource(R.color.tab_tx_selector_up);
        // Both text sizes are converted from dp to pixels: 13 for ordinary tabs and 15 for the
        // selected tab.
        mTabStrip.setTextSize(AppUtil.dip2px(mContext, 13));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 15));
        mViewPager.setAdapter(mHomeFragmentAdapter);
        mTabStrip.setViewPager(mViewPager);

    }
}

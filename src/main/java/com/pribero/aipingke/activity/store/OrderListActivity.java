/*
 * Hosts the order list as six tabs, one OrderFragment each, in a ViewPager with a sliding tab
 * strip. initTab fills a title list and a fragment list in the same order, so title i labels
 * fragment i, and HomeFragmentAdapter pairs them. Each fragment gets the order type its tab
 * filters by: 0 for the first tab, then 1, 3, 4, 5 and 6.
 */
package com.pribero.aipingke.activity.store;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.ScreenManager;
import com.pribero.aipingke.view.PagerSlidingTabStripOld;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
    private PagerSlidingTabStripOld mTabStrip;
    private ViewPager mViewPager;
    private List<String> title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private HomeFragmentAdapter mHomeFragmentAdapter;

    private OrderFragment orderFragment, orderFragment0, orderFragment1, orderFragment2, orderFragment3,
            orderFragment4, orderFragment5;

    @Override
    public int setlayoutResID() {
        return R.layout.acitivity_store_order;
    }

    @Override
    public void initView() {
        // Registers this screen with the ScreenManager singleton before the title bar and tabs are
        // built.
        ScreenManager.getScreenManager().pushActivity(this);
        TitleBarView titleBarView = new TitleBarView(baseActivity);
        titleBarView.setTitle("我的订单");
        mTabStrip = (PagerSlidingTabStripOld) findViewById(R.id.order_tab);
        mViewPager = (ViewPager) findViewById(R.id.order_viewpager);
        initTab();
    }

    @Override
    public void initData() {
    }
    private void initTab() {
        title.add("全部订单");
        title.add("待付款");
        title.add("待发货");
        title.add("待收货");
        title.add("已完成");
        title.add("已取消");

         // Apart from 0, these types are the same status values that OrderDetailActivity handles;
         // 2 has no tab.
         orderFragment = new OrderFragment(0);
         orderFragment0 = new OrderFragment(1);
         orderFragment1 = new OrderFragment(3);
         orderFragment2 = new OrderFragment(4);
         orderFragment3 = new OrderFragment(5);
         orderFragment4 = new OrderFragment(6);

        fragments.add(orderFragment);
        fragments.add(orderFragment0);
        fragments.add(orderFragment1);
        fragments.add(orderFragment2);
        fragments.add(orderFragment3);
        fragments.add(orderFragment4);

        mHomeFragmentAdapter = new HomeFragmentAdapter(
                getSupportFragmentManager(), mContext, fragments,title,null);
        mTabStrip.setTextColorResource(R.color.tab_tx_selector_up);
        // Sizes are given in dp and converted to pixels for the current screen.
        mTabStrip.setTextSize(AppUtil.dip2px(mContext, 13));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 15));
        mTabStrip.setTabPaddingLeftRight(AppUtil.dip2px(mContext, 16));
        // The pager gets its adapter before the strip is bound to it, so the strip is attached to
        // a pager that already has its pages.
        mViewPager.setAdapter(mHomeFragmentAdapter);
        mTabStrip.setViewPager(mViewPager);
    }
}

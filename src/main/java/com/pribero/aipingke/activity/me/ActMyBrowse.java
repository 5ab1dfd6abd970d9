/*
 * Hosts two browse-history fragments, articles and videos, in a tabbed pager with one title-bar
 * button that switches the current fragment in and out of edit mode. positionNew records the last
 * clicked tab so the button knows which fragment to toggle. Each tab click refreshes the button
 * label from that fragment's isOpen state.
 */
package com.pribero.aipingke.activity.me;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的浏览
 */
public class ActMyBrowse extends BaseActivity {

    private PagerSlidingTabStrip mTabStrip;
    private MyViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private HomeFragmentAdapter mHomeFragmentAdapter;
    private String titleStr;
    private List<String> title = new ArrayList<>();
    private FragmentBrowseArticle browseArticle;
    private TitleBarView mTitleBar;
    private FragmentBrowseVideo fragmentBrowseVideo;
    /**
     * Index of the last clicked tab, 0 for articles and 1 for videos; it starts at 0, matching the
     * first tab.
     */
    private int positionNew;

    /**
     * The title extra becomes the title-bar text in initView.
     */
    public static void startAction(Context context,String title) {
        Intent intent = new Intent(context, ActMyBrowse.class);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_my_favorite;
    }

    @Override
    public void initView() {
        titleStr = getIntent().getStringExtra("title");
        mViewPager = (MyViewPager) findViewById(R.id.pager_home);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_home);
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle(titleStr);
        mViewPager.setScrollble(false);

        initEvent();
    }

    private void initEvent() {

        // On a tab click the label is set from the chosen fragment's current state, "取消" when open
        // and "编辑" otherwise, so switching tabs shows that fragment's own state. Both listeners
        // use the fragments built in initData, so they rely on initData having run before the
        // first click.
        mTabStrip.setTabOnClickListene(new PagerSlidingTabStrip.OnTabOnClickListene() {
            @Override
            public void onTabOnClickListene(int position) {
                positionNew = position;
                if (position == 0) {
                    boolean isOpen = browseArticle.isOpen();
                    Log.e("文章isOpen=>","==============>" + isOpen);
                    mTitleBar.setRight(isOpen?"取消":"编辑");
                } else if (position == 1) {
                    boolean isOpen = fragmentBrowseVideo.isOpen();
                    Log.e(" 视频isOpen=>","==============>" + isOpen);
                    mTitleBar.setRight(isOpen?"取消":"编辑");
                }
            }
        });
        mTitleBar.setRight("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOpen is read before setOpen toggles it, so the label names the next action: an
                // open fragment is closed and the button reads "编辑" again.
                if (positionNew == 0) {
                    boolean isOpen = browseArticle.isOpen();
                    mTitleBar.setRight(isOpen?"编辑":"取消");
                    browseArticle.setOpen();
                } else if (positionNew == 1) {
                    boolean isOpen = fragmentBrowseVideo.isOpen();
                    mTitleBar.setRight(isOpen?"编辑":"取消");
                    fragmentBrowseVideo.setOpen();
                }
            }
        });
    }


    @Override
    public void initData() {
        title.add("文章");
        title.add("视频");

        // The fragment list and title list are filled in the same order, so tab 0 is articles and
        // tab 1 is videos, matching the indices checked in initEvent.
        browseArticle = FragmentBrowseArticle.newInterest(baseActivity, mContext, 2);
        fragmentBrowseVideo = FragmentBrowseVideo.newInterest(baseActivity, mContext, 3);

        fragments.add(browseArticle);
        fragments.add(fragmentBrowseVideo);
        //初始化接口适配器
        mHomeFragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager(),
                mContext, fragments, title, null);

        // 2dp converted to pixels for the current display, e.g. 6 pixels at density 3.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                        .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabStrip.setTextColorResource(R.color.tab_tx_selector_up);
        // Both sizes go through dip2px, so plain tabs use 13dp and the selected tab 15dp,
        // expressed in pixels.
        mTabStrip.setTextSize(AppUtil.dip2px(mContext,13));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext,15));
        mViewPager.setAdapter(mHomeFragmentAdapter);
        mTabStrip.setViewPager(mViewPager);
    }
}

/*
 * Shows favorites in three tabs for articles, videos and posts, each a fragment with its own edit
 * mode. The title bar's right button label is kept in step with the edit mode of the tab last
 * tapped. initView reads the title and type extras, sets up the views and installs the listeners.
 * initData then creates the three fragments in tab order and binds them to the pager and tab
 * strip. The tab listener stores the tapped position in positionNew, which the right button
 * handler reads to pick the fragment it acts on.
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

public class ActMyFavorite extends BaseActivity {

    private HomeFragmentAdapter mHomeFragmentAdapter;
    private MyViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private TitleBarView mTitleBar;

    private FragmentFavoriteArticle favoriteArticle;
    private FragmentFavoriteVideo favoriteVideo;
    private FragmentFavoriteCircle favoriteCircle;

    private int type;
    private List<String> title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String titleStr;
    /**
     * Position of the last tab tapped in the strip. It starts at 0, the article tab, and only the
     * tab click listener changes it, so the right button acts on that tab.
     */
    private int positionNew;

    /**
     * Passes the title shown in the title bar, plus an int under "web_type" that initView reads
     * back into type.
     */
    public static void startAction(Context context, String title, int type) {
        Intent intent = new Intent(context, ActMyFavorite.class);
        intent.putExtra("title", title);
        intent.putExtra("web_type", type);

        context.startActivity(intent);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_my_favorite;
    }

    @Override
    public void initView() {
        titleStr = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("web_type", 0);
        mViewPager = (MyViewPager) findViewById(R.id.pager_home);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_home);
        mTitleBar = new TitleBarView(baseActivity);
        mTitleBar.setTitle(titleStr);
        mViewPager.setScrollble(false);
        initEvent();
    }

    /**
     * Both handlers use the fragment fields, which are assigned only in initData, so they assume
     * no tab or button click arrives before initData has run.
     */
    private void initEvent() {
        mTabStrip.setTabOnClickListene(new PagerSlidingTabStrip.OnTabOnClickListene() {
            @Override
            public void onTabOnClickListene(int position) {
                positionNew = position;

                // Shows the cancel label when the tapped tab's fragment reports it is open, and
                // the edit label otherwise; positions other than 0, 1 and 2 only update
                // positionNew.
                switch (position) {
                    case 0://文章
                        boolean isOpen0 = favoriteArticle.isOpen();
                        Log.e("文章isOpen=>", "==============>" + isOpen0);
                        mTitleBar.setRight(isOpen0 ? "取消" : "编辑");
                        break;
                    case 1://视频
                        boolean isOpen = favoriteVideo.isOpen();
                        Log.e(" 视频isOpen=>", "==============>" + isOpen);
                        mTitleBar.setRight(isOpen ? "取消" : "编辑");
                        break;
                    case 2://帖子
                        boolean isOpen1 = favoriteCircle.isOpen();
                        Log.e(" 帖子isOpen=>", "==============>" + isOpen1);
                        mTitleBar.setRight(isOpen1 ? "取消" : "编辑");
                        break;
                }
            }
        });

        // The button starts with the edit label. Its handler reads isOpen before calling setOpen
        // and maps that state the opposite way from the tab listener: a fragment that was open
        // gives the edit label here, and one that was not gives the cancel label.
        mTitleBar.setRight("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (positionNew) {
                    case 0:
                        boolean isOpen0 = favoriteArticle.isOpen();
                        mTitleBar.setRight(isOpen0 ? "编辑" : "取消");
                        favoriteArticle.setOpen();
                        break;
                    case 1:
                        boolean isOpen = favoriteVideo.isOpen();
                        mTitleBar.setRight(isOpen ? "编辑" : "取消");
                        favoriteVideo.setOpen();
                        break;
                    case 2:
                        boolean isOpen1 = favoriteCircle.isOpen();
                        mTitleBar.setRight(isOpen1 ? "编辑" : "取消");
                        favoriteCircle.setOpen();
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        title.add("文章");
        title.add("视频");
        title.add("帖子");

        // The int passed to each fragment equals its tab position and its index in fragments, and
        // the switch cases in initEvent rely on that order.
        favoriteArticle = FragmentFavoriteArticle.newInterest(baseActivity, mContext, 0);
        favoriteVideo = FragmentFavoriteVideo.newInterest(baseActivity, mContext, 1);
        favoriteCircle = FragmentFavoriteCircle.newInterest(baseActivity, mContext, 2);

        fragments.add(favoriteArticle);
        fragments.add(favoriteVideo);
        fragments.add(favoriteCircle);

        mHomeFragmentAdapter = new HomeFragmentAdapter(
                getSupportFragmentManager(), mContext, fragments,
                title, null);
        // Gap of 2 dp between pages, converted to pixels and truncated by the int cast.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                        .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabStrip.setTextColorResource(R.color.tab_tx_selector_up);
        mTabStrip.setTextSize(AppUtil.dip2px(mContext, 13));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext, 15));
        mViewPager.setAdapter(mHomeFragmentAdapter);
        mTabStrip.setViewPager(mViewPager);
    }
}

/*
 * Shows one match as a tab pager that cannot be swiped, with each tab a MatchDetailFragment
 * loading a page derived from the "gameUrl" extra. initView must run before initData, because
 * initData builds the tabs with the pager, tab strip and title bar found in initView. Tab URLs are
 * made by swapping query segments of gameUrl, and a gameType of "0" drops the standings tab. The
 * title-bar back and the back key first let the visible fragment go back in its own history, and
 * leave the activity only when it cannot.
 */
package com.pribero.aipingke.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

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

public class MatchDetailActivity extends BaseActivity {
    private List<String> title = new ArrayList<>();
    private String gameType;
    private String gameUrl;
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
        title.add("比分详情");
        fragments.add(MatchDetailFragment.newInterest(baseActivity,mContext,"比分详情",gameUrl));
        // Any gameType other than "0", null included, adds the standings tab, giving four tabs, or
        // three when gameType is "0".
        if(!"0".equals(gameType)){
            title.add("积分详情");
            // gameUrl must be non-null here. If it lacks "&rc=Fixture", the replace changes
            // nothing and this tab loads the score page again.
            fragments.add(MatchDetailFragment.newInterest(baseActivity,mContext,"积分详情",gameUrl.replace("&rc=Fixture","&rc=Standing")));
        }
        title.add("排行榜");
        fragments.add(MatchDetailFragment.newInterest(baseActivity,mContext,"排行榜",gameUrl.replace("&rc=Fixture","&rc=Rank")));
        title.add("评论区");
        // Needs the whole "&rc=Fixture&ra=list" sequence; a partial match leaves the URL
        // unchanged.
        fragments.add(MatchDetailFragment.newInterest(baseActivity,mContext,"评论区",gameUrl.replace("&rc=Fixture&ra=list","&rc=GameReview&ra=reviewList")));
        titleBarView.setTitle("比赛详情");

        // Swiping is off, so tabs change only by tapping the strip.
        mViewPager.setScrollble(false);
        myMatchFragmentAdapter = new MatchDetailFragmentAdapter(getSupportFragmentManager(),title,fragments);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabStrip.setTextColorResource(R.color.tab_tx_selector_up);
        mTabStrip.setTextSize(AppUtil.dip2px(mContext,14));
        mTabStrip.setSelectdeTabTextSize(AppUtil.dip2px(mContext,14));
        mTabStrip.setTabPaddingLeftRight(1);
        mViewPager.setAdapter(myMatchFragmentAdapter);
        mTabStrip.setViewPager(mViewPager);
        // Keeps every page alive: with four tabs the limit is 3, so no fragment is torn down when
        // the user leaves it.
        mViewPager.setOffscreenPageLimit(title.size()-1);
        mTabStrip.setShouldExpand(true);
        titleBarView.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true from goBack means the fragment navigated back itself; only false finishes
                // the activity.
                if(((MatchDetailFragment) myMatchFragmentAdapter.getItem(mViewPager.getCurrentItem())).goBack()){
                    Log.e("","1");
                }else{
                    Log.e("","2");
                    finish();

                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        gameType = intent.getStringExtra("gameType");
        gameUrl = intent.getStringExtra("gameUrl");
        initTab();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title-bar back, but falls through to the default back handling.
        if (!((MatchDetailFragment)myMatchFragmentAdapter.getItem(mViewPager.getCurrentItem())).goBack()){
            super.onBackPressed();
        }
    }

}

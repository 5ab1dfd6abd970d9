/*
 * Hosts one club's pages in a swipeable pager with a radio-button tab bar. The pages are a home
 * page, an event page and a web page listing members, and all are built from the club id passed to
 * startAction. The pager and the radio group each listen to the other: tapping a tab moves the
 * pager, and swiping checks the matching tab. The title bar's right image opens a share dialog.
 * Its content is fetched from the server on the first tap and cached in shareData for later taps.
 */
package com.pribero.aipingke.activity.club;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.shareData;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.TYSHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.MyViewPager;
import com.pribero.webview.WebViwFragment;

public class ClubMainTabAvtivity extends BaseActivity implements HttpUtils.HttpCallBackListener {

    private RadioGroup mGroup;
    private RadioButton tabOne;
    private RadioButton tabTwo;
    private RadioButton tabFour;
    private MyViewPager mViewPager;
    private FragmentPagerAdapter mAdpter;
    /**
     * Holds the pages by position 0 to 2. The adapter reads its count and its items straight from
     * here, so the tab-to-page mappings below must use the same keys.
     */
    SparseArray<Fragment> mFragments = new SparseArray<>();
    private TitleBarView barView;
    /**
     * Club id from the launching intent. Every page and the share request are keyed by it.
     */
    private String cid;
    private TYSHttpRequest httpRequest;
    private shareData shareData;


    /**
     * Opens the club screen with the club id and display name as extras. These extras are the only
     * input initView reads.
     */
    public static void startAction(Context context, String id,String club_name) {
        Intent intent = new Intent(context, ClubMainTabAvtivity.class);
        intent.putExtra("clubId", id);
        intent.putExtra("club_name",club_name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK lets a non-activity context start the screen. With CLEAR_TOP, if an instance
        // already exists in the task, the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    public int setlayoutResID() {
        return R.layout.activity_club_maintab;
    }

    @Override
    public void initView() {
        httpRequest = new TYSHttpRequest(baseActivity);
        // cid must be read before initViewPages, which builds every page from it. A missing extra
        // leaves cid null, and the member URL then ends in the text 'null'.
        cid = getIntent().getStringExtra("clubId");
        String club_name = getIntent().getStringExtra("club_name");
        barView = new TitleBarView(baseActivity);
        barView.setTitle(club_name);

        barView.setRightImage(R.drawable.top_share_icon, this);
        mViewPager = (MyViewPager) findViewById(R.id.club_tab_viewpager);
        mViewPager.setScrollble(true);
        mGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tabOne = (RadioButton) findViewById(R.id.club_tab_one);
        tabTwo = (RadioButton) findViewById(R.id.club_tab_two);
        tabFour = (RadioButton) findViewById(R.id.club_tab_four);
        initViewPages();
        initEvent();
    }

    @Override
    public void initData() {

    }

    private void initViewPages() {
        ClubHomeFragment tab01 = ClubHomeFragment.newInterest(baseActivity, baseActivity, cid);
        ClubEventFragment tab02 = ClubEventFragment.newInterest(baseActivity, baseActivity, cid);
        // The member list is a web page whose URL carries cid as a query parameter.
        WebViwFragment tab04 = WebViwFragment.newInterest(baseActivity, baseActivity, "http://app.sportsite.example/?rm=AppData&rc=Sportclub&ra=memberlist&cid=" + cid, null, null);
        mFragments.put(0, tab01);
        mFragments.put(1, tab02);
        mFragments.put(2, tab04);

        // FragmentPagerAdapter keeps the fragments it has created in the fragment manager, so
        // getItem is called only for positions that have not yet been added.
        mAdpter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(mAdpter);
    }

    private void initEvent() {
        // Tab ids map to pager positions 0, 1 and 2. The club_tab_four button drives position 2.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.club_tab_one:
                        mViewPager.setCurrentItem(0, true);
                        break;
                    case R.id.club_tab_two:
                        mViewPager.setCurrentItem(1, true);
                        break;
                    case R.id.club_tab_four:
                        mViewPager.setCurrentItem(2, true);
                        break;
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same mapping as the tab listener. Checking a button here fires
                // onCheckedChanged, which sets the pager to the same item again, so the two never
                // disagree.
                switch (position) {
                    case 0:
                        mGroup.check(R.id.club_tab_one);
                        break;
                    case 1:
                        mGroup.check(R.id.club_tab_two);
                        break;
                    case 2:
                        mGroup.check(R.id.club_tab_four);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.topbor_right_image) {
            // After the first successful fetch, later taps reuse the cached shareData with no
            // request.
            if (shareData != null) {
                //显示分享的对话框
                shareUtil.showShare(baseActivity, "all", shareData.getContent(), shareData.getImage(), shareData.getTitle(),shareData.getUrl(),shareData.getDescription());
            } else {
                showLoadingDialog();
                // The reply lands in success() under CLUB_SHARE.
                httpRequest.shareClub(HttpRequestCode.CLUB_SHARE, cid, this);
            }
        }
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.CLUB_SHARE) {
            try {
                // If parsing throws, shareData keeps its old value. If parsing yields null, the
                // call that follows throws. Either way the next tap requests the data again.
                shareData = JSONObject.parseObject(result, shareData.class);
                //显示分享的对话框
                shareUtil.showShare(baseActivity, "all", shareData.getContent(), shareData.getImage(), shareData.getTitle(),shareData.getUrl(),shareData.getDescription());
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Errors from any request code end in the same toast.
        dismissLoadingDialog();
        showShortToast("" + errMessage);
    }
}

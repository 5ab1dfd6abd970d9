/*
 * Shows the user's video cache as two pager pages: downloaded videos at index 0 and in-progress
 * downloads at index 1, switched by the two tab layouts. positionNew records the selected page and
 * decides which fragment the title bar's edit button acts on. At startup, the download list from
 * the SDK's DownloadCenter decides which page opens first. The downloading fragment reports its
 * count back through the DownListener callbacks to fill the badge beside its tab.
 */
package com.pribero.aipingke.activity.me.video;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.HomeFragmentAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.me.MyLeDownloadInfo;
import com.pribero.aipingke.myinterface.DownListener;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.TitleBarView;
import com.pribero.aipingke.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 我的缓存
 */
public class ActMainMyDownloadVideo extends BaseActivity implements DownListener {
    private MyViewPager mViewPager;
    private TextView mTvHaveDownloaded;
    private TextView mTvDownloading;
    private TextView mTvDownloadingNum;
    private View mVHaveDownloaded;
    private View mVDownloading;
    private HomeFragmentAdapter mHomeFragmentAdapter;
    /**
     * Filled in initData in pager order: the downloaded fragment first (index 0) and the
     * downloading fragment second (index 1). setCurrentItem and positionNew rely on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentHaveDownloaded fragmentHaveDownloaded;
    private FragmentDownloading fragmentDownloading;
    private int grayText;
    private int greenText;
    /**
     * Selected page, 0 or 1. Tab clicks and initDownloadData set it, and the two edit-label
     * methods read it.
     */
    private int positionNew;
    private LinearLayout mLlHaveDownloaded;
    private LinearLayout mLlDownloading;
    private DownloadCenter mDownloadCenter;
    private TitleBarView mTitleBar;
    /**
     * Starts this screen from the given context with no extras.
     */
    public static void startActMainMyDownloadVideo(Context activity){
        Intent intent = new Intent(activity, ActMainMyDownloadVideo.class);
        activity.startActivity(intent);
    }
    @Override
    public int setlayoutResID() {
        return R.layout.activity_download;
    }

    @Override
    public void initView() {
        mTvHaveDownloaded = (TextView) findViewById(R.id.tv_have_downloaded);
        mTvDownloading = (TextView) findViewById(R.id.tv_downloading);
        mTvDownloadingNum = (TextView) findViewById(R.id.tv_downloading_num);
        mVHaveDownloaded = findViewById(R.id.v_downloaded);
        mVDownloading = findViewById(R.id.v_downloading);
        mLlHaveDownloaded = (LinearLayout) findViewById(R.id.ll_have_downloaded);
        mLlDownloading = (LinearLayout) findViewById(R.id.ll_downloading);
        mViewPager = (MyViewPager) findViewById(R.id.pager_home);
        grayText=getResources().getColor(R.color.news_title);
        greenText=getResources().getColor(R.color.green);
        mTitleBar=new TitleBarView(baseActivity);
        mTitleBar.setTitle("我的缓存");
        mViewPager.setScrollble(false);
        mDownloadCenter=DownloadCenter.getInstances(mContext);
        initEvent();
    }

    @Override
    public void initData() {
        fragmentDownloading = FragmentDownloading.newInterest(baseActivity,mContext);
        // Only the downloading fragment gets this activity as its listener, so downNum and the
        // other callbacks can only come from that page.
        fragmentDownloading.setListener(this);
        fragmentHaveDownloaded = FragmentHaveDownloaded.newInterest(baseActivity,mContext);
        fragments.add(fragmentHaveDownloaded);
        fragments.add(fragmentDownloading);
        mHomeFragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), mContext, fragments ,null,null);
        mViewPager.setAdapter(mHomeFragmentAdapter);
        // Runs after the adapter is attached because it moves the pager to its first page.
        initDownloadData();
    }
    private void initEvent(){
        mLlHaveDownloaded.setOnClickListener(this);
        mLlDownloading.setOnClickListener(this);
        mTitleBar.setRight("编辑",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataOpen();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_have_downloaded:
                positionNew = 0;
                // Tab clicks pass true so the edit label is refreshed for the page just selected.
                setCurrentItem(positionNew,true);
                break;
            case R.id.ll_downloading:
                positionNew = 1;
                setCurrentItem(positionNew,true);
                break;
        }
    }
    /**
     * Moves the pager and recolours the tab pair: green text and a visible indicator for the
     * chosen tab, gray text and an invisible indicator for the other. An item other than 0 or 1
     * only moves the pager.
     */
    private void setCurrentItem(int item,boolean isUpdata) {
        mViewPager.setCurrentItem(item);
        switch (item) {
            case 0:
                mTvHaveDownloaded.setTextColor(greenText);
                mVHaveDownloaded.setVisibility(View.VISIBLE);
                mTvDownloading.setTextColor(grayText);
                mVDownloading.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mTvHaveDownloaded.setTextColor(grayText);
                mVHaveDownloaded.setVisibility(View.INVISIBLE);
                mTvDownloading.setTextColor(greenText);
                mVDownloading.setVisibility(View.VISIBLE);
                break;
        }
        if (isUpdata){
            updataTitleOpen();
        }
    }
    /**
     * Edit button handler. The label is chosen from isOpen() read before setOpen() is called, so a
     * page that reports closed gets 取消 and one that reports open gets 编辑. Only then is the
     * fragment's setOpen() called.
     */
    private void updataOpen(){
        if (positionNew==0){
            boolean isOpen=fragmentHaveDownloaded.isOpen();
            mTitleBar.setRight(!isOpen?"取消":"编辑");
            fragmentHaveDownloaded.setOpen();
        }else if (positionNew==1){
            boolean isOpen=fragmentDownloading.isOpen();
            mTitleBar.setRight(!isOpen?"取消":"编辑");
            fragmentDownloading.setOpen();
        }
    }
    /**
     * Unlike updataOpen, this follows the page's current isOpen() without calling setOpen().
     * Switching tabs therefore shows 取消 only where that page already reports open.
     */
    private void updataTitleOpen(){
        if (positionNew==0){
            boolean isOpen=fragmentHaveDownloaded.isOpen();
            mTitleBar.setRight(isOpen?"取消":"编辑");
        }else if (positionNew==1){
            boolean isOpen=fragmentDownloading.isOpen();
            mTitleBar.setRight(isOpen?"取消":"编辑");
        }
    }
    @Override
    public void pause(LeDownloadInfo videoItem) {

    }

    @Override
    public void delete(LeDownloadInfo videoItem) {

    }

    @Override
    public void downNum(int i) {
        // A count of zero or below hides the badge, and INVISIBLE keeps its space in the layout.
        // For example, 3 shows "(3)".
        if (i<=0){
            mTvDownloadingNum.setVisibility(View.INVISIBLE);
        }else{
            mTvDownloadingNum.setVisibility(View.VISIBLE);
            mTvDownloadingNum.setText("(" + i + ")");
        }
    }

    @Override
    public void smoothOpenMenu(int position) {

    }

    /**
     * Picks the start page. An item counts only when its download state is neither 3 nor 7; one or
     * more such items opens page 1, while none, or a null or empty list, opens page 0. For
     * example, states [3, 7] give page 0 and [3, 1] give page 1. Passing false skips the title
     * refresh.
     */
    private void initDownloadData(){
        List<MyLeDownloadInfo> mDownloadInfos = new ArrayList<MyLeDownloadInfo>();
        List<LeDownloadInfo> mNowDownloadInfos = mDownloadCenter.getDownloadInfoList();
        if (mNowDownloadInfos!=null&&mNowDownloadInfos.size()>0){
            for (LeDownloadInfo leDownloadInfo:mNowDownloadInfos){
                // The wrapped list is only checked for emptiness here and is not passed on to
                // either fragment.
                MyLeDownloadInfo myLeDownloadInfo=new MyLeDownloadInfo(leDownloadInfo);
                if (leDownloadInfo.getDownloadState()!=3&&leDownloadInfo.getDownloadState()!=7){
                    mDownloadInfos.add(myLeDownloadInfo);
                }
            }
        }
        if (!AppUtil.isEmpty(mDownloadInfos)){
            positionNew = 1;
            setCurrentItem(positionNew,false);
        }else{
            positionNew = 0;
            setCurrentItem(positionNew,false);
        }
    }
}

/*
 * Shows a channel's video home in a pull-to-refresh scroll view whose single container is rebuilt
 * on every result. The container holds the search bar, a slide banner taken from the first group's
 * specials, and then one grid per video group. initData and pull-to-refresh both call httpData;
 * success parses a JSON array, saves it under a title-based key and calls showUi, while a failure
 * coded "600" rebuilds the screen from that saved copy. The banner slides only while the page is
 * resumed and visible.
 */
package com.pribero.aipingke.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.ObservableScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshObservableScrollView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.classification.ActClassification;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.model.video.HomeVideoEntity;
import com.pribero.aipingke.model.video.VideoSpecial;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.view.AdveViewPager;
import com.pribero.aipingke.view.GeneralVerticalGridView;
import com.pribero.aipingke.view.HomeSearchView;
import com.pribero.aipingke.view.LoadFailView;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief:视频
 */
@SuppressLint("ValidFragment")
public class VideoFragment extends BaseFragment implements HttpUtils.HttpCallBackListener {

    private LoadFailView loadFailView;


    private PullToRefreshObservableScrollView mListView;
    private HomeSearchView mViewSearch;

    private AdveViewPager adveViewPager;
    private LinearLayout mContainer;
    private GeneralVerticalGridView mGridView;
    private HttpRequest httpRequest;
    private List<HomeVideoEntity> mHomeVideoList;
    private int page = 1;
    private ObservableScrollView mScrollView;
    /**
     * Specials of the first group, fed to the banner; replaced on each rebuild.
     */
    private ArrayList<VideoSpecial> slideImageList = new ArrayList<>();
    /**
     * Each grid built by showUi is appended here; removing views from the container does not
     * remove them from this list.
     */
    private List<GeneralVerticalGridView> mGridList = new ArrayList<>();
    private int num = 0;

    public VideoFragment() {
    }

    public VideoFragment(Activity activity, Context context) {
        super(activity, context);
    }

    /**
     * Creates and returns a new instance; each call makes a separate one.
     * It also logs the url, and Log.e does not accept a null message.
     */
    public static VideoFragment newInterest(Activity activity, Context context, String url, String title, String id) {
        VideoFragment videoFragment = new VideoFragment(activity, context);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("id", id);
        Log.e(" url->",url);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_video;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers visibility changes that arrive before initViews has created the
        // banner.
        if (getUserVisibleHint()) {
            if (null != adveViewPager)
                adveViewPager.setIsslide(true);

        } else {
            if (null != adveViewPager)
                adveViewPager.setIsslide(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adveViewPager)
            adveViewPager.setIsslide(true);

    }

    @Override
    protected void initViews() {
        Log.e(" initViews->", "initViews");
        loadFailView = new LoadFailView(mView, mActivity);
        mListView = (PullToRefreshObservableScrollView) findViewById(R.id.sv_video);

        mViewSearch = new HomeSearchView(mContext);

        // A ScrollView accepts one direct child, so all content goes into mContainer, which showUi
        // refills.
        mScrollView = mListView.getRefreshableView();
        mContainer = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_container_layout, null);
        mScrollView.addView(mContainer);
        adveViewPager = new AdveViewPager(mContext);
        refresh();
    }

    @Override
    protected void initEvents() {
        // The failed view's retry control sends the same request again.
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
    }

    private final static int SEARCH_HIDE = 40;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Search opens ActSearch; the class button opens ActClassification with class_type 0
            // and this channel's title.
            case R.id.tv_search:
//                搜索
                startActivity(mContext,ActSearch.class,null);
                break;
            case R.id.tv_class:
//              分类
                Bundle bundle = new Bundle();
                bundle.putInt("class_type", 0);
                bundle.putString("title", getTitle());
                startActivity(mContext, ActClassification.class, bundle);

                break;
        }
    }

    @Override
    protected void initData() {
        Log.e(" initData->", "initData");
        // httpData depends on this object, which is created here rather than in initViews.
        httpRequest = new HttpRequest(mContext);
        page = 1;
        loadFailView.loadStart();
        httpData();
    }

    private void httpData() {
        // Unlike the headline list, this screen loads one page only; page is always 1.
        httpRequest.homeVideo(HttpRequestCode.HTTP_HOME_VIDEO_REQUEST, getUrl(), page + "", times+"", this);
    }

    /**
     * Counts responses whose parsing began, and is sent with each request.
     */
    private int times = 0;

    @Override
    public void success(int httpResultCode, String result) {
        if (httpResultCode == HttpRequestCode.HTTP_HOME_VIDEO_REQUEST) {
            // The pull indicator closes for every response to this request, even an empty one,
            // which leaves the screen unchanged.
            mListView.onRefreshComplete();
            if (!TextUtils.isEmpty(result)) {
                try {
                    // Incremented before parsing, so a body that fails to parse still counts.
                    times++;
                    mHomeVideoList = JSONArray.parseArray(result, HomeVideoEntity.class);
                    // Saved only after a successful parse, under the title and Fragment.getId(),
                    // the same key fail reads for error 600; a parse error only shows a toast.
                    SharedPreUtil.saveString(mContext,getTitle()+ "_"+getId(),result);
                    showUi();
                } catch (Exception e) {
                    showShortToast(mContext, R.string.data_err);
                }
            }
        }
    }

    private void showUi() {
        // Clearing and refilling on each result keeps refreshes from stacking views; the search
        // bar always comes first.
        mContainer.removeAllViews();
        mContainer.addView(mViewSearch);
        mViewSearch.setSearch(getTitle(), 0);


        if (null != mHomeVideoList && mHomeVideoList.size() > 0) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and this one params object is shared by
            // every grid.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            AppUtil.dip2px(mContext, 20);
            for (int i = 0; i < mHomeVideoList.size(); i++) {

                final HomeVideoEntity groupContiner = mHomeVideoList.get(i);

                // Only the first group supplies the banner, placed above its grid when it has
                // specials; every group, the first included, still gets its own grid.
                if (i == 0) {
                    slideImageList = groupContiner.getSpecial();
                    if (null != slideImageList && slideImageList.size() > 0) {
                        mContainer.addView(adveViewPager);
                        adveViewPager.setAdapter(slideImageList);
                    }
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
                mGridView = new GeneralVerticalGridView(mContext);
                mGridView.setMediaList(groupContiner);
                // Each grid receives its group, the group's specials and its index in the list.
                mGridView.setDatas(groupContiner, true, groupContiner.getSpecial(), i);
                mGridView.setLayoutParams(params);
                mContainer.addView(mGridView);
                mGridList.add(mGridView);
            }

            loadFailView.loadCancle();
        } else {
            loadFailView.noData("暂无视频");
        }
    }

    private String getUrl() {
        return getArguments().getString("url");
    }

    private String getTitle() {
        return getArguments().getString("title");
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // Handles failures for any request code: "600" rebuilds from the saved JSON, and every
        // other code shows the server's message and the failed view.
        mListView.onRefreshComplete();
        if ("600".equals(errcode)) {
            String result = SharedPreUtil.getStringData(mContext,getTitle()+ "_"+getId());
            if (!TextUtils.isEmpty(result)) {
                try {
                    mHomeVideoList = JSONArray.parseArray(result, HomeVideoEntity.class);
                    showUi();
                } catch (Exception e) {
                    showShortToast(mContext, R.string.data_err);
                    loadFailView.loadFail();
                }
            } else {
                loadFailView.loadFail();
            }
        } else {
            showLongToast(mContext,errMessage);
            loadFailView.loadFail();
        }

    }


    private Handler mHandler = new Handler();
    private int scrolledDistance = 0;
    private boolean searchVisible = true;

    private void refresh() {
        // Pull-to-refresh sends the same single-page request again and updates the last-updated
        // label.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(AppUtil.getUpdataTime(mActivity));
                page = 1;
                httpData();

            }
        });
    }

    public void slideTop() {
        try {
            if (null != mScrollView) {
                // fullScroll with FOCUS_UP jumps the scroll view to its top.
                mScrollView.fullScroll(View.FOCUS_UP);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner sliding while the fragment is paused; onResume starts it again.
        if (null != adveViewPager)
            adveViewPager.setIsslide(false);
    }
}

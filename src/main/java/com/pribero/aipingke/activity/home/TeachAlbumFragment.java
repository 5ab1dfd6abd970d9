/*
 * Shows a two-column grid of video items that supports pull-to-refresh and has a footer view for
 * retrying. initViews builds the grid, its spacing and adapter, and refresh registers the
 * pull-down and end-of-list callbacks. Every load path goes through httpData: initData, pull-down,
 * reaching the last item and the footer's retry. These paths share the page field, where 1
 * restarts from the first page and 0 stops further loads on scrolling.
 */
package com.pribero.aipingke.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.MoreVideoAdapter;
import com.pribero.aipingke.base.BaseFragment;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.view.ListFooterView;

/**
 * 教学专辑
 */
@SuppressLint("ValidFragment")
public class TeachAlbumFragment extends BaseFragment implements ListFooterView.ListFooterListener {
    private PullToRefreshGridView mPGridView;
    private GridViewWithHeaderAndFooter mFooter;
    private ListFooterView footerView;
    /**
     * 1 means start from the first page; 0 makes onLastItemVisible skip loading.
     */
    private int page = 1;
    private MoreVideoAdapter mMoreVideoAdapter;
    private int imgPadding;
    private HttpRequest httpRequest;

    public TeachAlbumFragment() {
    }

    public TeachAlbumFragment(Activity mActivity,
                               Context mContext) {
        super(mActivity, mContext);
    }

    public static TeachAlbumFragment newInterest(Activity mActivity,
                                                  Context mContext) {
        return new TeachAlbumFragment(mActivity, mContext);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_teach_album;
    }

    @Override
    protected void initViews() {
        mPGridView = (PullToRefreshGridView) findViewById(R.id.pgv_more_video);
        // The footer and layout settings go on the inner grid, not on the pull-to-refresh wrapper.
        mFooter = mPGridView.getRefreshableView();
        footerView = new ListFooterView(mContext);
        mFooter.addFooterView(footerView);
        footerView.setFooterListener(this);
        // The same pixel value sets both grid spacings and is also passed to the adapter.
        imgPadding = mContext.getResources().getDimensionPixelSize(R.dimen.margin_ten);
        mFooter.setNumColumns(2);
        mFooter.setVerticalSpacing(imgPadding);
        mFooter.setHorizontalSpacing(imgPadding);
        mMoreVideoAdapter = new MoreVideoAdapter(mContext, R.layout.item_video_gridview,
                imgPadding, 1);
        mPGridView.setAdapter(mMoreVideoAdapter);
        // refresh only registers listeners and does not start a load itself.
        refresh();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        httpRequest = new HttpRequest(mContext);
        page = 1;
        httpData();

    }

    private void httpData() {
    }


    @Override
    public void footerFail() {
        httpData();
    }

    // 下拉刷新，上拉加载更多
    private void refresh() {
        mPGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // Stamps the pull header with the current update time, then resets page to 1
                // before reloading.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        AppUtil.getUpdataTime(mActivity));
                page = 1;
                httpData();
            }
        });

        mPGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A page of 0 blocks loading at the end of the list, while a pull-down always sets
                // it back to 1 and reloads.
                if (page != 0) {
                    httpData();
                }
            }
        });
    }

}

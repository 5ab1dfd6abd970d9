/*
 * Shows one video album as a two-column grid of videos topped by a header card (image, title,
 * speaker, description) and a share button. startAction passes the album id and a provisional
 * title; initView builds the views and registers the pull-to-refresh, last-item and retry
 * listeners; initData creates the HttpRequest and asks for page 1. Every listener goes through
 * httpData, and success or fail then updates the adapter, the footer, the load-fail view and the
 * shared page counter. The counter decides whether a response replaces the grid or appends to it,
 * and whether scrolling may fetch more.
 */
package com.pribero.aipingke.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.MoreVideoAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.AlbumBaseInfo;
import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.TeachAlbumEntity;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.image.ImageLoadOptions;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.LoadFailView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;

/**
 * describe :视频中专辑详情
 */
public class ActTeachAlbumDetail extends BaseActivity implements ListFooterView.ListFooterListener, HttpUtils.HttpCallBackListener {
    /**
     * Album id read from the "newsId" extra in initView and sent with every page request.
     */
    private String id;
    private HttpRequest httpRequest;
    private PullToRefreshGridView mPGridView;
    /**
     * The same grid as gridViewWithHeaderAndFooter in initView; it gets the column count and the
     * album header card.
     */
    private GridViewWithHeaderAndFooter mFooter;
    private MoreVideoAdapter mMoreVideoAdapter;
    private ArrayList<News> moreList;
    /**
     * Next page to request: 1 means a fresh load that replaces the grid and fills the header,
     * higher values append, and 0 marks that the last page has arrived so scrolling stops
     * fetching.
     */
    private int page = 1;
    private ListFooterView footerView;
    private Context mContext;
    private LoadFailView loadFailView;
    private View mVTeachCard;
    private ImageView mIvimg;
    private TextView mTvDescription;
    /**
     * Header data kept from the first page by showUi; the share button does nothing while it is
     * null.
     */
    private AlbumBaseInfo baseInfo;
    private TitleBarView titleBarView;
   //标题
    private String title;
    private TextView mTvTitle;
    private TextView mTvAuthor;

    /**
     * 跳转该界面Action
     *
     * @param context
     */
    public static void startAction(Context context, String id,String title) {
        // initView reads these extras back; the title shows in the title bar until the first page
        // replaces it with the server's album title.
        Intent actionIntent = new Intent(context, ActTeachAlbumDetail.class);
        actionIntent.putExtra("newsId", id);
        actionIntent.putExtra("title",title);

        context.startActivity(actionIntent);
    }

    @Override
    public int setlayoutResID() {
        // Points mContext at this activity; the footer, adapter and HttpRequest are all built with
        // it, so it must be set before initView and initData use it.
        mContext = this;
        return R.layout.activity_teach_album_detail;
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("newsId");
title = getIntent().getStringExtra("title");
        titleBarView = new TitleBarView(baseActivity);
        titleBarView.setTitle(title);
        mPGridView = (PullToRefreshGridView) findViewById(R.id.pl_album_detail);
        mFooter = mPGridView.getRefreshableView();
        // Inflated with no parent, then added below as the grid header so the album card scrolls
        // above the first row of videos.
        mVTeachCard = getLayoutInflater().inflate(R.layout.include_teach_album_card, null);
        loadFailView = new LoadFailView(this);
        mIvimg = (ImageView) mVTeachCard.findViewById(R.id.iv_image);
        mTvDescription = (TextView) mVTeachCard.findViewById(R.id.tv_description);
        mTvTitle= (TextView) mVTeachCard.findViewById(R.id.tv_title);
        mTvAuthor= (TextView) mVTeachCard.findViewById(R.id.tv_author);
        footerView = new ListFooterView(mContext);
        footerView.setFooterListener(this);
        GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter = mPGridView.getRefreshableView();
        // The footer shows the load-more state, which success and fail switch between more, none,
        // empty and failed.
        gridViewWithHeaderAndFooter.addFooterView(footerView);
        // Pixel size of margin_ten, passed to the adapter together with the column count 2, which
        // matches setNumColumns(2).
        int imgPadding = mContext.getResources().getDimensionPixelSize(R.dimen.margin_ten);
        mFooter.setNumColumns(2);
        mFooter.addHeaderView(mVTeachCard);
        mMoreVideoAdapter = new MoreVideoAdapter(mContext, R.layout.item_video_gridview, imgPadding, 2);
        mPGridView.setAdapter(mMoreVideoAdapter);
        refresh();
        // Retry re-requests whatever page is current; after a page-1 failure page is still 1, so
        // the screen reloads from the start.
        loadFailView.refresh(new LoadFailView.LoadRefreshLister() {
            @Override
            public void refresh() {
                httpData();
            }
        });
        titleBarView.setRightImage(R.drawable.top_share_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseInfo != null) {

                    // Shares the album using the description, image, title and url saved from the
                    // first page.
                    shareUtil.showShare(ActTeachAlbumDetail.this, "all", baseInfo.getDescription(), baseInfo.getImage(), baseInfo.getTitle(), baseInfo.getUrl(), baseInfo.getDescription());
                }
            }
        });
    }

    @Override
    public void initData() {
        httpRequest = new HttpRequest(mContext);
        // Resetting to 1 makes the first response replace the adapter data and fill the header
        // card.
        page = 1;
        httpData();
    }

    /**
     * Requests the current page for this album; the answer arrives in success or fail under
     * HTTP_VIDEOSPECIAL_DETAIL_REQUEST. It needs httpRequest from initData, so the listeners and
     * retry can only request after that has run.
     */
    private void httpData() {
        // The album id goes out as an "id=" query parameter.
        httpRequest.moreVideo(HttpRequestCode.HTTP_VIDEOSPECIAL_DETAIL_REQUEST, "/AppData/Tech/videoSpecialDetail/", page + "", "id=" + id, "", this);
    }

    private void refresh() {
        mPGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                long timeMillis = System.currentTimeMillis();
                // Stamps the pull header with the current time in MM-dd HH:mm form before page 1
                // is reloaded.
                String updataTime = "上次刷新时间： " + AppUtil.long2Date(timeMillis + "", "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(updataTime);
                page = 1;
                //重新请求数据
                httpData();
            }
        });
        mPGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // page 为 0 表示已无更多数据
                if (page != 0) {
                    // Here page already holds the next page number set by success.
                    httpData();
                }
            }
        });
    }

    @Override
    public void footerFail() {

    }

    @Override
    public void success(int httpResultCode, String result) {
        switch (httpResultCode) {
            case HttpRequestCode.HTTP_VIDEOSPECIAL_DETAIL_REQUEST:
                // An empty body skips all handling, so the adapter, page and pull indicator stay
                // as they are.
                boolean empty = TextUtils.isEmpty(result);
                try {
                    if (!empty) {
                        TeachAlbumEntity moreViedoEntity = JSON.parseObject(result, TeachAlbumEntity.class);
                        moreList = moreViedoEntity.getVideoList();
                        PageEntity pageEntity = moreViedoEntity.getPage();
                        // Page 1 replaces the adapter data, ends the pull animation and fills the
                        // header; later pages only append.
                        if (page == 1) {
                            mMoreVideoAdapter.addFirst(moreList);
                            mPGridView.onRefreshComplete();
                            showUi(moreViedoEntity.getBaseInfo());
                        } else {
                            mMoreVideoAdapter.addMore(moreList);
                        }
                        // Example: curpage 1 of pagetotal 3 moves page to 2 and the footer offers
                        // more; curpage 3 of 3 sets page to 0, the footer shows the end and
                        // onLastItemVisible stops requesting.
                        if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                            page++;
                            footerView.hasMoreData();
                        } else {
                            page = 0;
                            footerView.noMoreData();
                        }
                        // A total below 1 shows the empty state on both the load-fail view and the
                        // footer; otherwise the load-fail overlay is dismissed.
                        if (pageEntity.getTotal() < 1) {
                            loadFailView.noData("暂无交易明细");
                            footerView.noData();
                        } else {
                            loadFailView.loadCancle();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure or null field, such as a missing page object, lands here:
                    // the data_err toast shows, the pull and load-fail views are cleared, and page
                    // keeps its value.
                    e.printStackTrace();
                    showShortToast(R.string.data_err);
                    mPGridView.onRefreshComplete();
                    loadFailView.loadCancle();
                }
                break;
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        // The server message is toasted before the request code is checked.
        showShortToast(errMessage);
        switch (httpResultCode) {
            case HttpRequestCode.HTTP_VIDEOSPECIAL_DETAIL_REQUEST:
                mPGridView.onRefreshComplete();
                // A failed first page shows the full load-fail view, whose retry calls httpData; a
                // failed later page only marks the footer, and page is unchanged, so the next
                // scroll to the end asks for the same page again.
                if (page == 1) {
                    loadFailView.loadFail();
                    footerView.noData();
                } else {
                    footerView.addDataFail();
                }
                break;
        }
    }

    private void showUi(AlbumBaseInfo baseInfo) {
    // A null baseInfo leaves the header, the title bar and the saved share data untouched.
    if(baseInfo!=null){
        // The speaker line is only written when non-empty, so a reload with no speakers keeps any
        // earlier text.
        if(!TextUtils.isEmpty(baseInfo.getSpeakerList())){
            mTvAuthor.setText("主讲:"+baseInfo.getSpeakerList());
        }
        this.baseInfo =baseInfo;
        // The image is a third of (screen width from AppUtil.getWidth minus 20) wide at 4:3. For
        // example, 1080 gives (1080-20)/3 = 353 wide and 353*3/4 = 264 tall.
        int imgWidth = (AppUtil.getWidth(mContext)-20)/3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth,imgWidth*3/4);
        mIvimg.setLayoutParams(layoutParams);
        mTvTitle.setText(baseInfo.getTitle());
        // Replaces the title passed through the intent with the server's album title.
        titleBarView.setTitle(baseInfo.getTitle());
        if(!TextUtils.isEmpty(baseInfo.getDescription())){
            mTvDescription.setText("简介:"+baseInfo.getDescription());
        }
        else{
            mTvDescription.setText("简介:"+"暂无简介");

        }
        // Loads the album image into the resized view with the shared display options.
        ImageLoader.getInstance().displayImage(baseInfo.getImage(),mIvimg, ImageLoadOptions.getImgOptions());
    }
    }
    }

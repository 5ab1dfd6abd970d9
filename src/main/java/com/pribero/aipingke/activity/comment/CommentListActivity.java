/*
 * Shows the comments for one article, named by the id and table in the launching intent, in a
 * pull-to-refresh list with a paging footer, and lets the user favourite, share or write a
 * comment. initView wires the views and listeners and initData fires the first page request, whose
 * answer arrives in success. On the first page success builds sections of a hot header, hot
 * comments plus one ad entry, then a latest header and default comments; later pages are appended.
 * page, nextPage and isStartNet together decide when the next page is fetched, and collentType
 * holds the favourite state that is handed back to the caller through setResult. Comments
 * published elsewhere come back through onActivityResult and are inserted into the adapter without
 * a reload.
 */
package com.pribero.aipingke.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.R;
import com.pribero.aipingke.adapter.CommentListAdapter;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.model.CommentData;
import com.pribero.aipingke.model.CommentEntity;
import com.pribero.aipingke.model.NewsPictureImageEntity;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.shareData;
import com.pribero.aipingke.net.HttpRequest;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.shareUtil;
import com.pribero.aipingke.view.ListFooterView;
import com.pribero.aipingke.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 *
 */
public class CommentListActivity extends BaseActivity implements ListFooterView.ListFooterListener, HttpUtils.HttpCallBackListener {

    /**
     * Extra key under which the favourite id, or "0" after removal, is put in the result intent.
     */
    public static final String COMMENT_TYPE = "commentType";
    private TitleBarView barView;
    private ListFooterView footerView;
    private PullToRefreshListView mListview;
    /**
     * 1-based number of the page to request next; 0 means the last page has been loaded and stops
     * the last-item listener from loading more.
     */
    private int page = 1;
    private HttpRequest httpRequest;
    private CommentListAdapter commentAdapter;
    private String id;
    private ImageView share, collect;
    private TextView txComment;

    private String table;
    private List<CommentEntity> comments = new ArrayList<>();
    /**
     * 0 means not favourited; any other value is the favourite id that the remove request sends
     * back.
     */
    private int collentType;
    /**
     * Paging token from the server's page entity, sent with the next request; it is null for the
     * very first request.
     */
    private String nextPage;
    /**
     * Stops repeated loads while the last item stays visible: cleared when a load starts and set
     * again only when a response reports more pages.
     */
    private boolean isStartNet = true;

    /**
     * Hot holds page-1 hot comments plus an ad entry; Default gathers default comments across
     * responses and is cleared only when page is 1.
     */
    private List<CommentEntity> Hot = new ArrayList<>();
    private List<CommentEntity> Default = new ArrayList<>();
    private List<NewsPictureImageEntity> ads;
    private shareData shareData;

    public static final int COMMENT_REQUESTCODE = 2001;
    public static final int COMMENT_RESULTCODE = 2001;

    public CommentListActivity() {
    }

    /**
     * @param context baseActivity
     * @param table   表名
     * @param id      文章id
     */
    public static void startAction(Context context, String table, String id) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("table", table);
        ((FragmentActivity) context).startActivityForResult(intent, COMMENT_REQUESTCODE);
    }

    @Override
    public int setlayoutResID() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initView() {
        // Must run first, because id and table are handed to the adapter further down.
        getIntentData();
        barView = new TitleBarView(baseActivity);
        mListview = (PullToRefreshListView) findViewById(R.id.comment_list);
        txComment = (TextView) findViewById(R.id.news_detail_comment);
        share = (ImageView) findViewById(R.id.news_detail_share);
        collect = (ImageView) findViewById(R.id.news_detail_collect);
        collect.setOnClickListener(baseActivity);
        share.setOnClickListener(this);
        txComment.setOnClickListener(this);
        ListView listView = mListview.getRefreshableView();
        footerView = new ListFooterView(baseActivity);
        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        listView.addFooterView(footerView);
        footerView.setFooterListener(this);
        commentAdapter = new CommentListAdapter(this);
        mListview.setAdapter(commentAdapter);
        page = 1;
        commentAdapter.setInfoId(id);
        commentAdapter.setTable(table);
        // Only registers the listeners; the first load happens in initData, where httpRequest is
        // created.
        refresh();

    }

    @Override
    public void initData() {
        httpRequest = new HttpRequest(baseActivity);
        showLoadingDialog();
        httpData();

    }

    @Override
    public void footerFail() {
        // Retries the same page with the same nextPage token after the footer reported a failure.
        httpData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        table = intent.getStringExtra("table");
    }

    private void httpData() {

        // page goes to the server as a string; on the first call nextPage is still null.
        httpRequest.commentList(HttpRequestCode.COMMENT_LIST, nextPage, id, table, "" + page, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.news_detail_collect:
                showLoadingDialog();
                // With no favourite the add request sends an empty id; otherwise the stored
                // favourite id is sent for removal.
                if (collentType == 0) {
                    httpRequest.favorites(HttpRequestCode.FAVORITES_CODE_ADD, "add", "", id, table, CommentListActivity.this);
                } else {
                    httpRequest.favorites(HttpRequestCode.FAVORITES_CODE_REMOVE, "remove", ""
                            + collentType, id, table, CommentListActivity.this);
                }
                break;
            case R.id.news_detail_share:
                if (shareData != null) {
                    shareUtil.showShare(this, "all", shareData.content, shareData.image, shareData.title,
                            shareData.url, shareData.description);
                } else {
                    showShortToast("无分享信息");
                }
                break;
            case R.id.news_detail_comment:
                // Request code 1002 routes the published comment to case 1002 in onActivityResult;
                // the empty parent id makes it a top-level comment.
                CommentPublishActivity.startAction(baseActivity, 1002, "写评论", id, table, "");
                break;
            default:
                break;
        }
    }

    private void refresh() {
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                long time = System.currentTimeMillis();
                String t = "上次刷新时间： " + AppUtil.long2Date("" + time, "MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
                // Setting page to 1 makes success rebuild Hot, shareData and the whole list.
                page = 1;
                httpData();
            }
        });
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // page 0 means no pages remain; isStartNet is false while a load is in flight, so
                // one visible last item triggers one request.
                if (page != 0 && isStartNet) {
                    httpData();
                    isStartNet = false;
                }
            }
        });
    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissLoadingDialog();
        if (httpResultCode == HttpRequestCode.COMMENT_LIST) {
            mListview.onRefreshComplete();
            if (result != null) {
                try {
                    CommentData comments = JSONObject.parseObject(result, CommentData.class);
                    // page still holds the requested number here, because it is only incremented
                    // after parsing.
                    if (page == 1) {
                        shareData = comments.getShare();
                        Hot.clear();
                        Default.clear();

                        if (!AppUtil.isEmpty(comments.getList().getHot()))
                            Hot.addAll(comments.getList().getHot());

                        // Only the first ad is shown, as a type-2 entry appended after the hot
                        // comments.
                        if (!AppUtil.isEmpty(comments.getAd())) {
                            ads = comments.getAd();
                            CommentEntity commentEntity = new CommentEntity();
                            commentEntity.setType(2);
                            commentEntity.setAds(ads.get(0));
                            Hot.add(commentEntity);
                        }


                    }
                    if (!AppUtil.isEmpty(comments.getList().getDefault()))
                        Default.addAll(comments.getList().getDefault());

                    PageEntity pageEntity = comments.getPage();
                    // The list is rebuilt or extended according to the server's curpage, not the
                    // local page counter.
                    if (pageEntity.getCurpage() == 1) {
                        this.comments.clear();
                        // Type-1 entries are section headers; the hot header is always added, even
                        // when Hot is empty.
                        CommentEntity commentEntityHot = new CommentEntity();
                        commentEntityHot.setType(1);
                        commentEntityHot.setTitle("热门评论");
                        this.comments.add(commentEntityHot);
                        this.comments.addAll(Hot);
                        // The latest header appears only when default comments exist.
                        if(!AppUtil.isEmpty(Default)){
                            CommentEntity commentEntityDefault = new CommentEntity();
                            commentEntityDefault.setType(1);
                            commentEntityDefault.setTitle("最新评论");
                            this.comments.add(commentEntityDefault);
                            this.comments.addAll(Default);
                        }

                        commentAdapter.addFirst(this.comments);
                        barView.setRight1(comments.getCount() + "跟帖");

                        collentType = comments.getList().getIsFavorites();
                        if (collentType != 0) {
                            collect.setBackgroundResource(R.drawable.particulars_collect_selected_icon);
                        } else {
                            collect.setBackgroundResource(R.drawable.news_collect);
                        }
                    } else {
                        // Later pages hand the adapter just that response's default comments.
                        commentAdapter.addMore(comments.getList().getDefault());
                    }
                    // Example: curpage 2 of pagetotal 3 sets page to 3, stores the next token,
                    // shows more in the footer and re-enables loading; at curpage 3 of 3 page
                    // becomes 0 and the footer shows no more data.
                    if (pageEntity.getCurpage() < pageEntity.getPagetotal()) {
                        page++;
                        nextPage = pageEntity.getNext();
                        footerView.hasMoreData();
                        isStartNet = true;
                    } else {
                        footerView.noMoreData();
                        page = 0;
                    }
                } catch (Exception e) {
                    // Parse failures are only printed; the refresh indicator and loading dialog
                    // were already closed above.
                    e.printStackTrace();
                }
            }
        } else if (httpResultCode == HttpRequestCode.FAVORITES_CODE_ADD) {
            try {
                // The add response must be a JSON object whose favoritesID string parses as an
                // int; otherwise the catch shows the failure toast and collentType keeps its old
                // value.
                org.json.JSONObject json = new org.json.JSONObject(result);
                collentType = Integer.parseInt(json.getString("favoritesID"));
                collect.setBackgroundResource(R.drawable.particulars_collect_selected_icon);
                showShortToast("收藏成功");
                Intent intent = new Intent();
                intent.putExtra(COMMENT_TYPE, "" + collentType);
                // The caller receives the new favourite id; the remove branch below sends "0".
                setResult(COMMENT_RESULTCODE, intent);
            } catch (Exception e) {
                showShortToast("收藏失败");

            }
        } else if (httpResultCode == HttpRequestCode.FAVORITES_CODE_REMOVE) {
            collentType = 0;
            collect.setBackgroundResource(R.drawable.news_collect);
            showShortToast("取消收藏成功");
            Intent intent = new Intent();
            intent.putExtra(COMMENT_TYPE, "" + collentType);
            setResult(COMMENT_RESULTCODE, intent);
        }
    }

    @Override
    public void fail(int httpResultCode, String errcode, String errMessage) {
        dismissLoadingDialog();
        mListview.onRefreshComplete();
        showShortToast(errMessage);
        // Every failure, including favourite requests, puts the footer into its failed state,
        // whose retry leads back to footerFail.
        footerView.addDataFail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:
                if (resultCode == 1108) {
                    try {
                        // Case 1001 is a reply to the comment at the adapter's static position;
                        // the reply is added to that comment's preview children.
                        CommentEntity commentEntity = JSONObject.parseObject(data.getStringExtra("data"), CommentEntity.class);
                        List<CommentEntity> coms = new ArrayList<>();
                        if (commentEntity != null)
                            coms.add(commentEntity);

                        if (commentEntity != null) {
                            if (commentAdapter.getItem(CommentListAdapter.position).getChildComment() != null) {
                                // The child preview only grows while it has fewer than 3 entries,
                                // but the reply count is raised anyway: 3 children and "5" replies
                                // give 3 children and "6".
                                if(commentAdapter.getItem(CommentListAdapter.position).getChildComment().size()<3)
                                commentAdapter.getItem(CommentListAdapter.position).getChildComment().add(commentEntity);
                            } else {
                                commentAdapter.getItem(CommentListAdapter.position).setChildComment(coms);
                            }
                            // replycount must be a numeric string; otherwise the
                            // NumberFormatException lands in the catch and shows the parse error
                            // toast.
                            int replycount = Integer.parseInt(commentAdapter.getItem(CommentListAdapter.position).getReplycount());
                            commentAdapter.getItem(CommentListAdapter.position).setReplycount("" + (replycount + 1));
                            commentAdapter.notifyDataSetChanged();
                        }


                    } catch (Exception e) {
                        try {
                            showShortToast("解析数据出错");
                        } catch (Exception ex) {

                        }
                    }
                }
                break;

            case 1002:
                if (resultCode == 1108) {
                    try {
                        CommentEntity commentEntity = JSONObject.parseObject(data.getStringExtra("data"), CommentEntity.class);

                        if (commentEntity != null) {

                            // The limit counts the ad entry, so 3 hot comments plus one ad fill
                            // the hot section.
                            int maxHotSize;
                            if (!AppUtil.isEmpty(ads)) {
                                maxHotSize = 4;
                            } else {
                                maxHotSize = 3;
                            }

                            // A new comment goes to the front of Hot and into the adapter at index
                            // 1, just after the hot header.
                            if (Hot.size() < maxHotSize) {
                                Hot.add(0, commentEntity);
                                commentAdapter.addCenter(1, Hot.subList(0, 1));
                            } else if (Hot.size() == maxHotSize&&AppUtil.isEmpty(Default)) {
                                Default = new ArrayList<>();
                                CommentEntity commentEntityDefault = new CommentEntity();
                                commentEntityDefault.setType(1);
                                commentEntityDefault.setTitle("最新评论");
                                Default.add(commentEntityDefault);
                                Default.add(commentEntity);
                                commentAdapter.addMore(Default);
                            } else {
                                List<CommentEntity> coms = new ArrayList<>();
                                if (commentEntity != null)
                                    coms.add(commentEntity);
                                // Index maxHotSize + 2 skips the hot header, the hot entries and
                                // the latest header; without ads that is 0, 1 to 3, 4, so the
                                // comment lands at 5.
                                commentAdapter.addCenter(maxHotSize + 2, coms);
                            }
                        }

                    } catch (Exception E) {

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

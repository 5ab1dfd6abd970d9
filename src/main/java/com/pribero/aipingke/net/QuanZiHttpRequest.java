package com.pribero.aipingke.net;

import android.content.Context;

import com.pribero.aipingke.util.AppUtil;

import java.util.HashMap;

/**
 * Group API calls; one shared params map per instance, which HttpUtils copies for each request.
 */
public class QuanZiHttpRequest {
    private Context context;
    private HttpUtils httpUtils;
    private HashMap<String, String> params;

    public QuanZiHttpRequest(Context context) {
        this.context = context;
        httpUtils = new HttpUtils();
        params = new HashMap<String, String>();
    }

    /**
     * 发布文章
     */
    public void article(int httpResultCode, String group_id, String content, String title, HttpUtils.HttpCallBackListener httpCallBackListener) {
        // Cleared first because the map is reused; HttpUtils sends a copy, so a pending request
        // keeps its own body.
        params.clear();
        params.put("group_id", group_id);
        params.put("content", content);
        params.put("title", title);
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getQuanZiUrl(context, "article/post.html"), params, httpCallBackListener);
    }

    /**
     * 回复
     *
     * @param httpResultCode
     * @param article_id
     * @param content
     * @param httpCallBackListener
     */
    public void reply(int httpResultCode, String article_id, String parent_reply_id, String content, HttpUtils.HttpCallBackListener httpCallBackListener) {
        params.clear();
        params.put("article_id", article_id);
        // Left out for a top-level reply; set only when replying to another reply.
        if (!AppUtil.isEmpty(parent_reply_id)){
            params.put("parent_reply_id", parent_reply_id);
        }
        params.put("content", content);
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getQuanZiUrl(context, "reply/post.html"), params, httpCallBackListener);
    }

    /**
     * 圈子列表
     *
     */
    public void groupList(int httpResultCode, HttpUtils.HttpCallBackListener httpCallBackListener) {
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getQuanZiUrl(context, "group/list.html"), null, httpCallBackListener);

    }

    /**
     * 我的收藏
     *
     */
    public void collectCricle(int httpResultCode, int page, HttpUtils.HttpCallBackListener httpCallBackListener) {
        // Query parts are joined with "&", so getQuanZiUrl must return a url that already has a
        // query.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getQuanZiUrl(context, "article/house-list.html") + "&page=" + page, null, httpCallBackListener);

    }

    /**
     * 我的收藏删除
     */
    public void collectCricleRemove(int httpResultCode, String ids, HttpUtils.HttpCallBackListener httpCallBackListener) {
        // ids goes into the url unencoded, so it must not hold "&" or spaces.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getQuanZiUrl(context, "article/house.html") + "&id=" + ids, null, httpCallBackListener);

    }

    /**
     * 全部圈子热帖/最新贴
     *
     * @param httpResultCode
     * @param type
     * @param page
     * @param limit
     * @param maxscore
     * @param httpCallBackListener
     */
    public void articlesHotOrNew(int httpResultCode, int type, int page, int limit, String maxscore, HttpUtils.HttpCallBackListener httpCallBackListener) {
        // maxscore is appended as given; a null becomes the text "null".
        String paramsUrl = "&type=" + type + "&page=" + page + "&limit=" + limit + "&maxscore=" + maxscore;
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getQuanZiUrl(context, "site/articles.html") + paramsUrl, null, httpCallBackListener);
    }

    /**
     * 全部圈子列表
     *
     * @param httpResultCode
     * @param page
     * @param limit
     * @param httpCallBackListener
     */
    public void articlesGroup(int httpResultCode, int page, int limit, HttpUtils.HttpCallBackListener httpCallBackListener) {
        String paramsUrl = "&page=" + page + "&limit=" + limit;
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getQuanZiUrl(context, "site/group.html") + paramsUrl, null, httpCallBackListener);
    }
}

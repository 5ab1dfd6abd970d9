/*
 * Provides one method per server call: each builds a URL, and for some calls a form map, then
 * passes both to HttpUtils.httpstart with the caller's result code and listener. URLs come from
 * ApiUrl helpers or fixed strings, with query text appended by plain concatenation, so no value is
 * URL-encoded here. The stored location from SharedPreUtil is spliced into several list URLs.
 * Methods that send a form fill one params map that belongs to the instance and is cleared at the
 * start of each of those methods. All responses arrive through the listener, tagged with the
 * httpResultCode the caller passed in.
 */
package com.pribero.aipingke.net;

import android.content.Context;
import android.util.Log;

import com.pribero.aipingke.net.HttpUtils.HttpCallBackListener;
import com.pribero.aipingke.util.SharedPreUtil;

import java.util.HashMap;

/**
 * 请求工具类 封装请求方法
 *
 */
public class HttpRequest {
    /**
     * A single HttpUtils instance is created in the constructor and used for every request from
     * this object.
     */
    private HttpUtils httpUtils;
    /**
     * One form map shared by every method of this instance; each method that posts a form clears
     * it first, so keys from an earlier call are not sent again.
     */
    private HashMap<String, String> params = null;
    /**
     * Kept for httpstart and for the SharedPreUtil lookups of token, uid and location.
     */
    private Context context;

    public HttpRequest(Context context) {
        this.context = context;
        httpUtils = new HttpUtils();
        params = new HashMap<String, String>();
    }

    /**
     * 系统初始化
     *
     * @param httpResultCode
     * @param url
     * @param listener
     */
    public void VideoInit(int httpResultCode, String url, HttpCallBackListener
            listener) {
        // Uses the httpstart overload with an extra true argument, as GetHomeCity and authcode
        // also do; the URL is supplied by the caller.
        httpUtils.httpstart(context, httpResultCode, url, null, true, listener);
    }


    /**
     * HOME导航条
     *
     * @param httpResultCode
     * @param listener
     */
    public void GetHomeTopBar(int httpResultCode, HttpCallBackListener
            listener) {
        // A GET-style call with no form; the fixed URL comes from ApiUrl.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.TOP_NVA_BAR,
                null, listener);
    }
    /**
     * 俱乐部导航条
     *
     * @param httpResultCode
     * @param listener
     */
    public void GetHomeClubTopBar(int httpResultCode, HttpCallBackListener
            listener) {
        // Same pattern as GetHomeTopBar with the club bar URL.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.TOP_HOME_CLUB_BAR,
                null, listener);
    }
    public void GetHomeCity(int httpResultCode, HttpCallBackListener
            listener) {
        // A fixed full URL built from two literals rather than an ApiUrl constant, sent with the
        // extra true argument.
        httpUtils.httpstart(context, httpResultCode, "http://app" +
                        ".sportsite.example/index.php?rm=AppData&rc=AppHelper&ra=getCityList",
                null, true, listener);
    }
    /**
     * 验证HOME导航条
     *
     * @param httpResultCode
     * @param listener
     */
    public void VerifyHomeTopBar(int httpResultCode,
                                 String version, HttpCallBackListener listener) {
        // version is appended unencoded: version "12" adds "&version=12" to the verify URL.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.TOP_NVA_BAR_VERIFY
                        + "&version=" + version,
                null, listener);
    }

    /**
     * 获取导航栏
     *
     * @param httpResultCode
     * @param cateApiUrl
     * @param listener
     */
    public void GetCateList(int httpResultCode, String cateApiUrl, HttpCallBackListener
            listener) {
        // Sends the category URL as given, so the caller supplies a complete URL.
        httpUtils.httpstart(context, httpResultCode, cateApiUrl,
                null, listener);
    }

    /**
     * 资讯请求
     *
     * @param httpResultCode
     * @param apiUrl
     * @param page
     * @param listener
     */
    public void homeNews(int httpResultCode, String apiUrl, String page,
                         HttpCallBackListener listener) {

        // Page handling is left to ApiUrl.getListApiUrl, which combines the list path and page
        // number.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getListApiUrl(
                apiUrl, page), null, listener);
    }

    /**
     * 刷新数据
     *
     * @param httpResultCode
     * @param apiUrl
     * @param page
     * @param listener
     */
    public void homeNews(int httpResultCode, String apiUrl,
                         String page, String havingid, String times, HttpCallBackListener listener) {

        // havingid=5, times=9 gives getListApiUrl(apiUrl, page) + "&havingid=5" + location +
        // "&times=9"; the location text from getLatlng is inserted with no separator added here.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getListApiUrl(
                apiUrl, page) + "&havingid=" + havingid + SharedPreUtil
                .getLatlng(context) + "&times=" + times, null, listener);
    }

    public void topLineNews(int httpResultCode, String apiUrl,
                            String page, String havingid, String times, HttpCallBackListener listener) {

        // Builds the same suffix as the refreshing homeNews, held in a local variable before it is
        // appended.
        String paramsStr = "&havingid=" + havingid + SharedPreUtil.getLatlng
                (context) + "&times=" + times;
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getListApiUrl(
                apiUrl, page) + paramsStr, null, listener);
    }

    /**
     * 刷新视频
     *
     * @param httpResultCode
     * @param apiUrl
     * @param page
     * @param listener
     */
    public void homeVideo(int httpResultCode, String apiUrl,
                          String page, String times, HttpCallBackListener listener) {
        // Like the refreshing news list but without havingid: list URL, then location, then
        // "&times=".
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getListApiUrl(
                apiUrl, page) + SharedPreUtil.getLatlng(context) + "&times=" + times, null, listener);
    }

    /**
     * 加载更多视频
     *
     * @param httpResultCode
     * @param apiUrl
     * @param page
     * @param listener
     */
    public void moreVideo(int httpResultCode, String apiUrl,
                          String page, String paramsUrl, String times, HttpCallBackListener listener) {
        // Uses getListApiUrlToken, which also takes the context, with the caller's extra query
        // text before location and times are added.
        httpUtils.httpstart(context, httpResultCode, ApiUrl
                .getListApiUrlToken(context, apiUrl, page, paramsUrl) + SharedPreUtil.getLatlng(context) +
                        "&times=" + times,
                null, listener);
    }

    /**
     * 推荐俱乐部
     *
     * @param httpResultCode
     * @param page
     * @param listener
     */
    public void myClub(int httpResultCode, String page, HttpCallBackListener
            listener) {
        // The club list uses the fixed path and an empty extra query string, so only the page
        // number varies.
        httpUtils.httpstart(context, httpResultCode, ApiUrl
                .getListTiYuSheApiUrl(context, "/AppData/SportClub/MyClub/",
                        page, ""), null, listener);
    }

    /**
     * 动态获取俱乐部
     *
     * @param httpResultCode
     * @param page
     * @param listener
     */
    public void getClub(int httpResultCode, int page, String uid, HttpCallBackListener
            listener) {
        // page=2, uid="7" gives "&page=2&uid=7", appended to the URL that getTiYuSheUrl returns
        // for the snooping-club path.
        String paramsUrl = "&page=" + page + "&uid=" + uid;
        httpUtils.httpstart(context, httpResultCode, ApiUrl
                .getTiYuSheUrl("AppData/SportClub/SnoopingClub") + paramsUrl,
                null, listener);
    }

    /**
     * 登陆请求
     *
     * @param httpResultCode
     * @param phone
     * @param pass
     * @param authcode
     * @param listener
     */
    public void login(int httpResultCode, String phone, String pass, String
            authcode, HttpCallBackListener listener) {
        // Clears the shared map so that fields left from other calls are not posted with the login
        // form.
        params.clear();
        params.put("username", phone);
        params.put("password", pass);
        params.put("submit", "1");
        params.put("authcode", authcode);
        // The credentials and the captcha code travel in the form body; only fixed flags are in
        // the query string.
        httpUtils.httpstart(context, httpResultCode,
                "https://passport.sportsite.example/V3/App/SSO/SSO/login?ajax=1&md5ed=1", params, listener);
    }
    /**
     * 登陆令牌刷新
     * @param httpResultCode
     * @param listener
     */
    public void loginRefresh(int httpResultCode, HttpCallBackListener listener) {
        // The same uid and refresh-token form that HttpFileUtil builds when it handles a "1031"
        // reply.
        params.clear();
        params.put("uid", SharedPreUtil.getUid(context));
        params.put("refresh_token", SharedPreUtil.getStringData(context,
                "refreshToken"));
        // The reply goes to the caller's listener; this method stores nothing itself.
        httpUtils.httpstart(context, httpResultCode,
                "https://passport.sportsite.example/V3/App/SSO/SSO/RefreshToken?ajax=1", params, listener);
    }


    /**
     * 获取验证码
     *
     * @param httpResultCode
     * @param listener
     */
    public void authcode(int httpResultCode, HttpCallBackListener listener) {
        // The captcha fetch uses the overload with the extra true argument.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.USER_AUTH_CODE, null,
                true, listener);
    }

    /**
     * 获取手机验证码
     *
     * @param httpResultCode
     * @param listener
     */
    public void mobileCode(int httpResultCode, String phone, HttpCallBackListener listener) {
        // The phone number is appended raw to the fixed query string, so it must already be
        // URL-safe.
        httpUtils.httpstart(context, httpResultCode,
                "http://passport.sportsite.example/V3/App//index.php?rc=SSO&ra=sendMobileCodeOnRegister&ajax=1&appid=100&mobile="
                        + phone, null,
                listener);
    }

    /**
     * 推送信息绑定
     */
    public void pushBound(int httpResultCode, String baiduRegApi, HttpCallBackListener
            listener) {
        Log.d("", "===regind==buond-======");
        // The registration URL is supplied complete by the caller and sent without a form.
        httpUtils.httpstart(context, httpResultCode, baiduRegApi, null,
                listener);
    }


    /**
     * 获取评论列表
     */
    public void commentList(int httpResultCode, String nextUrl, String id,
                            String type, String page, HttpCallBackListener listener) {
        // Token and uid are read up front, though only the page-2-and-later branch uses them.
        String token = SharedPreUtil.getToken(context);
        String userid = SharedPreUtil.getUid(context);
        String url;
        // page must parse as an integer; a value such as "" or "a" throws NumberFormatException
        // before any request is made.
        if (Integer.parseInt(page) == 1) {
            // The first page is built from table type, info id and page through ApiUrl.getApiUrl.
            url = ApiUrl.getApiUrl(context,
                    "/AppData/Guestbook/List/?table=" + type +
                            "&infoid=" + id + "&page=" + page);
        } else {
            // Later pages take the server-supplied nextUrl path and add uid and ssotoken to it.
            url = "http://app.videoapp.example/" + nextUrl + "&uid=" + userid +
                    "&ssotoken=" + token;
        }
        // The shared map is cleared even though this request is sent with a null form.
        params.clear();
        httpUtils.httpstart(context, httpResultCode, url,
                null, listener);
    }

    /**
     * 查看全部评论
     * @param httpResultCode
     * @param url
     * @param listener
     */
    public void commmentLookAll(int httpResultCode, String url, HttpCallBackListener listener) {
        // Sends the full URL given by the caller, as returned earlier by the server.
        httpUtils.httpstart(context, httpResultCode, url, null, listener);
    }

    /**
     * 发表评论
     */
    public void CommentPublish(int httpResultCode, String message, String images,
                               String infoid, String table, String parentid,
                               HttpCallBackListener listener) {
        // All seven fields are set after the clear, so the posted form is exactly these keys.
        params.clear();
        params.put("message", message);
        params.put("images", images);
        // Fixed client identifier sent with every comment post.
        params.put("useragent", "AYKAPP_Android_3.0");
        params.put("page", "1");
        params.put("infoid", infoid);
        params.put("table", table);
        params.put("parentid", parentid);
        // Login details are left to getApiUrl, which receives the context; only comment data is in
        // the form.
        httpUtils.httpstart(context, httpResultCode,
                ApiUrl.getApiUrl(context,
                        "/AppData/Guestbook/Release"), params, listener);
    }

    /**
     * 赛事评论发布
     *
     * @param httpResultCode
     * @param userid
     * @param token
     * @param message
     * @param images
     * @param type
     * @param GameId
     * @param reviewId
     * @param listener
     */
    public void MatchCommentPublish(int httpResultCode, String userid, String token, String message, String images, String type, String GameId, String reviewId, HttpCallBackListener listener) {
        // This endpoint takes uid and ssotoken from the caller as form fields instead of reading
        // them from storage.
        params.clear();
        params.put("uid", userid);
        params.put("ssotoken", token);
        params.put("message", message);
        params.put("images", images);
        params.put("useragent", "AYKAPP_Android_3.0");
        params.put("type", type);
        params.put("gameId", GameId);
        params.put("reviewId", reviewId);
        // A fixed full URL, not built through ApiUrl, so the context-based URL helpers are not
        // applied.
        httpUtils.httpstart(context, httpResultCode,
                "http://match.sportsite.example/?rm=MatchModule&rc=GameReview&ra=saveReview", params, listener);
    }

    /**
     * 点赞成功
     *
     * @param httpResultCode
     * @param function
     * @param infoid
     * @param table
     * @param parentid
     * @param listener
     */
    public void CommentPosition(int httpResultCode, String function, String
            infoid, String table, String parentid, HttpCallBackListener listener) {
        // function selects the action on the position endpoint; page is always sent as "1".
        params.clear();
        params.put("function", function);
        params.put("infoid", infoid);
        params.put("table", table);
        params.put("parentid", parentid);
        params.put("page", "1");
        // Sent as a form POST to the guestbook position path resolved by getApiUrl.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getApiUrl(context,
                "/AppData/Guestbook/Position"), params, listener);
    }

    /**
     * 开屏请求
     *
     * @param httpResultCode
     * @param listener
     */
    public void startHot(int httpResultCode, HttpCallBackListener listener) {
        // No form; the splash URL is the ApiUrl constant.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.START_HOT, null, listener);
    }

    /**
     * 开屏请求或者推送消息
     *
     * @param httpResultCode
     * @param listener
     */
    public void startHot(int httpResultCode, String getInfo, HttpCallBackListener listener) {
        // Overload that sends whatever URL the caller passes, for splash or push content.
        httpUtils.httpstart(context, httpResultCode, getInfo, null, listener);
    }

    /**
     * 开屏请求版本号
     *
     * @param httpResultCode
     * @param listener
     */
    public void startHotVersion(int httpResultCode, HttpCallBackListener listener) {
        // Fetches from the version URL constant so the caller can compare the splash version.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.START_HOT_VERSION, null, listener);
    }


    /**
     * 用户中，用户关于评论的请求
     *
     * @param httpResultCode
     * @param url2PrefixTypeUrl
     * @param page
     * @param listener
     */
    public void getUserAllComment(int httpResultCode, String url2PrefixTypeUrl,
                                  String page, HttpCallBackListener listener) {
        // Same builder as the reply list, with an empty extra query string.
        httpUtils.httpstart(context, httpResultCode, ApiUrl
                .getListApiUrlToken(context, url2PrefixTypeUrl, page, ""), null, listener);
    }

    /**
     * 用户中评论的回复信息
     *
     * @param httpResultCode
     * @param url2PrefixTypeUrl
     * @param page
     * @param listener
     */
    public void getUserReplyComment(int httpResultCode, String
            url2PrefixTypeUrl, String page, HttpCallBackListener listener) {

        // Identical request shape to getUserAllComment; only the prefix URL and result code
        // differ.
        httpUtils.httpstart(context, httpResultCode, ApiUrl
                .getListApiUrlToken(context, url2PrefixTypeUrl, page, ""), null, listener);
    }

    /**
     * 查询附近活动
     *
     * @param httpResultCode
     * @param url2PrefixUrl
     * @param type
     * @param latitude
     * @param longitude
     * @param page
     * @param listener
     */
    public void sportActivityMember(int httpResultCode, String url2PrefixUrl,
                                    String page, String type, String latitude, String longitude, HttpCallBackListener
                                            listener) {
        // type="1", latitude="30.5", longitude="114.3" gives
        // "&type=1&latitude=30.5&longitude=114.3" as extra query text for getListTiYuSheApiUrl.
        String paramsUrl = "&type=" + type + "&latitude=" + latitude +
                "&longitude=" + longitude;
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getListTiYuSheApiUrl(context, url2PrefixUrl, page, paramsUrl), null, listener);
    }

    /**
     * @param functions
     * @param favoritesid
     * @param id
     * @param table
     * @param listener
     */
    public void favorites(int httpResultCode, String functions, String
            favoritesid, String id, String table, HttpCallBackListener
                                  listener) {

        // functions="add", favoritesid="0", id="9", table="news" gives
        // "function=add&favoritesid=0&infoid=9&table=news", sent as page "1".
        String paramsUrl = "function=" + functions + "&favoritesid=" +
                favoritesid + "&infoid=" + id + "&table=" + table;
        httpUtils.httpstart(context, httpResultCode, ApiUrl
                .getListApiUrlToken(context, "/AppData/Guestbook/Favorites",
                        "1", paramsUrl), null, listener);
    }

    /**
     * @param maxid
     * @param page
     * @param id
     * @param listener
     */
    public void getScreen(int httpResultCode, String maxid, String page, String
            id, HttpCallBackListener listener) {
        // maxid="100", id="8", page="1" gives "maxid=100&id=8&page=1", passed to getLiveUrlToken
        // with the screen path.
        String paramsUrl = "maxid=" + maxid + "&id=" + id + "&page=" + page;
        httpUtils.httpstart(context, httpResultCode, ApiUrl
                .getLiveUrlToken(context, "/AppData/Screen/getScreen",
                        paramsUrl), null, listener);

    }


    /**
     * 视频详情分享内容
     *
     * @param id
     * @param listener
     */
    public void getShareContent(int httpResultCode, String id,
                                HttpCallBackListener listener) {
        // Only the id is sent; getLiveUrlToken adds the rest of the URL.
        String paramsUrl = "&id=" + id;
        httpUtils.httpstart(context, httpResultCode, ApiUrl
                .getLiveUrlToken(context,
                        "/AppData/VideoLive/getShareContent", paramsUrl),
                null, listener);
    }

    /**
     * 视频详情定时获取的接口
     *
     * @param id
     * @param listener
     */
    public void getVideoPlayer(int httpResultCode, String id,
                               HttpCallBackListener listener) {
        // Same URL shape as getShareContent but for the player path; the caller repeats this
        // request.
        String paramsUrl = "&id=" + id;
        httpUtils.httpstart(context, httpResultCode, ApiUrl
                .getLiveUrlToken(context,
                        "/AppData/VideoLive/getVideoPlayer", paramsUrl), null,
                listener);
    }

    /**
     * 获取视频或直播在线人数
     *
     * @param id
     * @param listener
     */
    public void getVideoPersonCount(int httpResultCode, String id, String
            type, HttpCallBackListener listener) {
        // id="8", type="add" gives "&id=8&function=add" for the play-number path.
        String paramsUrl = "&id=" + id + "&function=" + type;
        httpUtils.httpstart(context, httpResultCode, ApiUrl
                        .getLiveUrlToken(context,
                                "/AppData/VideoLive/EditPlayNumber", paramsUrl),
                null, listener);
    }

    /**
     * 获取视频或直播的评论列表和详情
     *
     * @param id
     * @param type
     * @param listener
     */
    public void getCommentListOrDetail(int httpResultCode, String id, String type,
                                       HttpCallBackListener listener) {
        // Fixed full URL with infoid and type appended, so no token is added for this call.
        String paramsUrl = "&infoid=" + id + "&type=" + type;
        httpUtils.httpstart(context, httpResultCode, "http://zhibo" +
                        ".videoapp.example//index.php?rc=VideoLive&ra=v25getDetail" + paramsUrl,
                null, listener);
    }

    /**
     * 用户信息
     *
     * @param uid
     * @param page
     * @param listener
     */
    public void userInfo(int httpResultCode, String uid, String page,
                         HttpCallBackListener listener) {
        // select_uid and page are appended after the URL that getApiUrl returns for the user-info
        // path.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getApiUrl(context,
                "/AppData/User/getUserInfo") + "&select_uid=" + uid + "&page="
                + page, null, listener);

    }


    /**
     * 新闻图集 接口
     *
     * @param id       图集ID
     * @param listener
     */
    public void newsPictures(int httpResultCode, String id,
                             HttpCallBackListener listener) {
        // The photo-set path has no leading slash, unlike most other getApiUrl paths in this
        // class.
        httpUtils.httpstart(context, httpResultCode, ApiUrl.getApiUrl(context,
                "AppData/Photos/getList") + "&id=" + id, null, listener);
    }

    public void rqCode(int httpResultCode, String uid, String size,
                       HttpCallBackListener listener) {
        // uid and size are placed in the query string along with fixed platform and nickname
        // flags.
        httpUtils.httpstart(context, httpResultCode, "http://passport" +
                ".sportsite.example/V3/App//SSO/QRCode/get?ajax=1&uid=" + uid + "&size=" + size +
                "&come_from_platform=1&show_nickname=no", null, listener);
    }

}

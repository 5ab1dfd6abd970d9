/*
 * Builds the request URLs the app sends to its several backend hosts. String constants hold host
 * roots, API version segments and endpoint paths or query fragments, and static helpers join a
 * host, an optional version segment and an endpoint, then pass the result through getAppConfig.
 * getAppConfig is the shared step: it appends fixed platform parameters and, when given a Context,
 * the uid and sso token read through SharedPreUtil, choosing ? or & by whether the string already
 * has a query. Wrapper helpers add extra request text or a page number around that step, and where
 * they add it decides whether that text must begin with & or may carry its own ?.
 */
package com.pribero.aipingke.net;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.SharedPreUtil;

/**
 * Holds only static members, so it is never instantiated; every URL is either a constant or is
 * assembled on each call from the constants below.
 */
public class ApiUrl {
    /**
     * Added as the aiyukeVersion parameter at the very end of the socket URL built by
     * getZhiBoSocketUrl.
     */
    public static final String AIYUKE_SOCKET_VERSION = "201606";
    /**
     * getLiveUrlToken writes the literal "1" instead of reading this field, so changing the value
     * here does not change live URLs.
     */
    public static final String ZHIBO_VERSON = "1";
    public static final String QUANZI_VERSON = "v1.0/";
    public static final String API_URL = "http://app.sportsapp.example/";
    /**
     * Version segment that getApiUrl, getListApiUrl, getListApiUrlToken and getApiurlComment
     * insert between API_URL and the endpoint path.
     */
    public static final String AYK_VERSON = "v3.0/";
    public static final String AYK_WEB_VERSON = "2.5";
    /**
     * Used with AYK_WEB_VERSON in SEARCH and in CONTACTUS_URL, which are built from the web
     * version segment rather than AYK_VERSON.
     */
    public static final String AYK_WEB_P_VERSON = "p3.0";
    public static final String SOCKET_URL = "http://ws.sportsapp.example/";
    public static final String API_URL_QUANZI = "http://quanzi.sportsapp.example/";
    public static final String API_URL_LIVE = "http://zhibo.sportsapp.example/";
    public static final String APP_WEATHER = "http://weather.sportclub.example/";
    public static final String USER_URL_NoVersion = "http://passport.sportclub.example/";
    /**
     * Passport root plus its version path; getUserUrl and getUserApiUrl prefix SSO endpoint paths
     * with this value.
     */
    public static final String USER_URL = USER_URL_NoVersion + "V3/App/";
    public static final String APP_TI_YU_SHE = "http://app.sportclub.example/";
    public static final String MATCH_HOST_URL = "http://match.sportclub.example/";
    public static final String POPUP_URL = "http://common.sportclub.example/";
    /**
     * getTiYuSheUrl reads this field, not TYS_VERSON, even though both hold the same text.
     */
    public static final String USER_VERSON = "V3/App/";
    public static final String TYS_VERSON = "V3/App/";
    public static final String WEB_TIYUSHE_URL = "http://app.sportclub.example/?rm=Apk&rc=Index&ra=title";

    /**
     * Has a leading slash and already carries a query, so getAppConfig would join its parameters
     * to it with & rather than ?.
     */
    public static final String APP_START = "/index.php?rm=SSO&rc=InitApp&ra=init&appPlatform=ANDROID&ajax=1";
    public static final String NEWS_PICTURES = "AppData/Photos/getList";
    public static final String GETCITY_LIST = "index.php?rm=AppData&rc=AppHelper&ra=getCityList";
    /**
     * Ends with id= so the caller appends the area id directly; the value is a complete absolute
     * URL and does not go through getAppConfig.
     */
    public static final String AREA_URL = USER_URL + "SSO/Area/Area?ajax=1&id=";
    public static final String COUNTRY_CODE = "SSO/CountryCode/getlist";

    /**
     * Not final, so it can be reassigned at runtime; the search keyword is meant to be
     * concatenated onto the trailing keyword= parameter.
     */
    public static String SEARCH = API_URL + AYK_WEB_P_VERSON + "/AppData/Search/search?&webVersion=" + AYK_WEB_VERSON + "&keyword=";

    /**
     * Appends the common app parameters to the given url; with a context the uid and sso token are added too.
     */
    public static final String getAppConfig(Context mContext, String params_config) {
        // Every result carries the three fixed parameters appPlatform, ajax and app; only the
        // Context branch adds the user identity.
        String app_config = null;
        if (mContext == null) {
            app_config = "appPlatform=ANDROID&ajax=1&app=1";
        } else {
            // Both values are read on every call, so a URL built after login or logout reflects
            // the current session, while URLs built earlier keep the old token.
            String token = SharedPreUtil.getToken(mContext);
            String uid = SharedPreUtil.getUid(mContext);
            app_config = "appPlatform=ANDROID&ajax=1&app=1" + "&uid=" + uid + "&ssotoken=" + token;
        }
        // The separator depends on whether a query already exists: "AppData/X" becomes
        // "AppData/X?appPlatform=ANDROID&ajax=1&app=1", while "AppData/X?id=3" becomes
        // "AppData/X?id=3&appPlatform=ANDROID&ajax=1&app=1".
        if (params_config != null && params_config.contains("?")) {
            return params_config + "&" + app_config;
        } else {
            return params_config + "?" + app_config;
        }
    }

    /**
     * Context-free form: the result never contains uid or ssotoken, which is why it is usable from
     * static initializers.
     */
    public static final String getAppConfig(String params_config) {
        return getAppConfig(null, params_config);
    }

    /**
     * Marks a URL as opened from the app with from_app=apk, using the same ?/& rule as
     * getAppConfig; for example "page.html" becomes "page.html?from_app=apk". A null input yields
     * an empty string, not a URL.
     */
    public static final String getFromApp(String params_config) {
        if (params_config == null) {
            return "";
        } else {
            if (params_config.contains("?")) {
                params_config = params_config + "&from_app=apk";
            } else {
                params_config = params_config + "?from_app=apk";
            }
        }
        return params_config;
    }

    /**
     * These fields are computed once during class initialization through the Context-free helpers,
     * so they carry the fixed parameters but never a uid or token. They can call the helpers at
     * this point because every value the helpers read is a compile-time constant.
     */
    public static final String TOP_NVA_BAR = getApiUrl("/AppData/Info/Maps/");
    public static final String TOP_NVA_BAR_VERIFY = getApiUrl("AppData/Info/UpdateMaps/");
    public static final String TOP_HOME_CLUB_BAR = getTiYuSheUrl("AppData/SportClub/SetTime");
    public static final String START_HOT = getApiUrl("/AppData/SportPlayer/hotList/");
    public static final String START_HOT_VERSION = getApiUrl("/AppData/SportPlayer/getHotListVersion/");

    /**
     * Query-only prefix: getZhiBoSocketUrl appends the info id after infoid= before the app
     * parameters are added.
     */
    public static final String INIT_ZHIBO_SOCKET_URL = "?module=video_live&infoid=";

    /**
     * For info id 42 the result is SOCKET_URL followed by
     * "?module=video_live&infoid=42&appPlatform=ANDROID&ajax=1&app=1&uid=…&ssotoken=…&aiyukeVersion=201606".
     * aiyukeVersion always comes last because it is appended after getAppConfig has already run.
     */
    public static String getZhiBoSocketUrl(Context mContext, String video_live_card_infoid) {
        String params_config = INIT_ZHIBO_SOCKET_URL + video_live_card_infoid;
        String zhibo_socket_url = null;
        zhibo_socket_url = SOCKET_URL + getAppConfig(mContext, params_config) + "&aiyukeVersion=" + AIYUKE_SOCKET_VERSION;
        return zhibo_socket_url;
    }

    /**
     * Must run on a thread where Android allows constructing a WebView, normally the main thread.
     * The request is issued by loadUrl and the WebView is not kept after this method returns.
     */
    public static void webViewOutLogin(Context mContext) {
        String url = USER_URL + "index.php?rm=AppData&rc=WebViewLogin&ra=clear";
        WebView webView = new WebView(mContext);
        webView.loadUrl(url);
        Log.d("", "==outlogin==" + url);
    }

    /**
     * The v parameter is seconds since the epoch, taken once when the class is initialized, so
     * every use within one process sends the same value.
     */
    public static final String USER_AUTH_CODE = USER_URL_NoVersion + "/index.php?c=session&a=access_code&type=ssologin&v=" + System.currentTimeMillis() / 1000;
    public static final String USER_AUTH_CODE_REGISTER = USER_URL_NoVersion + "/index.php?c=session&a=access_code&type=ssoreg&v=" + System.currentTimeMillis() / 1000;
    public static final String USER_LOGIN = USER_URL + "SSO/SSO/login?ajax=1";
    public static final String USER_LOGIN_WEB = USER_URL + "AppData/WebViewLogin/set";
    public static final String USER_LOGIN_REFRESH = USER_URL + "SSO/SSO/RefreshToken?ajax=1";
    public static final String USER_FORGET_CODE_EMAIL = USER_URL_NoVersion + "/index.php?rm=SSO&rc=ForgetPassword&ra=sendEmailCodeOnForgetPassword&ajax=1";
    public static final String USER_FORGET_CODE_PHONE = USER_URL + "/index.php?rm=SSO&rc=ForgetPassword&ra=sendMobileCodeOnForgetPassword&ajax=1";
    public static final String USER_FORGET_VERIFY_EMAIL = USER_URL + "SSO/ForgetPassword/checkAuthCodeByEmail?ajax=1";
    public static final String USER_FORGET_VERIFY_PHONE = USER_URL + "SSO/ForgetPassword/checkAuthCodeByMobile?ajax=1";
    public static final String USER_FORGET_UPDATE_EMAIL = USER_URL + "SSO/ForgetPassword/resetPasswordByEmail?ajax=1";
    public static final String USER_FORGET_UPDATE_PHONE = USER_URL + "SSO/ForgetPassword/resetPasswordByMobile?ajax=1";
    /**
     * Ends with mobile= so the phone number is appended directly; the appid parameter is already
     * fixed in the string.
     */
    public static final String USER_MOBILE_CODE = USER_URL + "/index.php?rc=SSO&ra=sendMobileCodeOnRegister&ajax=1&appid=100&mobile=";
    public static final String USER_VERIFY_PHOEN = USER_URL + "SSO/UserRegister/ValidateCode";
    /**
     * Relative path with its own query; the host has to be prepended by whatever code uses it.
     */
    public static final String USER_VERIFY_PHOEN_CODE = "/Common/SendOauthCode/sendSmsCode?ajax=1&appid=100";
    public static final String USER_REGISTER_NEXT = USER_URL + "SSO/UserRegister/Register";
    public static final String USER_OTHER_LOGIN = USER_URL + "SSO/UserRegister/Callback";
    public static final String USER_MSGLIST = USER_URL_NoVersion + "/?rm=SSO&rc=Message&ra=UserMsgList";

    /**
     * Fragments that begin with ? are query strings with no path, meant to follow a host root
     * directly; passed to getAppConfig, they are joined with &.
     */
    public static final String VERIFY_GESTURE_PWD = "?rm=SSO&rc=UserInfo&ra=Verify";
    public static final String FORGET_VERIFY_GESTURE_PWD = "?ajax=1&rm=SSO&rc=Member&ra=Handler";
    public static final String CLUB_RETRIEVE = "?ajax=1&rm=SSO&rc=Member&ra=HasFound";
    public static final String CLUB_VERIFY_QQ = "AppData/VerifyQQ/checkQQ/";
    public static final String GET_COMMENTLIST_ORDETAIL = "/index.php?rc=VideoLive&ra=v25getDetail";
    public static final String GET_SHARECONTENT_URL = "/AppData/VideoLive/getShareContent";
    public static final String GET_VIDEOPLAYER_URL = "/AppData/VideoLive/getVideoPlayer";
    public static final String GET_SCREEN_URL = "/AppData/Screen/getScreen";
    public static final String GET_VIDEO_PERSON_COUNT = "/AppData/VideoLive/EditPlayNumber";
    public static final String GET_CATELIST = "/AppData/Cate/getAllCateList/";
    public static final String GET_VERSION = "/AppData/Cate/getVersion/";
    public static final String UPDATE_VERSION = "/AppData/AppVersion/GetVersion";
    public static final String GET_ACTIVITY = "/AppData/AppActivity/GetActivity";
    public static final String SHOW_ARTICLE_LIST = "/AppData/PlayLog/showarticle/";
    public static final String SHOW_VIDEO_LIST = "/AppData/PlayLog/showvideo/";
    public static final String DELETE_USER_PLAYLOG = "/AppData/PlayLog/delete";
    public static final String VALIDATE_OLD_PWD = "SSO/Member/Confirm?ajax=1";
    public static final String MODIFY_PWD = "SSO/Member/Password?ajax=1";
    public static final String GET_USER_INFO = "SSO/Member/UserInfo?ajax=1";
    public static final String USER_CENTER = "SSO/Member/PersonalCenter?ajax=1";
    public static final String USER_CENTER_INFO = "/AppData/User/getUserInfo";
    /**
     * Ends with username= so the new name is appended as the last parameter value; if the string
     * then goes through getAppConfig, the name has to be added first.
     */
    public static final String MODIFY_USERNAME_URL = "SSO/Member/Name?ajax=1=&username=";
    public static final String MODIFY_USER_QQ_URL = "?ajax=1&rm=SSO&rc=Member&ra=Qq&qq=";
    public static final String MODIFY_USER_SEX_URL = "SSO/Member/Sex?ajax=1&sex=";
    public static final String MODIFY_USER_BIRTHDAY_URL = "SSO/Member/Birthday?ajax=1&birthday=";
    public static final String MODIFY_USER_AVATAR_URL = "SSO/Member/Avatar?ajax=1&module=global";
    public static final String MODIFY_USER_CITY_URL = "SSO/Member/Area?ajax=1";
    public static final String VIDEOSPECIAL_DETAIL = "/AppData/Tech/videoSpecialDetail/";
    public static final String SEARCH_GAME = "/AppData/Cate/SearchGame/";
    public static final String SEARCH_SPECIAL = "/AppData/Cate/SearchSpecial/";
    public static final String SEARCH_TECH = "/AppData/Cate/SearchTech/";
    public static final String UNBIND_ACCOUNT_URL = "SSO/UserInfo/UnbindAccount";
    public static final String BIND_ACCOUNT = "SSO/UserInfo/BindAccount";
    public static final String BINDING_SENDCODE = "?rm=SSO&rc=UserInfo&ra=SendCode";
    public static final String SET_GESTURE_PWD = "?rm=SSO&rc=UserInfo&ra=SetGesturePwd";
    public static final String FEED_BACK = "SSO/FeedBack/FeedBack?ajax=1";
    public static final String CLUB_ADD = "/AppData/SportClub/joinClub";
    /**
     * Ends with cid= so the club id must be concatenated before any app parameters are appended
     * after it.
     */
    public static final String CLUB_MEMBER = "/AppData/SportMember/Index?cid=";
    public static final String CLUB_MEMBER_FIND = "/AppData/SportMember/SearchMember";
    public static final String UPLOAD_PHONE_BOOK = "SSO/Friend/UploadPhoneBook";
    public static final String INDEX_PHONE_BOOK = "/SSO/Friend/IndexPhonebook";
    public static final String ADD_PHONE_BOOK = "SSO/Friend/AddPhoneBook";
    public static final String USER_IS_FRIENDS = "SSO/Friend/Friends";
    public static final String SEARCH_PHONE_BOOK = "SSO/Friend/SearchPhonebook";
    public static final String INDEX_SPORTCLUB_URL = "/SSO/Friend/IndexSportclub";
    public static final String SEARCH_SPORTCLUB_MEMBER = "SSO/Friend/SearchSportclubMember";
    public static final String INDEX_SPORT_CLUB_MEMBER = "SSO/Friend/IndexSportclubMember";

    public static final String GET_USER_FRIEND = "SSO/Friend/Index?ajax=1";
    public static final String SEARCH_USER_FRIEND = "SSO/Friend/Search?ajax=1";
    public static final String USER_WALLET = "SSO/UserWallet/Balance";
    public static final String TRADE_DETAILS = "SSO/UserWallet/TradeDetails";
    public static final String QR_CODE = "/SSO/QRCode/get?ajax=1";
    public static final String FRIEND_VERIFY = "SSO/Friend/Verify";
    public static final String FRIEND_ADD = "SSO/Friend/Add";
    public static final String REMOVE_USER_FRIEND = "/SSO/Friend/Remove";

    public static final String MESSAGE_URL = "?rm=SSO&rc=Message&ra=Index";
    public static final String MESSAGE_DETAIL = "?rm=SSO&rc=Message&ra=Show";
    public static final String REMOVE_MSG = "?rm=SSO&rc=Message&ra=Delete";
    public static final String PAY_STATUS_VERIFY = "?rm=SSO&rc=TysPay&ra=PayStatus";
    public static final String ADVERTISE_IMG = "/AppData/Advertise/setting";


    public static final String PAY_PAY = "SSO/TysPay/PayFee/?ajax=1";
    public static final String PAY_ORDER = "SSO/TysPay/CreateOrder/?ajax=1";
    /**
     * Absolute URL built on the web p3.0 path; unlike the relative entries around it, it needs no
     * host prefix.
     */
    public static final String RECORD_EXPECT = "http://app.sportsapp.example/p3.0/AppData/RewardWeb/List";

    public static String BAIDU_GEOCODER = "?rm=Common&rc=BaiduGeocoder&ra=ReverseGeocoder";
    public static String BAIDU_GEOCODER_REVERSE = "/?rm=Common&rc=BaiduGeocoder&ra=OptionGeocoder";


    public static final String COLLECT_CRICLE = "article/house-list.html";
    public static final String COLLECT_CRICLE_REMOVE = "article/house.html";
    public static final String CONTACTUS_URL = API_URL + AYK_WEB_P_VERSON + "/AppData/AboutWeb/Contact.htm";
    public static final String Sport_club_url = "http://app.sportclub.example/?rm=AppData&rc=Sportclub&ra=memberlist&cid=";
    public static final String SPORTCLUB_DETAIL_URL = "http://app.sportclub.example/?rm=AppData&rc=Sportclub&ra=detail&cid=";
    public static final String SIGNCLUB_URL = "http://app.sportclub.example/rt/SignClub/";
    public static final String SPORTCLUB = "/AppData/SportClub/Activity/";
    public static final String SPORTCLUB_HOME = "/AppData/SportClub/Home/";
    public static final String SPORT_CLUB_HOME = "/AppData/SportClub/index/";
    public static final String SPORTCLUB_PAYORDER_URL = "/AppData/SportclubPayorder/index/";
    public static final String SHARE_CLUB = "AppData/SportClub/getShare";
    /**
     * Ends with ? and has no parameters yet, so anything appended must not start with another ?.
     */
    public static final String SPORT_ACTIVITY_MEMBER = "/AppData/SportActivityMember/signup?";
    public static final String CLUB_APPLY_PERSON = "/AppData/SportClub/EnrollMember";
    public static final String CLUB_ACT_DETAILE = "/AppData/SportActivity/show?aid=";
    public static final String CLUB_ACT_WEB_DETAILE = "http://app.sportclub.example/index.php?rm=AppData&rc=Activity&ra=moreDetail&aid=";
    public static final String CLUB_OUT = "/AppData/SportMember/DropOutClub";
    public static final String CLUB_RECHARGE = "/AppData/SportCharge/ChargeFee";
    public static final String CLUB_CANCLE_APPLY = "/AppData/SportActivityMember/CancelSignup";
    public static final String WEATHER_TODAY = "?rc=Weather&ra=NowWeather";
    public static final String WEATHER_WEATHERADS = "?rc=Weather&ra=WeatherAds";
    public static final String WEATHER_GETDAYDETAIL = "AppData/Weather/GetDayDetail";
    public static final String GET_DAILYWEATHER = "?rc=Weather&ra=DailyWeather";
    public static final String UPLOAD_IMAGE = API_URL + "index.php?c=Uploader&module=admin&ajax=1";
    public static final String SNOOPING_CLUB = "AppData/SportClub/SnoopingClub";
    public static final String MLUB_MAP_MARK = "AppData/SportClub/Map";
    public static final String MYCLUB_URL = "/AppData/SportClub/MyClub/";
    public static final String CLUB_MAP_CLUBINFO = "/AppData/SportClub/GetDetail";
    public static final String ME_AD = "/AppData/My/getAd";
    public static final String CLUB_SERARCH_ALL = "/AppData/SportClub/list";
    public static final String CLUB_SERARCH_MY = "/AppData/SportClub/myclubCenter";
    public static final String CLUB_VERIFY_NOQQ = "AppData/VerifyQQ/NoTencentNumber";
    public static final String CLUB_VERIFY_QQ_START = "/AppData/VerifyQQ/shouldSetQQ/";
    public static final String CLUB_VERIFY_SEND_EMAIL = "AppData/VerifyQQ/sendEmailAuthCode";
    public static final String CLUB_VERIFY_QQ_SUCCESS = "AppData/VerifyQQ/checkAuthStatus";
    public static final String CLUB_VERIFY_EMAIL = "/AppData/VerifyQQ/checkEmailAuthCode";
    public static final String CLUB_VERIFY_MERGE = "AppData/VerifyQQ/mergeMembers";
    public static final String GET_USER_EVENT = "/AppData/SportActivityMember/show/";
    public static final String GET_SIGNINFO_URL = "AppData/SportActivityMember/GetSignInfo";
    public static final String COMPUTEPRICE_URL = "/AppData/SportActivityMember/ComputePrice";

    public static final String GET_USER_ALLCOMMENT = "/AppData/My/getUserAllComment/";
    public static final String GET_USER_REPLYCOMMENT = "/AppData/My/getUserReplyComment/";
    public static final String FAVORITES_LIST = "/AppData/My/FavoritesList/";
    public static final String DROP_FAVORITES = "/AppData/My/DropFavorites";
    public static final String COMMENT_POSITION = "/AppData/Guestbook/Position";
    public static final String FAVORITES_URL = "/AppData/Guestbook/Favorites";
    public static final String COMMENT_LIST = "/AppData/Guestbook/List/";
    public static final String COMMENT_PUBLISH = "/AppData/Guestbook/Release";
    public static final String STORE_VERSON = "v1/";
    /**
     * Store query fragment repeating the appVerson and appPlatform parameters that MY_ORDER_URL
     * and MY_SHOPCAR_URL already carry inline.
     */
    public static final String STORE_APP_VERSON = "?appVerson=v1/&appPlatform=ANDROID";
    public static final String MY_ORDER_URL = "app/order/index.html?appVerson=v1/&appPlatform=ANDROID";
    public static final String MY_SHOPCAR_URL = "app/cart/index.html?appVerson=v1/&appPlatform=ANDROID";

    public static final String GOODS_CONSULT = "app/feedback/index.html";
    public static final String GOODS_CONSULT_PUBLISH = "app/feedback/create.html";

    public static final String GET_ADDRESS_LIST = "address";
    public static final String MODIFY_ADDRESS = "address/modify";
    public static final String ORDER_PAYMENT = "/app/order/payment.html";
    public static final String STORE_SHOPCAR_CART_NUMBER = "cart/number";
    public static final String STORE_SHOPCAR_ADD = "app/cart/create.html";
    public static final String STORE_SHOPCAR_REMOVE = "cart/remove";
    public static final String ARTICLES_HOT_OR_NEW = "site/articles.html";
    public static final String QUANZI_UPLOAD_IMAGE = "uploader/index.html";
    public static final String PAYMENT_STATUS = "/app/order/payment.html";
    public static final String ORDER_CLEARING = "order/clearing";
    public static final String PAY_STATUS = "app/order/pay-status.html";
    /**
     * Root that getStoreUrl prefixes to store paths before adding the app parameters.
     */
    public static final String STORE_URL = "http://m.sportsmall.example/";
    public static final String QUANZI_ARTICLE = "article/post.html";
    public static final String QUANZI_REPLY = "reply/post.html";
    public static final String QUANZI_GROUP = "group/list.html";
    public static final String QUANZI_SEARCH = "http://quanzi.sportsapp.example/search/index.html?searchKey=";
    public static final String ARTICLES_GROUP = "site/group.html";
    public static final String STORE_MAIN_URL = "http://m.sportsmall.example/app/goods/redirect.html";
    /**
     * Not final, unlike most neighbours, so these popup paths can be reassigned at runtime.
     */
    public static String APP_POPUP_URL = "rt/Popup/AppPopup/Index.html";
    public static String ADD_APP_POPUP_URL = "rt/Popup/AppPopup/Add.html";

    /**
     * The extra config string is joined to params_config with & before getAppConfig runs, so it
     * lands in the same query, and the app parameters follow it. For example, params "?a=1" and
     * config "b=2" yield the live host plus "1?a=1&b=2&appPlatform=…".
     */
    public static String getLiveUrlToken(Context mContext, String params_config, String config) {
        return API_URL_LIVE + "1" + getAppConfig(mContext, params_config + "&" + config);
    }

    /**
     * Context-free, so suitable for static fields; the path is placed directly after the v3.0/
     * segment.
     */
    public static String getApiUrl(String params_config) {
        return API_URL + AYK_VERSON + getAppConfig(params_config);
    }

    /**
     * Same layout as the single-argument form, but the Context adds uid and ssotoken to the query.
     */
    public static String getApiUrl(Context mContext, String params_config) {
        return API_URL + AYK_VERSON + getAppConfig(mContext, params_config);
    }

    /**
     * Combines APP_TI_YU_SHE with USER_VERSON; DISCLAIMER and TOP_HOME_CLUB_BAR use this form
     * during class initialization.
     */
    public static String getTiYuSheUrl(String params_config) {
        return APP_TI_YU_SHE + USER_VERSON + getAppConfig(params_config);
    }

    public static String getTiYuSheUrl(Context mContext, String params_config) {
        return APP_TI_YU_SHE + USER_VERSON + getAppConfig(mContext, params_config);
    }

    /**
     * Puts the endpoint after USER_URL, which already contains the V3/App/ version path.
     */
    public static String getUserUrl(Context mContext, String params_config) {
        return USER_URL + getAppConfig(mContext, params_config);
    }

    /**
     * requestParams is concatenated onto the path before getAppConfig runs, so it may start its
     * own query with ? (getAppConfig then uses &) or extend one with &. When AppUtil.isEmpty
     * reports it empty it is replaced by an empty string, so nothing is added.
     */
    public static String getUserApiUrl(Context mContext, String params_config, String requestParams) {
        if (AppUtil.isEmpty(requestParams)) {
            requestParams = "";
        }
        return getUserUrl(mContext, params_config + requestParams);
    }

    /**
     * Context-free counterpart of getUserUrl(Context, String); no uid or token is added.
     */
    public static String getUserUrl(String params_config) {
        return USER_URL + getAppConfig(params_config);
    }

    /**
     * Page number is appended after all app parameters, for example getListApiUrl("AppData/X",
     * "2") ends in "app=1&page=2".
     */
    public static String getListApiUrl(String params_config, String page) {
        return getApiUrl(params_config) + "&page=" + page;
    }

    /**
     * Skips getAppConfig: the query holds only appPlatform, the request string and page, with no
     * ajax, app, uid or token. For path "AppData/X", page "2" and "cid=5" the tail is
     * "v3.0/AppData/X/?appPlatform=ANDROID&cid=5&page=2".
     */
    public static String getListApiUrl(String params_config, String page, String requestParams) {
        if (AppUtil.isEmpty(requestParams)) {
            requestParams = "";
        }
        return API_URL + AYK_VERSON + params_config + "/?appPlatform=ANDROID&" + requestParams + "&page=" + page;
    }

    /**
     * Unlike getListApiUrl, this goes through getAppConfig with the Context, then adds
     * requestParams and page after the session parameters, each joined with &, so requestParams
     * should hold plain key=value pairs.
     */
    public static String getListApiUrlToken(Context context, String params_config, String page, String requestParams) {
        if (AppUtil.isEmpty(requestParams)) {
            requestParams = "";
        }
        return API_URL + AYK_VERSON + getAppConfig(context, params_config) + "&" + requestParams + "&page=" + page;
    }

    /**
     * requestParams is appended after the app parameters with no separator of its own, so callers
     * have to start it with &; the page number always comes last.
     */
    public static String getListTiYuSheApiUrl(Context mContext, String params_config, String page, String requestParams) {
        if (AppUtil.isEmpty(requestParams)) {
            requestParams = "";
        }
        return getTiYuSheUrl(mContext, params_config) + requestParams + "&page=" + page;
    }

    /**
     * requestParams joins the path before getAppConfig, exactly like getUserApiUrl, but the host
     * is POPUP_URL with no version segment.
     */
    public static String getPopupUrlToken(Context mContext, String params_config, String requestParams) {
        if (AppUtil.isEmpty(requestParams)) {
            requestParams = "";
        }
        return POPUP_URL + getAppConfig(mContext, params_config + requestParams);
    }

    /**
     * Same ordering as getListTiYuSheApiUrl without paging: requestParams follows the session
     * parameters directly and needs its own leading &.
     */
    public static String getTiYuSheApiUrl(Context mContext, String params_config, String requestParams) {
        if (AppUtil.isEmpty(requestParams)) {
            requestParams = "";
        }
        return getTiYuSheUrl(mContext, params_config) + requestParams;
    }

    /**
     * Produces the same string as getApiUrl(String) for the same input.
     */
    public static String getApiurlComment(String params_config) {
        return API_URL + AYK_VERSON + getAppConfig(params_config);
    }


    /**
     * requestParams follows the app parameters directly, so it has to begin with &; an empty value
     * adds nothing.
     */
    public static String getWeatherApiUrl(Context mContext, String params_config, String requestParams) {
        if (AppUtil.isEmpty(requestParams)) {
            requestParams = "";
        }
        return getWeatherUrl(mContext, params_config) + requestParams;
    }

    /**
     * Weather URLs have no version segment; the endpoint sits straight after APP_WEATHER.
     */
    public static String getWeatherUrl(Context mContext, String params_config) {
        return APP_WEATHER + getAppConfig(mContext, params_config);
    }

    public static String getWeatherUrl(String params_config) {
        return APP_WEATHER + getAppConfig(params_config);
    }

    /**
     * The letter is passed through Uri.encode, so characters outside the URL-safe set are
     * percent-encoded; no app parameters are added.
     */
    public static String getStarDetail(String requestParams) {
        return "http://app.sportsapp.example/p3.0/AppData/SportPlayer/List?letter=" + Uri.encode(requestParams);
    }

    /**
     * requestParams is appended unencoded after the trailing &, so it must already be a valid
     * key=value query; an empty value leaves the URL ending in &.
     */
    public static String getSearchStar(String requestParams) {
        return "http://app.sportsapp.example/" + "/index.php?rm=AppData&rc=SportPlayer&ra=List&" + (AppUtil.isEmpty(requestParams) ? "" : requestParams);
    }

    /**
     * The id is appended unencoded to id=, and an empty value leaves the parameter blank.
     */
    public static String getSearchTechVideo(String requestParams) {
        return "http://app.sportsapp.example/p3.0" + "/AppData/TechWeb/Cate?id=" + (AppUtil.isEmpty(requestParams) ? "" : requestParams);
    }

    /**
     * Only regid is percent-encoded; uid is inserted as given, and os and appname are fixed in the
     * string.
     */
    public static String getPushBound(String regid, String uid) {
        return "http://passport.sportclub.example/V3/App/Common/Mipush/binduser?ajax=1&regid=" + Uri.encode(regid) + "&uid=" + uid + "&os=0&appname=AYKAPP_Android_2.1";
    }

    /**
     * Base for store requests: STORE_URL plus the store path, then the session parameters from
     * getAppConfig.
     */
    public static String getStoreUrl(Context mContext, String params_config) {
        return STORE_URL + getAppConfig(mContext, params_config);
    }

    /**
     * requestParams is appended as given after the session parameters, with no empty check, so
     * callers must pass a non-null string beginning with &.
     */
    public static String getStoreUrlGet(Context mContext, String params_config, String requestParams) {
        return getStoreUrl(mContext, params_config) + requestParams;
    }

    /**
     * Inserts QUANZI_VERSON between the host and the path before getAppConfig adds session
     * parameters.
     */
    public static String getQuanZiUrl(Context mContext, String params_config) {

        return API_URL_QUANZI + QUANZI_VERSON + getAppConfig(mContext, params_config);
    }

    /**
     * Computed once during class initialization without a Context, so this URL never carries uid
     * or ssotoken.
     */
    public static final String DISCLAIMER = getTiYuSheUrl("AppData/SportActivity/ShowDeclare");
    public static final String ACTIVITY_COUPON = "activity/coupon_order";
    public static final String PAY_SUCCESS = "order/pay_success";
    public static final String PAY_ORDER_STATUS = "order/order_status";
}

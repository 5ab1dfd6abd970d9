/*
 * Builds and sends the app's account-related network requests: verification codes, login and
 * registration, password recovery and change, profile edits, friends and messages, feedback,
 * gesture passwords, payments, the wallet, and startup, version and ad lookups. Each method either
 * builds a full URL with its values appended to the query string and passes null for parameters,
 * or fills the shared params map and passes it with a URL. Either way, the call goes to
 * HttpUtils.httpstart along with the caller's httpCode and listener, both forwarded unchanged. One
 * HttpUtils and one map are created in the constructor and reused by every call, so every
 * map-based method clears the map before filling it.
 */
package com.pribero.aipingke.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.MD5Util;
import com.pribero.aipingke.util.PhoneMsgUtil;

import java.util.HashMap;

/**
 * 功能：用户-网络请求
 *
 * @desc:所有网络请求都在这里
 */

public class UserHttpRequest {
    /**
     * Given to every httpstart call and to the ApiUrl helpers that take a context. Held for the
     * lifetime of this object.
     */
    private Context context;
    /**
     * A single HttpUtils serves every request made through this instance.
     */
    private HttpUtils httpUtils;
    /**
     * A map shared by all methods. Each method that sends key/value pairs clears it first, so keys
     * from an earlier request are never sent again. URL-only methods pass null instead of this
     * map.
     */
    private HashMap<String, String> params;

    /**
     * Both helpers are created here, so every method can rely on httpUtils and params being
     * non-null.
     */
    public UserHttpRequest(Context context) {
        this.context = context;
        httpUtils = new HttpUtils();
        params = new HashMap<>();
    }

    /**
     * 获取验证码(注册前调用)
     *
     * @param httpCode    请求code
     * @param type        获取验证码的类型
     * @param mobile
     * @param openid      第三方openid
     * @param oauthType   第三方平台
     * @param countryCode 手机区号
     * @param listener
     */
    public void UserVerifyCode(int httpCode, String type, String mobile, String openid, String oauthType, String countryCode, String authcode, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        String url = "";
        // This segment is built every time but is only spliced into the URL when openid is
        // non-empty. A null or empty openid therefore leaves the openid key out entirely rather
        // than sending openid= or openid=null.
        String oid = "&openid=" + openid;

        // The two branches build the same query in the same order. The only difference is the
        // openid segment between oauthType and countryCode. Example: with openid "x1", the query
        // ends in …&oauthType=…&openid=x1&countryCode=…&authcode=…. With an empty openid, the same
        // query is built without the openid segment. None of the values are URL-encoded here.
        if (!AppUtil.isEmpty(openid)) {
            url = ApiUrl.getUserUrl("/Common/SendOauthCode/sendSmsCode?ajax=1&appid=100") + "&type=" + type + "&mobile=" + mobile + "&oauthType=" + oauthType + oid + "&countryCode=" + countryCode + "&authcode=" + authcode;
        } else {
            url = ApiUrl.getUserUrl("/Common/SendOauthCode/sendSmsCode?ajax=1&appid=100") + "&type=" + type + "&mobile=" + mobile + "&oauthType=" + oauthType + "&countryCode=" + countryCode + "&authcode=" + authcode;
        }

        // Parameters are null because every value the server needs is already in the query string.
        httpUtils.httpstart(context, httpCode, url, null, listener);
    }

    /**
     * 验证手机号码、验证码(注册前先调用)
     *
     * @param httpCode
     * @param mobile
     * @param mobilecode
     * @param openid
     * @param oauthType
     * @param listener
     */
    public void UserVerifyPhone(int httpCode, String mobile, String mobilecode, String openid, String oauthType, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // Whenever AppUtil.isEmpty reports openid or oauthType as empty, an empty string is sent
        // in its place. Both keys are therefore always present with a non-null value, including
        // for plain phone registration.
        String openid1 = AppUtil.isEmpty(openid) ? "" : openid;
        String oauthType1 = AppUtil.isEmpty(oauthType) ? "" : oauthType;

        params.put("mobile", mobile);
        params.put("mobilecode", mobilecode);
        params.put("openid", openid1);
        params.put("oauthType", oauthType1);
        // A fixed version value sent with this request. LoginOther sends the same "3.0".
        params.put("version_number", "3.0");

        httpUtils.httpstart(context, httpCode, "https://passport.sportsso.example/V3/App/SSO/UserRegister/ValidateCode", params, listener);
    }

    /**
     * 登陆接口
     */
    public void login(int httpCode, String phone, String pass, String authcode, String countryCode, HttpUtils.HttpCallBackListener listener) {
        // The password is put into the map exactly as received. Unlike the gesture-password
        // methods below, this method does no hashing.
        params.clear();
        params.put("username", phone);
        params.put("password", pass);
        // A constant flag sent on every login alongside the user's values.
        params.put("submit", "1");
        params.put("authcode", authcode);
        params.put("countryCode", countryCode);

        httpUtils.httpstart(context, httpCode, "https://passport.sportsso.example/V3/App/SSO/SSO/login?ajax=1&md5ed=1", params, listener);
    }

    /**
     * 获取有效时间内可用的验证码
     */
    public void authcode(int httpCode, HttpUtils.HttpCallBackListener listener) {
        // This is the only method here that calls the httpstart overload with an extra boolean
        // argument. It sends no parameters, and the URL comes entirely from ApiUrl.USER_AUTH_CODE.
        httpUtils.httpstart(context, httpCode, ApiUrl.USER_AUTH_CODE, null, true, listener);
    }

    /**
     * 注册接口
     *
     * @param username
     * @param mobile
     * @param password    新密码
     * @param passwordre  重复密码
     * @param mobilecode  短信验证码
     * @param openid      第三方平台ID
     * @param oauthType   第三方平台名称
     * @param userimgType 注册弹出框是用户的决定  1通过注册时的图像，0忽略注册时获取的图像
     * @param listener
     */
    public void register(int httpCode, String username, String mobile, String password, String passwordre, String mobilecode, String openid, String oauthType, String iconUrl, String userimgType, HttpUtils.HttpCallBackListener listener) {
        // All nine values go into the map unchanged, including any nulls. Unlike UserVerifyPhone,
        // openid and oauthType are not normalized to empty strings here.
        params.clear();
        params.put("username", username);
        params.put("password", password);
        params.put("mobile", mobile);
        params.put("mobilecode", mobilecode);
        params.put("oauthType", oauthType);
        params.put("openid", openid);
        params.put("passwordre", passwordre);
        // The avatar URL is sent under the key userimage_url. The userimgType value goes under the
        // key type on the next line.
        params.put("userimage_url", iconUrl);
        params.put("type", userimgType);

        httpUtils.httpstart(context, httpCode, "https://passport.sportsso.example/V3/App/SSO/UserRegister/Register", params, listener);
    }

    /**
     * 第三方平台登录
     */
    public void LoginOther(int httpCode, String openid, String oauthType, HttpUtils.HttpCallBackListener listener) {
        // Only openid, oauthType and the fixed version are sent. The server identifies the account
        // from the third-party pair.
        params.clear();
        params.put("openid", openid);
        params.put("oauthType", oauthType);
        params.put("version_number", "3.0");

        httpUtils.httpstart(context, httpCode, "https://passport.sportsso.example/V3/App/SSO/UserRegister/Callback", params, listener);
    }

    /**
     * 推送関連绑定
     */
    public void pushBound(int httpCode, String url, HttpUtils.HttpCallBackListener listener) {
        // The caller supplies the whole URL. Nothing is appended and no parameters are sent.
        httpUtils.httpstart(context, httpCode, url, null, listener);
    }

    /**
     * 忘记密码-根据手机获取验证码
     */
    public void forgetCodePhone(int httpCode, String mobile, String phoneCode, HttpUtils.HttpCallBackListener listener) {
        // This method does not touch the shared map. The mobile and phoneCode values are appended
        // raw, so they must contain nothing that needs escaping in a query string.
        String url = "https://passport.sportsso.example/V3/App//index.php?rm=SSO&rc=ForgetPassword&ra=sendMobileCodeOnForgetPassword&ajax=1&mobile=" + mobile + "&phoneCode=" + phoneCode;

        httpUtils.httpstart(context, httpCode, url, null, listener);
    }

    /**
     * 忘记密码-根据邮箱获取验证码
     */
    public void forgetCodeEmail(int httpCode, String email, HttpUtils.HttpCallBackListener listener) {
        // The email is appended without Uri.encode. An address containing characters such as + or
        // & must be escaped before it reaches this method.
        String url = "https://passport.sportsso.example//index.php?rm=SSO&rc=ForgetPassword&ra=sendEmailCodeOnForgetPassword&ajax=1&email=" + email;

        httpUtils.httpstart(context, httpCode, url, null, listener);
    }

    /**
     * 验证验证码是否正确
     *
     * @param email    邮箱和mobile不能同时为空
     * @param authcode 邮箱验证码
     */
    public void forgetVerifyEmail(int httpCode, String email, String authcode, HttpUtils.HttpCallBackListener listener) {
        // The email and the code received by email go in as form values. The URL itself carries
        // only the ajax flag.
        params.clear();
        params.put("email", email);
        params.put("authcode", authcode);

        httpUtils.httpstart(context, httpCode, "https://passport.sportsso.example/V3/App/SSO/ForgetPassword/checkAuthCodeByEmail?ajax=1", params, listener);
    }

    /**
     * 验证验证码是否正确
     *
     * @param mobile   手机
     * @param authcode 手机短信验证码
     */
    public void forgetVerifyPhone(int httpCode, String mobile, String authcode, HttpUtils.HttpCallBackListener listener) {
        // This is the mobile counterpart of forgetVerifyEmail: the same map layout with mobile in
        // place of email.
        params.clear();
        params.put("mobile", mobile);
        params.put("authcode", authcode);

        httpUtils.httpstart(context, httpCode, "https://passport.sportsso.example/V3/App/SSO/ForgetPassword/checkAuthCodeByMobile?ajax=1", params, listener);
    }

    /**
     * 验证通后重置密码
     */
    public void updatePass(int httpCode, String url, String mobile, String pass, String repass, String authcode, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        if (mobile.contains("@")) {
            params.put("email", mobile);
        } else {
            params.put("mobile", mobile);
        }
        params.put("password", pass);
        // The repeated password is sent under confirmpassword. The server receives both values and
        // compares them; nothing is checked locally.
        params.put("confirmpassword", repass);
        params.put("authcode", authcode);

        // The caller chooses the endpoint, so the same map layout serves whichever reset URL is
        // passed.
        httpUtils.httpstart(context, httpCode, url, params, listener);
    }

    /**
     * 获取城市列表
     */
    public void getArea(int httpCode, String url, HttpUtils.HttpCallBackListener listener) {
        // Like pushBound, this sends the caller's URL as is, with no parameters.
        httpUtils.httpstart(context, httpCode, url, null, listener);
    }

    /**
     * 修改用户名
     */
    public void modifyUsername(int httpCode, String username, HttpUtils.HttpCallBackListener listener) {
        // The path ends in a query key, and the value is handed to ApiUrl.getUserApiUrl as a
        // separate argument. The sex, birthday and QQ methods below follow the same pattern.
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Member/Name?ajax=1=&username=", username), null, listener);
    }

    /**
     * 修改性别
     */
    public void modifyUserSex(int httpCode, String sex, HttpUtils.HttpCallBackListener listener) {
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Member/Sex?ajax=1&sex=", sex), null, listener);
    }

    /**
     * 修改生日
     */
    public void modifyUserBirthday(int httpCode, String birthday, HttpUtils.HttpCallBackListener listener) {
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Member/Birthday?ajax=1&birthday=", birthday), null, listener);
    }

    /**
     * 消息详情
     */
    public void msgDetail(int httpCode, String msgID, HttpUtils.HttpCallBackListener listener) {
        // The extra segment starts with & because the path already opens the query with ?.
        String paramsUrl = "&msgid=" + msgID;
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "?rm=SSO&rc=Message&ra=Show", paramsUrl), null, listener);
    }

    /**
     * 修改Qq
     */
    public void modifyUserQQ(int httpCode, String qq, HttpUtils.HttpCallBackListener listener) {
        // The QQ value is passed as given, with no encoding or validation.
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "?ajax=1&rm=SSO&rc=Member&ra=Qq&qq=", qq), null, listener);
    }

    /**
     * 更新城市
     */
    public void modifyUsercity(int httpCode, String province, String city, HttpUtils.HttpCallBackListener listener) {
        // Province and city are joined into one extra segment, unencoded. Example: "GD" and "SZ"
        // give &province=GD&city=SZ.
        String paramsUrl = "&province=" + province + "&city=" + city;
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Member/Area?ajax=1", paramsUrl), null, listener);
    }

    /**
     * 收藏列表(登录成功后)
     *
     * @param httpCode 请求code
     * @param module   收藏所属的模块
     * @param page     页码
     * @param listener
     */
    public void favoritesList(int httpCode, String module, String page, HttpUtils.HttpCallBackListener listener) {
        // The page goes to getListApiUrlToken as its own argument, while the module filter travels
        // in the extra segment.
        String paramsUrl = "&module=" + module;
        httpUtils.httpstart(context, httpCode, ApiUrl.getListApiUrlToken(context, "/AppData/My/FavoritesList/", page, paramsUrl), null, listener);
    }

    /**
     * 取消收藏(登录成功后)
     *
     * @param httpCode 请求code
     * @param listener
     */
    public void dropFavorites(int httpCode, String id, HttpUtils.HttpCallBackListener listener) {
        String paramsUrl = "&id=" + id;
        // Null is passed for the page because a delete is not paged. The favourite id goes in the
        // extra segment.
        httpUtils.httpstart(context, httpCode, ApiUrl.getListApiUrlToken(context, "/AppData/My/DropFavorites", null, paramsUrl), null, listener);
    }

    /**
     * 资讯播放记录
     *
     * @param page 页码
     */
    public void showArticleList(int httpCode, String page, HttpUtils.HttpCallBackListener listener) {
        // An empty string is passed for the extra segment, so only the page is added.
        // showVideoList below differs only in its path.
        httpUtils.httpstart(context, httpCode, ApiUrl.getListApiUrlToken(context, "/AppData/PlayLog/showarticle/", page, ""), null, listener);
    }

    /**
     * 视频播放记录
     *
     * @param page 页码
     */
    public void showVideoList(int httpCode, String page, HttpUtils.HttpCallBackListener listener) {
        httpUtils.httpstart(context, httpCode, ApiUrl.getListApiUrlToken(context, "/AppData/PlayLog/showvideo/", page, ""), null, listener);
    }

    /**
     * 记录删除
     *
     * @param id 0:清空所有记录 或者 指定ID(【showvideo和showarticle】返回的ID)
     */
    public void deleteUserPlaylog(int httpCode, String id, HttpUtils.HttpCallBackListener listener) {
        // Unlike dropFavorites, the id string itself is passed as the extra-segment argument, with
        // no key prefix added here.
        httpUtils.httpstart(context, httpCode, ApiUrl.getListApiUrlToken(context, "/AppData/PlayLog/delete", null, id), null, listener);
    }


    // 消息中心开始------------------------------------>>>>>>>>>>>>>>

    /**
     * 获取好友请求列表type：1的为好友请求数据，type：2的为好友数据
     *
     * @param page  页
     * @param state -1为等待验证、1为已通过，2为已拒绝
     */
    public void showFriend(int httpCode, String page, String state, HttpUtils.HttpCallBackListener listener) {
        // The page and state are appended together. Example: page "1" with state "-1" gives
        // &page=1&state=-1.
        String paramsUrl = "&page=" + page + "&state=" + state;
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Friend/Index?ajax=1", paramsUrl), null, listener);
    }

    /**
     * 搜索好友
     */
    public void showSearchFriend(int httpCode, String name, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // Uri.encode percent-escapes the name, so spaces and non-ASCII text survive in the query.
        // For example, "a b" becomes "a%20b".
        String str = Uri.encode(name);
        String paramsUrl = "&name=" + str;
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Friend/Search?ajax=1", paramsUrl), null, listener);
    }

    /**
     * 好友请求操作并返回结果(同意或者拒绝)
     *
     * @param state     状态值：1同意、2拒绝
     * @param friend_id 好友ID
     */
    public void friendVerify(int httpCode, String state, String friend_id, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // The state and friend id are sent as form values to a URL built by getUserUrl, rather
        // than in the query string.
        params.put("state", state);
        params.put("friend_id", friend_id);
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "SSO/Friend/Verify"), params, listener);
    }

    /**
     * 好友请求添加申请
     *
     * @param friend_id 好友ID
     * @param add_msg   好友请求内容
     */
    public void friendAdd(int httpCode, String friend_id, String add_msg, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        params.put("add_msg", add_msg);
        params.put("friend_id", friend_id);
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "SSO/Friend/Add"), params, listener);
    }

    /**
     * 删除好友
     *
     * @param id removeids要删除的好友id可多个逗号连接
     */
    public void removeFriend(int httpCode, String id, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // Several ids can be sent in one call as a single comma-joined string. It is passed
        // through unsplit.
        params.put("removeids", id);
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "/SSO/Friend/Remove"), params, listener);
    }

    /**
     * 意见反馈提交接口
     *
     * @param content 反馈内容
     * @param contect 联系方式
     * @param type    0:表示用户反馈；1:表示活动问题；2产品优化；3 bug  其它自定义
     */
    public void feedBack(int httpCode, String content, String contect, int type, HttpUtils.HttpCallBackListener listener) {
        params.clear();

        // A new PhoneMsgUtil is created on every call to read device details for the report.
        PhoneMsgUtil phoneMsgUtil = new PhoneMsgUtil(context);

        params.put("content", content);//反馈内容
        params.put("contact", contect);//联系方式
        params.put("brand", phoneMsgUtil.getPhoneVersionRelease());//手机型号
        params.put("mobileos", phoneMsgUtil.getPhoneManufacturer());//手机系统版本
        // The int type is converted to its decimal string, so 3 becomes "3", because the map holds
        // only strings.
        params.put("type", type + "");//类型（被反馈类型）0:其他
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "SSO/FeedBack/FeedBack?ajax=1"), params, listener);
    }

    // 消息中心结束<<<<<<<<<<<----------------------------------

    /**
     * 绑定账号发送短信或邮箱验证码
     *
     * @param type    类型1为手机2为邮件
     * @param account 手机号码或邮箱
     */
    public void bindingSendcode(int httpCode, String type, String account, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        params.put("type", type);
        params.put("account", account);//联系方式
        // The URL is made by prefixing a fixed host to whatever ApiUrl.getAppConfig returns for
        // this query.
        httpUtils.httpstart(context, httpCode, "https://passport.sportsso.example/" + ApiUrl.getAppConfig(context, "?rm=SSO&rc=UserInfo&ra=SendCode"), params, listener);
    }

    /**
     * 绑定账号
     *
     * @param type    类型1为手机2为邮件
     * @param account 手机号码或邮箱
     */
    public void bindAccount(int httpCode, String type, String code, String account, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // The account, type and the code from bindingSendcode are sent together. The type value
        // must match the one used when the code was sent.
        params.put("account", account);
        params.put("type", type);
        params.put("code", code);
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "SSO/UserInfo/BindAccount"), params, listener);
    }

    /**
     * 国家区号列表
     */
    public void countryPhoneCode(int httpCode, HttpUtils.HttpCallBackListener listener) {
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "SSO/CountryCode/getlist"), null, listener);
    }

    /**
     * 获取消息列表
     *
     * @param page  页数
     * @param state 0为等待验证、1为已通过，2为已拒绝
     */
    public void getMsgList(int httpCode, String page, String state, HttpUtils.HttpCallBackListener listener) {
        // The state argument is sent under the key status. Example: page "2" with state "0" gives
        // &page=2&status=0.
        String paramsUrl = "&page=" + page + "&status=" + state;
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "?rm=SSO&rc=Message&ra=Index", paramsUrl), null, listener);
    }

    /**
     * 删除消息列表
     *
     * @param id msgids消息IA多个加逗号隔开
     */
    public void deleteMsg(int httpCode, String id, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // Several message ids can be sent in one call as a single comma-joined string.
        params.put("msgids", id);
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "?rm=SSO&rc=Message&ra=Delete"), params, listener);
    }

    /**
     * 解除第三方账号的绑定
     *
     * @param type      qq：QQ sina：新浪微博 weixin：微信
     * @param openid    绑定后所返回的数据
     */
    public void unbindAccount(int httpCode, String openid, String type, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        params.put("type", type);
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "SSO/UserInfo/UnbindAccount"), params, listener);
    }

    /**
     * 获取用户所有信息
     */
    public void getUserInfo(int httpCode, HttpUtils.HttpCallBackListener listener) {
        // An empty extra segment is passed because the user is identified by the URL that ApiUrl
        // builds.
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Member/UserInfo?ajax=1", ""), null, listener);
    }

    /**
     * 设置手势密码
     *
     * @param gesturePwd    设置的手势密码
     * @param oldGesturePwd 旧手势密码(如果没有，则不传)
     */
    public void setGesturePwd(int httpCode, String gesturePwd, String oldGesturePwd, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // The gesture string is hashed twice with MD5Util.GetMD5Code, taking the hash of the hash.
        // The raw pattern never enters the map. verifyGesturePwd and forgetVerifyGesturePwd apply
        // the same double hash, so the same input always yields the same value on the wire.
        params.put("gesturePwd", MD5Util.GetMD5Code(MD5Util.GetMD5Code(gesturePwd)));//设置的手势密码
        // TextUtils.isEmpty is true for both null and "". When there is no old pattern, the key is
        // left out rather than sent empty.
        if (!TextUtils.isEmpty(oldGesturePwd))
            params.put("oldGesturePwd", MD5Util.GetMD5Code(MD5Util.GetMD5Code(oldGesturePwd)));//旧手势密码(如果没有，则不传)
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "?rm=SSO&rc=UserInfo&ra=SetGesturePwd"), params, listener);
    }

    /**
     * 验证手势密码
     *
     * @param oldGesturePwd 旧手势密码
     */
    public void verifyGesturePwd(int httpCode, String oldGesturePwd, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // There is no emptiness check here, so the double hash is applied to whatever value is
        // passed in.
        params.put("oldGesturePwd", MD5Util.GetMD5Code(MD5Util.GetMD5Code(oldGesturePwd)));//旧手势密码
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "?rm=SSO&rc=UserInfo&ra=Verify"), params, listener);
    }

    /*************支付模块**********/

    /**
     * 创建企业中心订单并支付
     *
     * @param subject  主题
     * @param body     描述
     * @param totalfee 金额
     */
    public void PayOrder(int httpCode, String subject, String body, String totalfee, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        params.put("subject", subject);
        params.put("body", body);
        params.put("totalfee", totalfee);
        // The subject, body and fee go in unchanged. The amount is a string and is not checked or
        // formatted here.
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "SSO/TysPay/CreateOrder/?ajax=1"), params, listener);
    }

    /**
     * 启动支付
     *
     * @param out_trade_no 订单号
     * @param subject      主题
     * @param body         描述
     * @param total_fee    金额
     * @param payway       支付方式
     */
    public void PayStart(int httpCode, String out_trade_no, String payway, String body, String subject, String total_fee, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // The order number, subject and fee use WID-prefixed keys while body does not. The keys
        // must match the server's names exactly.
        params.put("WIDout_trade_no", out_trade_no);
        params.put("body", body);
        params.put("WIDsubject", subject);
        params.put("WIDtotal_fee", total_fee);
        // The payment method travels in the URL, while the order details go in the map.
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "SSO/TysPay/PayFee/?ajax=1&payway=" + payway), params, listener);
    }

    /*************支付模块**********/

    /**
     * 在修改密码时先验证密码是否正确
     *
     * @param password 验证提交的原始密码
     */
    public void validateOldPwd(int httpCode, String password, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // The current password is sent as given, with no hashing in this method.
        params.put("password", password);
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "SSO/Member/Confirm?ajax=1"), params, listener);
    }

    /**
     * 修改密码
     *
     * @param password   修改提交的原始密码
     * @param repassword 修改提交的新密码
     */
    public void modifyPwd(int httpCode, String password, String repassword, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // Both values are sent as given, unlike forgetVerifyGesturePwd, which double-hashes its
        // password.
        params.put("password", password);
        params.put("repassword", repassword);
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "SSO/Member/Password?ajax=1"), params, listener);
    }

    /**
     * 修改密码(type忘记密码类型)
     *
     * @param type     手机类型：Email或者PHONE
     * @param code     验证码
     * @param author   邮箱或者手机号
     * @param password 修改新密码
     */
    public void forgetVerifyGesturePwd(int httpCode, String type, String code, String author, String password, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        params.put("type", type);
        params.put("code", code);
        params.put("author", author);
        // The new password is double-hashed the same way as the gesture passwords above before it
        // goes into the map.
        params.put("password", MD5Util.GetMD5Code(MD5Util.GetMD5Code(password)));
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context, "?ajax=1&rm=SSO&rc=Member&ra=Handler"), params, listener);
    }

    /*************我的钱包***************/
    /**
     * 交易明细
     *
     * @param page         页数
     * @param account_type 类型:可传val: 0 Consume 支出  1  Recharge 充值 2  withdraw 提现 3 regiment团购支付 4 regiment_refund团购退款
     */
    public void tradeDetails(int httpCode, String page, String account_type, HttpUtils.HttpCallBackListener listener) {
        String paramsUrl = "";
        // The filter is added only when account_type is non-empty. Example: page "2" with "1"
        // gives ?page=2&account_type=1, while page "2" with null or "" gives ?page=2.
        if (!TextUtils.isEmpty(account_type)) {
            paramsUrl = "?page=" + page + "&account_type=" + account_type;
        } else {
            paramsUrl = "?page=" + page;
        }
        // This segment starts with ? rather than &, because this path carries no query of its own.
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/UserWallet/TradeDetails", paramsUrl), null, listener);
    }

    /**
     * 我的钱包/余额/我的卡券
     */
    public void userWallet(int httpCode, HttpUtils.HttpCallBackListener listener) {
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/UserWallet/Balance", ""), null, listener);
    }

    /**
     * 个人中心数据
     */
    public void userCenter(int httpCode, HttpUtils.HttpCallBackListener listener) {
        // The current time in milliseconds is appended, so every call produces a different URL.
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Member/PersonalCenter?ajax=1", "") + "&time=" + System.currentTimeMillis(), null, listener);
    }

    //我的钱包-结束
    /**************我的钱包****************/
    /************** 找好友 ***************/

    /**
     * 上传通讯录
     */
    public void uploadPhoneBook(int httpCode, String json, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // The whole contact list is sent as one JSON string under the single key data.
        params.put("data", json);
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Friend/UploadPhoneBook", ""), params, listener);
    }

    /**
     * 加载好友列表
     */
    public void indexPhonebook(int httpCode, HttpUtils.HttpCallBackListener listener) {
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "/SSO/Friend/IndexPhonebook", ""), null, listener);
    }

    /**
     * 添加好友
     */
    public void addPhonebook(int httpCode, String phone, String add_msg, HttpUtils.HttpCallBackListener listener) {
        params.clear();
        // The phone number and message are sent in the map to a URL built by getUserApiUrl, which
        // the other friend-adding calls do not use.
        params.put("phone", phone);
        params.put("add_msg", add_msg);
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Friend/AddPhoneBook", ""), params, listener);
    }

    /**
     * 好友搜索
     */
    public void searchPhonebook(int httpCode, String query_key, HttpUtils.HttpCallBackListener listener) {
        // The search key is escaped with Uri.encode, and the segment opens with ? because the path
        // has no query yet.
        String paramsUrl = "?query_key=" + Uri.encode(query_key);
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Friend/SearchPhonebook", paramsUrl), null, listener);
    }

    /**
     * 加载我的运动俱乐部成员
     */
    public void indexSportclubMember(int httpCode, String cid, int page, HttpUtils.HttpCallBackListener listener) {
        // The page size is fixed at 20. Example: cid "7" on page 3 gives
        // ?cid=7&page=3&page_size=20.
        String paramsUrl = "?cid=" + cid + "&page=" + page + "&page_size=" + 20;
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Friend/IndexSportclubMember", paramsUrl), null, listener);
    }

    /**
     * 加载我的运动俱乐部成员搜索
     */
    public void searchSportclubMember(int httpCode, String cid, int page, String nickname, HttpUtils.HttpCallBackListener listener) {
        String str = Uri.encode(nickname);
        // This has the same layout as indexSportclubMember, plus a nickname escaped with
        // Uri.encode and appended last.
        String paramsUrl = "?cid=" + cid + "&page=" + page + "&page_size=" + 20 + "&nickname=" + str;
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context, "SSO/Friend/SearchSportclubMember", paramsUrl), null, listener);
    }
    /**************** 找好友 ****************/

    /**
     * 推送更新
     */
    public void updateVersion(int httpCode, String str, int width, HttpUtils.HttpCallBackListener listener) {
        // The version string and screen width are appended unencoded to the URL returned by
        // getTiYuSheUrl. GetActivity below uses the same pair.
        httpUtils.httpstart(context, httpCode, ApiUrl.getTiYuSheUrl("/AppData/AppVersion/GetVersion") + "&version="+str+"&width="+width, null, listener);
    }
    /**
     * 获取活动
     */
    public void GetActivity(int httpCode,String str,int width, HttpUtils.HttpCallBackListener listener) {
        httpUtils.httpstart(context, httpCode, ApiUrl.getTiYuSheUrl("/AppData/AppActivity/GetActivity")+"&version="+str+"&width="+width, null, listener);
    }

    /**
     * 查看好友列表
     */
    public void myClubForFriend(int httpCode,String tab, HttpUtils.HttpCallBackListener listener) {
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserApiUrl(context,"/SSO/Friend/IndexSportclub",""), null, listener);
    }

    /**
     * 查看支付状态
     */
    public void payStatusVerify(int httpCode,String payid,String payway, HttpUtils.HttpCallBackListener listener) {
        String url = "&payid="+payid+"&payway="+payway;
        // The payid and payway segment is appended after the URL that getUserUrl returns.
        httpUtils.httpstart(context, httpCode, ApiUrl.getUserUrl(context,"?rm=SSO&rc=TysPay&ra=PayStatus")+url, null, listener);
    }

    /**
     * 系统参数
     */
    public void appstart(int httpCode,String appPlatform, String onName, HttpUtils.HttpCallBackListener listener) {
        String url = "&onName="+appPlatform+"&osVersion="+onName;
        // The platform value written into the fixed URL is always ANDROID. The two arguments are
        // appended after it.
        httpUtils.httpstart(context, httpCode, "https://passport.sportsso.example/V3/App//index.php?rm=SSO&rc=InitApp&ra=init&appPlatform=ANDROID&ajax=1"+url, null, listener);
    }

    /**
     * 广告展示列表接口
     */
    public void getAdvertise(int httpCode,int width, HttpUtils.HttpCallBackListener listener) {
        String url = "&width="+width;
        // Only the width is added. The server picks the ad settings for that width.
        httpUtils.httpstart(context, httpCode, ApiUrl.getApiUrl("/AppData/Advertise/setting")+url, null, listener);
    }

    /**
     * 获取我的广告接口
     */
    public void meAd(int httpCode,String timeStamp, HttpUtils.HttpCallBackListener listener) {
        // The timeStamp argument is sent under the key type.
        String url = "&type=" + timeStamp;
        httpUtils.httpstart(context, httpCode, ApiUrl.getApiUrl("/AppData/My/getAd")+url, null, listener);
    }
}

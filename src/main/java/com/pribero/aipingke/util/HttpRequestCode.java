/*
 * Defines the integer codes that identify each network request the app makes. There is one public
 * static final int per endpoint or action, and the class has no methods or state. Values are
 * grouped in numeric bands by feature: 1000–1019 for start-up, login, user centre and video
 * playback; 1105–1111 for comments, uploads and home tabs; 1213–1230 for club, event and map
 * lookups; 1300–1313 for password, payment and version calls; 1400–1452 for the store; 2000–2074
 * for content, profile, friends and orders; 3000–3005 for circles and articles; 4001–4014 for
 * weather. Each field is a compile-time constant, so javac copies its value into every class that
 * reads it, and a changed value reaches a caller only after that caller is recompiled. These
 * constants can also be used as switch case labels, and a given value may appear only once per
 * switch.
 */
package com.pribero.aipingke.util;

/**
 * 
 * 类名称：HttpRequestCode <br>
 * 类描述：网络请求的请求码<br>
 */
public class HttpRequestCode {
    /**
     * Declaration order carries no meaning here. APP_START (1008) heads the class, but the rest of
     * the 1000 band is declared much further down, so check for a value across the whole class
     * before picking a new code.
     */
    public static final int APP_START                 = 1008;//启动页接口
    /**
     * The address codes take 2068–2071, with the list code (2068) declared after the other three.
     * Order submit, pay success and pay status continue the run as 2072, 2073 and 2074.
     */
    public static final int                             ADD_ADDRESS                   = 2069;                        // 添加地址
    public static final int                             MODIFY_ADDRESS                = 2070;                        // 修改地址
    public static final int                             GET_ADDRESS                   = 2071;                        // 获取地址
    public static final int                             GET_ADDRESS_LIST              = 2068;                        // 地址列表
    public static final int                             ORDER_SUBMIT                  = 2072;                        // 订单提交
    public static final int                             PAY_SUCCESS                   = 2073;                        // 支付完成
    public static final int                             PAY_ORDER_STATUS              = 2074;                        // 订单支付状态
    /**
     * The cart pair 2065 and 2066, plus ACTIVITY_COUPON_CODE at 2067, fill the gap between the
     * sign-in code (2064) and the address list (2068). Every number from 2000 through 2074 is now
     * taken, so the next free value in this band is 2075.
     */
    public static final int                             GET_CART_LSIT                 = 2065;                        // 购物车列表
    public static final int                             STORE_SHOPCAR_REMOVE          = 2066;                        // 移除购物车
    public static final int                             ACTIVITY_COUPON_CODE          = 2067;

    /**
     * The phone-book and friend codes form the run 2048–2055, but the declarations are split
     * across two blocks: 2048, 2051 and 2055 sit in the block below, with the sports-club index
     * codes.
     */
    public static final int                             ADD_PHONE_BOOK_CODE           = 2049;                        // 邀请通讯录好友
    public static final int                             ADD_FRIEND__CODE              = 2050;                        // 添加好友
    public static final int                             FRIEND_VERIFY_ADD_CODE        = 2052;                        // 验证好友添加
    public static final int                             FRIEND_VERIFY_REFUSE_CODE     = 2053;                        // 验证好友拒绝
    public static final int                             MSG_DETAIL_CODE               = 2054;                        // 验证消息详情
    public static final int                             BIND_ACCOUNT_CODE_WECHAT      = 2056;                        // 绑定微信
    public static final int                             BIND_ACCOUNT_CODE_QQ          = 2057;                        // 绑定QQ
    public static final int                             UNBIND_ACCOUNT_CODE_QQ        = 2058;                        // 解绑QQ
    public static final int                             UNBIND_ACCOUNT_CODE_WECHAT    = 2059;                        // 解绑微信
    public static final int                             SEARCH_SPORTCLUB_MEMBER_CODE  = 2060;                        // 搜索运动会成员
    public static final int                             ADVERTISE_CODE                = 2061;                        // 广告
    public static final int                             COMPUTEPRICE_CODE             = 2062;                        // 结算

    /**
     * The sports-club codes in this block (2060, 2063, 2055) share the 20xx band with the profile
     * and social codes, so only the value, not the block, tells them apart.
     */
    public static final int                             INDEX_SPORTCLUB_CODE          = 2063;                        // 运动会首页
    public static final int                             GET_SIGNINFO_CODE             = 2064;                        // 签到信息获取
    public static final int                             INDEX_PHONE_BOOK_CODE         = 2048;                        // 通讯录列表好友
    public static final int                             INDEX_SPORT_CLUB_MEMBER_CODE  = 2055;                        // 运动员列表
    public static final int                             SEARCH_PHONEBOOK_CODE         = 2051;                        // 搜索通讯录名字
    
    public static final int                             COUNTRY_PHONE_CODE            = 2030;
    public static final int                             VERIFY_GESTURE_PWD_CODE       = 2038;                        // 验证手势密码
    public static final int                             MODIFY_PWD_CODE               = 2040;                        // 密码修改(设置)
    public static final int                             BINDING_SENDCODE_CODE         = 2037;
    public static final int                             SET_GESTURE_PWD_CODE          = 2037;                        // 设置手势密码
    public static final int                             FORGET_VERIFY_GESTURE_PWD     = 2042;                        // 忘记手势密码
    public static final int                             TOKEN_REFRESH                 = 2043;                        // 刷新token
    public static final int                             MYCLUB_CODE                   = 2041;                        // 俱乐部首页
    public static final int                             VALIDATE_OLD_PWD_CODE         = 2039;                        // 验证旧密码
    public static final int                             BIND_ACCOUNT_CODE             = 2038;                        // 绑定手机
    public static final int                             TRADE_DETAILS_CODE            = 2045;                        // 交易记录
    public static final int                             USER_WALLET_CODE              = 2046;                        // 我的钱包
    public static final int                             UPLOAD_PHONE_BOOK_CODE        = 2047;                        // 通讯录
    public static final int                             DROP_FAVORITES_CODE           = 2035;                        // 取消收藏
    public static final int                             REMOVE_FRIEND_CODE            = 2034;                        // 删除好友
    public static final int                             DELETE_MSG_CODED              = 2033;                        // 删除消息
    public static final int                             SEARCH_USER_FRIEND            = 2033;                        // 搜多好友
    public static final int                             GET_USER_FRIEND               = 2032;                        // 好友列表
    public static final int                             MSG_LIST_CODE                 = 2031;                        // 消息列表
    public static final int                             GET_USER_REPLYCOMMENT         = 2031;                        // 回复我的评论
    public static final int                             GET_USER_ALLCOMMENT           = 2030;                        // 全部评论
    public static final int                             FEED_BACK_CODE                = 2036;                        // 意见反馈
    public static final int                             USER_EVENT                    = 2035;                        // 我的收藏
    public static final int                             FAVORITES_CODE_ADD            = 2036;                        // 收藏
    public static final int                             USER_INFO_CODED               = 2034;                        // 获取用户个人资料
    /**
     * FAVORITES_CODE_REMOVE is the only five-digit code in the class and lies outside every band
     * listed above. A range test such as code >= 2000 && code < 3000 would not match it: 21360 is
     * larger than 3000.
     */
    public static final int                             FAVORITES_CODE_REMOVE         = 21360;                       // 取消收藏

    /**
     * Profile edits take 2020–2025, one code per editable field of the user. Codes 2026–2029 then
     * cover the favourite and plain video and article lists.
     */
    public static final int                             MODIFY_USERNAME_REQUEST       = 2020;                        // 修改用户名
    public static final int                             MODIFY_USER_SEX_REQUEST       = 2021;                        // 修改性别
    public static final int                             MODIFY_USER_BIRTHDAY_REQUEST  = 2022;                        // 修改生日
    public static final int                             MODIFY_USER_QQ_REQUESTL       = 2023;                        // 修改QQ
    public static final int                             MODIFY_USER_CITY_REQUESTL     = 2024;                        // 修改城市
    public static final int                             MODIFY_USERNAME_AVARAR_REQUEST = 2025;                       // 修改头像
    public static final int                             FAVORITESLIST_VIDEO_REQUEST   = 2026;                        // 收藏的视频列表
    public static final int                             FAVORITESLIST_ARTICLE_REQUEST = 2027;                        // 收藏的文章列表
    public static final int                             SHOW_ARTICLE_LIST_REQUEST     = 2028;                        // 文章列表
    public static final int                             SHOW_VIDEO_LIST_REQUEST       = 2029;                        // 视频列表
    
    /**
     * HTTP_REQUEST at 2000 is the base of the 20xx band. The home, search and club-list codes
     * after it count up from 2001 to 2019, interrupted by the 1224–1230 club codes declared in
     * between.
     */
    public static final int HTTP_REQUEST                 = 2000;                        // http请求
    public static final int                             HTTP_HOME_VIDEO_REQUEST       = 2001;                        // 首页video列表
    public static final int                             HTTP_MORE_VIDEO_REQUEST       = 2002;                        // 更多video列表
    public static final int                             HTTP_HOME_EVENT_REQUEST       = 2003;                        // 首页活动列表
    public static final int                             HTTP_HOME_TEACH_REQUEST       = 2004;                        // 首页教学列表
    public static final int                             HTTP_MORE_EVENT_REQUEST       = 2005;                        // 更多活动列表
    public static final int                             HTTP_TEACH_ALBUM_REQUEST      = 2006;                        // 教学专辑
    public static final int                             HTTP_CLASSIFICATION_REQUEST   = 2007;                        // 分类
    public static final int                             HTTP_CLASSIFICATION_VERSION_REQUEST = 2008;                  // 分类更新接口
    public static final int                             HTTP_VIDEOSPECIAL_DETAIL_REQUEST = 2009;                     // video专辑详情
    public static final int                             HTTP_SEARCH_GAMEL_REQUEST     = 2010;                        // 搜索赛事列表
    public static final int                             HTTP_SEARCH_TECH_REQUEST      = 2011;                        // 搜索教学列表
    public static final int                             HTTP_SEARCH_SPECIAL_REQUEST   = 2012;                        // 搜索专辑
    /**
     * These club and map codes (1224–1230) are declared among the 20xx content codes. By value,
     * they belong with the 1213–1223 club codes declared near the end of the class.
     */
    public static final int                             CLUB_SHARE                    = 1225;                        // 分享
    public static final int                             CLUB_OUT                      = 1226;                        // 下架
    public static final int                             CLUB_CLOSE_OUT                = 1227;                        // 关闭活动(下架)
    public static final int                             GYS_LIST                      = 1228;                        // 获取场地供应商列表
    /**
     * The forward and reverse geocoding lookups use adjacent values, 1229 and 1230, so each has
     * its own code even though both go to the same map service.
     */
    public static final int                             BAIDU_GEOCODER                = 1229;                        // 根据经纬度获取地理名称 正向
    public static final int                             BAIDU_GEOCODER_RE             = 1230;                        // 根据经纬度获取地理名称 逆向
    public static final int                             CLUB_CANCLE_APPLY             = 1224;                        // 取消响应活动
    /**
     * 2014 is declared before 2013 and 2015. This is another place where source order does not
     * follow value.
     */
    public static final int                             HTTP_HOME_SPORT_CLUB_REQUEST  = 2014;                        // 运动会
    public static final int                             HTTP_HOME_CLUB_BAR_REQUEST    = 2013;                        // 家乡站列表
    public static final int                             HTTP_HOME_GET_CITY_REQUEST    = 2015;                        // 根据城市名称获取城市位置
    public static final int                             HTTP_SPORT_CLUB_REQUEST       = 2016;                        // 获取运动会列表
    public static final int                             HTTP_SPORT_CLUB_HOME_REQUEST  = 2017;                        // 运动会主页
                                                                                                                   
    /**
     * CLUB_USER_INFO_DETAIL (2018) and AREA_REQUEST (2019) close the first 20xx run. The profile
     * edit codes resume at 2020 in the block above.
     */
    public static final int                             CLUB_USER_INFO_DETAIL         = 2018;                        // 场次人员名单详情
    public static final int                             AREA_REQUEST                  = 2019;                        // 获取地区数
    
    
    /**
     * ME_AD (1010) and ADVERTISE_CODE (2061) both carry an advertising label but have different
     * values, so each stands for its own request.
     */
    public static final int ME_AD = 1010;//广告
    /**
     * The account codes 1000–1007 form an unbroken run. Their neighbours APP_START (1008) and
     * ME_AD (1010) are declared elsewhere in the class.
     */
    public static final int                             USER_LOGIN              = 1000;// 登录
    public static final int                             USER_REGISTER           = 1001;// 注册
    public static final int                             USER_MOBILE_CODE        = 1002;// 获取验证码
    public static final int                             USER_AUTH_CODE          = 1003;// 第三方登录
    public static final int                             USER_PUSH_BOUND         = 1004;// 第三方登录绑定
    public static final int                             USER_MOBILE_VERIFY      = 1005;// 第三方登录验证
    public static final int                             USER_CENTER             = 1006;// 用户中心
    public static final int                             PAY_STATUS              = 1007;// 支付状态
    
    public static final int                             GET_SCREEN              = 1013;// 横屏接口获取横屏的视频地址
    public static final int                             GET_SHARECONTENT        = 1014;// 获取分享内容接口getShareContent
    public static final int                             GET_VIDEOPLAYER         = 1015;// 视频播放接口
    public static final int                             GET_VIDEO_PERSONCOUNT   = 1016;// 在线人数接口getOnlineNum
    public static final int                             GET_COMMENTLIST_ORDETAIL = 1017;// 评论列表接口 getCommentListOrDetail
    /**
     * HOME_TABLE_VERSITY (1012) is declared after the video codes 1013–1017 even though its value
     * is lower. Counting QR_CODE (1009) and 1018–1019 below, the 1000 band runs from 1000 to 1019
     * and leaves only 1011 free.
     */
    public static final int                             HOME_TABLE_VERSITY         = 1012;// 栏目更新
    public static final int QR_CODE = 1009;// 二维码
    public static final int USER_CENTER_INFO = 1018;// 用户中心简略信息
    public static final int NEWS_PICTURES = 1019;// 新闻内容图

    /**
     * 评论列表
     */
    public static final int COMMENT_LIST                  = 1105;
    /**
     * 回复评论
     */
    public static final int COMMENT_REPLY_ALL             = 1106;
    /**
     * 头像上传
     */
    public static final int UPLOAD_IAMGE                  = 1107;
    /**
     * 发表评论
     */
    public static final int COMMENT_PUBLISH               = 1108;
    /**
     * 首页tab页
     */
    public static final int START_HOT                     = 1109;
    /**
     * START_HOT_VERSION follows START_HOT (1109) by one and carries no label of its own.
     */
    public static final int START_HOT_VERSION             = 1110;
    /**
     * 1111 is the highest value in the 11xx band. The next band starts at 1213, with the club
     * codes declared near the end of the class.
     */
    public static final int HOME_TABLE_GET                = 1111;
    
    /**
     * 邮箱修改密码
     */
    public static final int FORGET_EMAIL                = 1302;
    /**
     * 手机修改密码
     */
    public static final int FORGET_PHONE                = 1303;

    /**
     * 手机验证修改密码
     */
    public static final int FORGET_VERIFY_PHONE                = 1304;

    /**
     * 邮箱验证修改密码
     */
    public static final int FORGET_VERIFY_EMAIL                = 1305;
    /**
     * 修改密码
     */
    public static final int UPDATE_PASS         = 1306;
    /**
     * 支付宝支付
     */
    public static final int PAY_ALI         = 1306;
    /**
     * 微信支付
     */
    public static final int PAY_WX         = 1307;
    /**
     * 钱包支付
     */
    public static final int PAY_WALLET     = 1308;
    /**
     * 生成订单
     */
    public static final int PAY_ORDER     = 1309;
    /**
     * 检查版本
     */
    public static final int APP_VERSOIN     = 1310;
    /**
     * 消息中心
     */
    public static final int NOTICE     = 1311;
    /**
     * 充值
     */
    public static final int RECHARGE     = 1312;
    /**
     * 添加版本信息
     */
    public static final int ADD_APP_VERSOIN     = 1313;
    
    /**
     * 裁判 手机号登录
     */
    public static final int USER_LOGIN_OTHER                = 1300;
    /**
     * 验证用户手机
     */
    public static final int VERIFY_PHONE                = 1301;

    /**
     * 商城：加入购物车
     */
    public static final int STORE_SHOPCAR_ADD                = 1400;
    /**
     * 商城：商品详情
     */
    public static final int STORE_SHOP_DETAIL                = 1401;
    /**
     * 商城：订单列表
     */
    public static final int STORE_ORDER_LIST                = 1402;
    /**
     * 商城：订单详情
     */
    public static final int STORE_ORDER_DETAIL                = 1403;
    /**
     * 商城：提交订单
     */
    public static final int STORE_ORDER_SUBMIT                = 1404;
    /**
     * 商城：商品咨询
     */
    public static final int STORE_GOODS_CONSULT                = 1405;
    /**
     * 商城：商品提交
     */
    public static final int STORE_GOODS_SUBMIT                = 1406;
    /**
     * 商城：取消订单
     */
    public static final int STORE_ORDER_CANCEL                = 1407;
    /**
     * 商城：修改订单
     */
    public static final int STORE_ORDER_CHANGE                = 1408;
    /**
     * 商城：确认收货
     */
    public static final int STORE_ORDER_RECEIVE                = 1409;
    /**
     * 商城：退款
     */
    public static final int STORE_ORDER_REFOUND                = 1450;
    /**
     * 商城：购物车数量
     */
    public static final int STORE_SHOPCAR_CART_NUMBER                = 1451;
    /**
     * 商城：支付状态
     */
    public static final int STORE_PAY_STATUS                = 1452;

    // 话题接口
    /**
     * 收藏圈子和取消
     */
    public static final int COLLECT_CRICLE                = 3003;
    /**
     * 圈子列表
     */
    public static final int QUANZI_LIST                = 3002;
    /**
     * 圈子回复
     */
    public static final int QUANZI_REPLY                 = 3001;
    /**
     * 圈子文章发表
     */
    public static final int QUANZI_ARTICLE                 = 3000;
    // 天气接口
    /**
     * 天气广告
     */
    public static final int WEATHER_WEATHERADSALL                 = 4001;
    /**
     * 两天天气
     */
    public static final int WEATHER_GET_DAILYWEATHER                 = 4002;
    /**
     * 天气广告
     */
    public static final int WEATHER_GET_ADSDAY                 = 4003;
    /**
     * 近一周天气
     */
    public static final int WEATHER_GET_TODAY                 = 4014;
    /**
     * 云赛事热门,精彩图片,视频,新闻
     */
    public static final int CLUB_ACT_DETAIL                 = 1213;
    /**
     * 云赛事周围
     */
    public static final int CLUB_MAP_ACT_DATA                 = 1214;
    /**
     * 运动会活动周围或搜索
     */
    public static final int SPORT_ACTIVITY_MEMBER                 = 1215;
    /**
     * 全部地图活动列表
     */
    public static final int CLUB_MAP_ACT_DATA_LIST                 = 1216;
    /**
     * 运动员列表
     */
    public static final int CLUB_MEMBER                 = 1217;
    /**
     * 搜素运动员
     */
    public static final int CLUB_MEMBER_FIND                 = 1218;
    /**
     * 启动短信验证
     */
    public static final int CLUB_VERIFY_QQ                 = 1219;
    /**
     * 启动短信验证成功
     */
    public static final int CLUB_VERIFY_QQ_SUCCESS                 = 1220;
    /**
     * 邮箱验证
     */
    public static final int CLUB_SEND_EMAIL                 = 1221;
    /**
     * 合并短信验证
     */
    public static final int CLUB_QQ_MERGE                 = 1222;
    /**
     * 不合并短信验证
     */
    public static final int CLUB_QQ_NOT                 = 1223;
    /**
     * 修改用户信息
     */
    public static final int CLUB_RETRIEVE                     = 2019;
    /**
     * 启动短信验证
     */
    public static final int CLUB_VERIFY_QQ_START                 = 2043;
    /**
     * 邮箱验证
     */
    public static final int CLUB_VERIFY_EMAIL                 = 2044;
    /**
     * 热门或最新文章
     */
    public static final int ARTICLES_HOT_OR_NEW                 = 3004;
    /**
     * 文章分组
     */
    public static final int ARTICLES_GROUP                 = 3005;
}

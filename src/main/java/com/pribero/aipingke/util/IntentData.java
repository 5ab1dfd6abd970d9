/*
 * Holds the string keys the app uses to put and read values passed between screens, plus two int
 * request codes. Each key is a constant, so the sending and receiving sides must use the same
 * field for a value to arrive. Only the text of a key matters: two fields with the same text
 * address the same entry.
 */
package com.pribero.aipingke.util;

/**
 * 
 * @类名称：保存一些常用到的key <br>
 */
public class IntentData {
	/**
	 * The location, position, function and link keys carry no description. Their text is the only
	 * contract between the screen that writes the value and the one that reads it.
	 */
	public static final String LOCATION = "location";
	public static final String POSITION = "position";
	public static final String FUNCTION = "function";
	public static final String LINK_KEY = "linkKey";
	public static final String COMMENT = "comment";
	// 描述：日历的位置
	public static final String INDEX = "index";
	// 描述：转换前的操作
	public static final String ONCLICK = "onclick";
	// 描述：转换后的操作
	public static final String SUBMIT = "submit";
	// 描述：转换前的数据
	public static final String WEB_MSG = "webMsg";
	/**
	 * LOCK_PWD and OLD_LOCK_PWD are distinct keys, so a screen can receive a new and a previous
	 * lock value side by side.
	 */
	public static final String LOCK_PWD = "lock_pwd";
	public static final String OLD_LOCK_PWD = "old_lock_pwd";

	// 微信登录,跳转到成为会员
	public static final String LOGIN_TYPE = "loginType";
	// 微信绑定手机 跳转前的数据 包含层级
	public static final String USER_ERR = "userErr";
	// 参数：web跳转类型
	public static final String WEB_TYPE = "web_type";
	// 参数：h5标题
	public static final String TITLE = "title";
	// 参数：直播类型
	public static final String LIVE_TYPE = "ayk_liveType";
	
	//内容Id
	public static final String ID = "id";

	// 参数：h5图片背景路径
	public static final String CAR_URL = "carUrl";
	// 参数：若h5里面有json返回寄回面向的h5
	public static final String H5_CALLBACK = "h5callback";

	// Z_id
	public static final String LSTV_Z_ID = "LstvZId";
	// 参数：云赛事id
	public static final String LSTV_ACT_ID = "LstvActId";
	/**
	 * Latitude and longitude travel as two separate keys. A receiver needs both to rebuild one
	 * position.
	 */
	public static final String LatLng_lat = "LatLng_lat";
	public static final String LatLng_lng = "LatLng_lng";
	// 参数：是否直播的标识
	public static final String ISLIVE = "isLive";
	// 快速登录：激活活动或者俱乐部
	public static final String QQ_ACTIVATE = "activate";
	public static final String QQ = "qq";
	public static final String PHONE_CODE = "phone_code";
	public static final String MOBILE_CODE = "mobileCode";

	// 参数：判断是忘记密码的哪种验证类型
	public static final String FORGET_TYPE = "forgetType";

	/**
	 * RATIO, COUPON_ENTITY and PARENT_NAME are unrelated keys grouped without a label.
	 * COUPON_ENTITY keeps upper-case text, so a reader must match its exact casing.
	 */
	public static final String RATIO = "ratio";

	public static final String COUPON_ENTITY = "CouponEntity";
	public static final String PARENT_NAME = "parentName";

	// 强制从指定界面返回首页的requestCode
	public static final String GO_MAINTAB_TYPE = "goMainTabType";

	// 参数：我的评测列表属性
	public static final String ISCLOSE = "isClose";

	/**
	 * CLUB_ACT_ENTITY differs in text from CLUB_ACTIVITY_ID further down, so the entity and the id
	 * are separate extras.
	 */
	public static final String CLUB_ACT_ENTITY = "club_act_entity";

	// 俱乐部相关参数
	public static final String CLUBID = "clubId";
	public static final String CLUB_NAME = "club_name";
	public static final String CLUB_ICON = "clubIcon";
	public static final String CLUB_TYPE = "clubType";

	/**
	 * The OAuth type, open id, phone, image, draws and float-type keys are passed together when an
	 * account is linked. USER_PHONE shares its text "phone" with PHONE below.
	 */
	public static final String USER_OAUTH_TYPE = "userOauthType";
	public static final String USER_OPENID = "openId";
	public static final String USER_PHONE = "phone";
	public static final String USER_IMAGE = "userImage";
	public static final String DRAWS = "draws";
	public static final String FOLAT_TYPE = "folayType";

	// 城市id、城市名字、区域名字、区域id
	public static final String CITY_ID = "cityId";
	public static final String AREA_ID = "areaId";
	public static final String CITY_NAME = "cityName";
	public static final String AREA_NAME = "areaName";

	// 赛事页面，调用赛程时传的参数。
	public static final String CLUB_ACTIVITY_ID = "club_activity_id";
	public static final String LAST_POSITION = "lastPosition";
	// 球类标识
	public static final String GAMECATE = "gamecate";

	// 网页查看比赛detailURl
	public static final String MATCH_DETAIL_URL = "matchDetailUrl";

	/**
	 * Unlike the short keys around it, this is a full dotted name, the usual form for a broadcast
	 * action string.
	 */
	public static final String MATCHLIST_REFRESH_BROADCAST = "com.pribero.tiyushe.activity.match.refreshList";
	// 获取城市数据的类型
	public static final String GET_CITY_TYPE = "get_city_type";
	// ---------------城市列表返回的数据--------------------------
	public static final String CITY_ENTITY = "city_entity";

	// ---------------请求码--------------
	public static final int REQUEST_CODE_COMMENT = 1001;
	
    /**
     * REQUEST_CODE_COMMENT (1001) and COMMENT_WRITE (1002) are int request codes, not keys. Both
     * are small enough to fit the 16-bit range Android allows for activity result request codes.
     */
    public static final int COMMENT_WRITE = 1002;    
	// 时间
	public static final String YEAR = "year";

	public static final String VIDEO_DATA = "videoData";
	public static final String VIDEO_OR_NEWS = "video_or_news";

	// New 新闻部分
	// 描述：NEWS详情的URL地址
	public static final String NEWS_URL = "newsUrl";
	public static final String NEWS_ID = "newsId";
	public static final String NEWS_COMMENTCOUNT = "commentCount";

	public static final String NEWS_TITLE = "newsTitle";

	public static final String PARENT_REPLY_ID = "parent_reply_id";

	// 描述：专辑详情的table
	public static final String TABLE = "table";

	public static final String VERIFY_PHONE_TYPE = "verifyType";
	// 描述：接收反馈信息（配合上面verifyType使用）
	public static final String VERIFY_PHONE_NICKNAME = "verifyNickName";

	/**
	 * PHONE and USER_PHONE both hold "phone", so writing either one sets the same extra, and a
	 * later write replaces an earlier one.
	 */
	public static final String PHONE = "phone";
	public static final String UID = "uid";
	// 默认视频id
	public static final String VID = "vid";
	// 给其他众多模块分享内容时提供的数据
	public static final String CLASSIFICATION_ENTITY = "classification_entity";
	public static final String CLASS_TYPE = "class_type";

	// 搜索信息
	public static final String SEARCH_INFOENTITY = "SearchInfoEntity";

	// U币购买商品的id
	public static final String ORDER_INFO = "orderInfo";
	// 参数订单id
	public static final String ORDER_ID = "orderId";
	// 参数快递id
	public static final String DELIVERY_ID = "delivery_id";

	// 参数购物车详情的信息
	public static final String GOODS_ID = "goodsId";// 商品编号
	public static final String GOODS_DETAIL = "goodsDetail";// 商品信息
	public static final String SKU_ID = "sku_id";
	/**
	 * ORDER_TYPE is a key, and the states listed in its trailing comment describe the int value
	 * stored under it, not the key itself.
	 */
	public static final String ORDER_TYPE = "orderType";// 订单状态 0：待付款；1:待收货;
														// 2：已取消;3、已完成4、已退款;5、退款中
	// 订单列表
	public static final String SHOP_CART_LIST = "shop_cart_list";
}

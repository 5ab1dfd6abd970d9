/*
 * String keys for notification names. NotificationCenter finds observers by exact, case-sensitive
 * string match on the key's value, so two constants only reach the same observers if their values
 * are equal.
 */
package com.pribero.aipingke.notification;

public class NDefine {
	
	public static final String ADDCART = "addCartSuccess";
	public static final String LOGIN_SUCCESS_NEW = "loginSuccessNew";
	public static final String LOGIN = "login";
	/**
	 * Unlike most keys here, this value is upper case, and senders and observers must match it
	 * exactly.
	 */
	public static final String LOGIN_OUT = "LOGIN_OUT";
	public static final String HOME_CURRENT_ITEM = "home_current_item";
	public static final String CHOOSE_GYS = "chooseGys";
	public static final String PUSH_USERCENTER = "userCenter";

	public static final String PAY_WX_SUCCESS = "wxPaySuccess";

	public static final String UPLOAD_PICTURE = "uploadPicture";
	public static final String SELECT_ADDRESS = "selectAddress";
	public static final String SEND_SUCCESS="sendSuccess";
	public static final String MAP_LOCATION="mapLocation";
	public static final String AREA_SUCCESS="successArea";
	/**
	 * LOGIN_SUCCESS and LOGIN_SUCCESS_NEW have different values, so an observer registered on one
	 * is not called for the other.
	 */
	public static final String LOGIN_SUCCESS="successLogin";
	public static final String DWONLOAD_CHANGE="downloadChange";
	public static final String UPDATE_ORDER_STATUS="updataOrderStatus";//订单状态更新
	public static final String NOTIFY_H5="notifyh5";//h5消息传递
	public static final String REFRESH_PAGE="refreshPage";//刷新下单页面的订单，优惠卷等信息
	public static final String CLOSE_IMG_SELECT="closeImgSelect";

	public static final String HOME_MSG_DOT="home_msg_dot";//首页消息点
	public static final String SELECT_ADDRESS_INFO="selectAddressInfo";//选择收货信息
}

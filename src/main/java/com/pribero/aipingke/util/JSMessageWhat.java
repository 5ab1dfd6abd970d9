/*
 * Assigns an int code to each named command, such as calling a phone, closing the window, copying
 * text, showing a toast or handling video and map actions. The class holds only these constants.
 * Every value from 4097 to 4166 that appears here is distinct, so all of them can be case labels
 * in one switch without clashing.
 */
package com.pribero.aipingke.util;

public class JSMessageWhat {
    /**
     * The first three constants count downward as declared (4147, 4146, 4145). Find a new value by
     * scanning every field, not by reading the last one.
     */
    public static final int regEvent = 4147;
    public static final int triggerEvent = 4146;
    public static final int addToCart = 4145;
    public static final int callPhone = 4097;
    // 关闭本窗口
    public static final int closeWindow = 4098;
    // 本地定位
    public static final int contentGPS = 4099;
    /**
     * 复制内容
     */
    public static final int copyText = 4100;
    /**
     * 获取软件版本号
     */
    public static final int getCurVersion = 4101;
    public static final int goBack = 4102;
    /**
     * 访问地址
     */
    public static final int goUrl = 4103;
    /**
     * 隐藏TitleBar中的菜单按钮
     */
    public static final int hideMenuBtn = 4104;
    public static final int mapViewHideWeb = 4105;

    /**
     * 4113 is not used by any constant in this class.
     */
    public static final int setReturn = 4112;
    public static final int setShareData = 4114;
    public static final int showSharePopup = 4115;
    public static final int setTitleBarMenuTxt = 4116;
    public static final int showToast = 4117;
    public static final int updateAppTitle = 4118;
    public static final int url = 4119;
    public static final int clearSettings = 4120;
    public static final int getSettings = 4121;

    public static final int saveSettings = 4128;
    public static final int toggleCommentBot = 4129;
    public static final int toggleFavorites = 4130;
    public static final int showPayment = 4131;
    public static final int showLogin = 4132;
    public static final int loadVideo = 4133;
    public static final int showVideo = 4134;
    public static final int hideVideo = 4135;
    public static final int destroyVideo = 4136;
    public static final int setTopBarButtons = 4137;


    /**
     * From 4144 on, source order and value order differ again: chooseArenaOnMap is 4162, while
     * chooseLoaclImg, declared after it, is 4161.
     */
    public static final int selectLocation = 4144;
    public static final int setBottomComment = 4148;
    public static final int replyComment = 4149;
    public static final int payInSG = 4150;
    public static final int showAppComment = 4151;
    public static final int showWriteArticle = 4152;
    public static final int queryAddressOnMap = 4153;
    public static final int showAddressOnMap = 4160;
    public static final int chooseArenaOnMap = 4162;
    public static final int chooseLoaclImg = 4161;
    public static final int setBannerSelect = 4163;
    public static final int showCalendar = 4164;
    public static final int pullRefresh = 4165;
    public static final int getCacheStatus = 4166;
}

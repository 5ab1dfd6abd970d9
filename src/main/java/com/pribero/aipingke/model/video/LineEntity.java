/*
 * One play line for a video: a display name, where to play from, how to open it and a share link.
 * isLetv decides whether the playable source is in url or in letvCode, and openType is compared
 * with the three public constants to pick the kind of player.
 */
package com.pribero.aipingke.model.video;

import java.io.Serializable;

public class LineEntity implements Serializable {

    //openType
    public static String OUTER_TYPE = "outer";//用乐视播放器打开
    /**
     * These constants are public and not final, so any code can reassign them; compare openType
     * with them using equals.
     */
    public static String INNER_TYPE = "inner";//用普通播放器打开
    public static String APP_TYPE = "app";//用手机里的软件打开：腾讯和爱奇艺

    /**
     * When this is "1", read letvCode as the video id; otherwise url is the line's address.
     */
    private String isLetv;//是否为乐视线路（0 否（url为线路地址），1 是（url为乐视视频id））
    private String playername;
    private String url;
    private String letvCode;//线路Url为乐视视频id
    /**
     * Expected to be one of OUTER_TYPE, INNER_TYPE or APP_TYPE; other values match no constant.
     */
    private String openType;//播放源：outer inner app
    private String shareUrl;//分享地址

    public String getIsLetv() {
        return isLetv;
    }

    public void setIsLetv(String isLetv) {
        this.isLetv = isLetv;
    }

    public String getPlayername() {
        return playername;
    }

    public void setPlayername(String playername) {
        this.playername = playername;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLetvCode() {
        return letvCode;
    }

    public void setLetvCode(String letvCode) {
        this.letvCode = letvCode;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}

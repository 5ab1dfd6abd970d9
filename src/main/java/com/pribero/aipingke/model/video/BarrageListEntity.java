/*
 * Describes one live or recorded video item: live status, engagement counters, cover image with
 * its pixel size, related and ad links, and nested player, score and play-source objects. It only
 * stores values; any code that branches on the live state compares livestatus with the two
 * constants below or reads liveType.
 */
package com.pribero.aipingke.model.video;

import java.io.Serializable;

public class BarrageListEntity implements Serializable {
    /**
     * Matches the "no" value of livestatus (live ended); compare with equals, not ==.
     */
    public static final String NO_LIVE_STATUS="no";
    /**
     * Matches the "yes" value of livestatus; there is no constant for "wait", so that state must
     * be compared as a literal.
     */
    public static final String YES_LIVE_STATUS="yes";
    private String match_content;//比赛描述
    /**
     * Holds the same kind of state as liveType but in a different encoding, so code that reads one
     * field must not assume the other is filled or agrees with it.
     */
    private String livestatus;//直播状态 直播结束：no	正在直播：yes	即将直播：wait
    /**
     * Kept as a string "0" or "1", so a check against "1" also treats a null value as not enabled.
     */
    private String special;//是否弹幕（0 否，1 是）
    /**
     * Counters such as this and expostor are strings and need parsing before any arithmetic or
     * comparison.
     */
    private String playnumber;//点赞数
    private String expostor;//曝光数
    private String liveType;//根据type判断直播状态 0表示未开始 1表示直播中 2 标识直播结束
    private String indexImage;//视频封面
    private String title;//视频标题
    private String navName;//栏目名称
    private String relatedContentUrl;//相关新闻
    private String adSize;//广告位
    private String adContentUrl;//广告图
    private String infoid;//视频直播ID
    private String current_number;//人数
    /**
     * Left and right player lists for the text-live view.
     */
    private TextLivePlayerEnity player;
    private ScoreEntity score;
    /**
     * Play source as an isLetv flag plus either a letvCode or a url.
     */
    private PlayInfoEnity playInfo;
    /**
     * Width and height default to 0 when absent, so an aspect ratio such as height / width must
     * first check that width is not 0.
     */
    private int indeximage_width;//banner图宽度
    private int indeximage_height;//banner图高度


    public String getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(String livestatus) {
        this.livestatus = livestatus;
    }

    public String getCurrent_number() {
        return current_number;
    }

    public void setCurrent_number(String current_number) {
        this.current_number = current_number;
    }

    public TextLivePlayerEnity getPlayer() {
        return player;
    }

    public void setPlayer(TextLivePlayerEnity player) {
        this.player = player;
    }

    public ScoreEntity getScore() {
        return score;
    }

    public void setScore(ScoreEntity score) {
        this.score = score;
    }

    public PlayInfoEnity getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(PlayInfoEnity playInfo) {
        this.playInfo = playInfo;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getMatch_content() {
        return match_content;
    }

    public void setMatch_content(String match_content) {
        this.match_content = match_content;
    }

    public String getPlaynumber() {
        return playnumber;
    }

    public void setPlaynumber(String playnumber) {
        this.playnumber = playnumber;
    }

    public String getExpostor() {
        return expostor;
    }

    public void setExpostor(String expostor) {
        this.expostor = expostor;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getIndexImage() {
        return indexImage;
    }

    public void setIndexImage(String indexImage) {
        this.indexImage = indexImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNavName() {
        return navName;
    }

    public void setNavName(String navName) {
        this.navName = navName;
    }

    public String getRelatedContentUrl() {
        return relatedContentUrl;
    }

    public void setRelatedContentUrl(String relatedContentUrl) {
        this.relatedContentUrl = relatedContentUrl;
    }

    public String getAdSize() {
        return adSize;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public String getAdContentUrl() {
        return adContentUrl;
    }

    public void setAdContentUrl(String adContentUrl) {
        this.adContentUrl = adContentUrl;
    }

    public int getIndeximage_width() {
        return indeximage_width;
    }

    public void setIndeximage_width(int indeximage_width) {
        this.indeximage_width = indeximage_width;
    }

    public int getIndeximage_height() {
        return indeximage_height;
    }

    public void setIndeximage_height(int indeximage_height) {
        this.indeximage_height = indeximage_height;
    }
}

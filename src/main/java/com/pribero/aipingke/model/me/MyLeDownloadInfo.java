/*
 * Wraps one LeDownloadInfo record from the player SDK together with fields kept beside it: a
 * selected flag, a description, an image and the strings uu, vid and line.
 */
package com.pribero.aipingke.model.me;

import com.lecloud.sdk.download.info.LeDownloadInfo;
import java.io.Serializable;

/**
 * A downloaded or downloading video: the player SDK's download record plus the list state.
 */
public class MyLeDownloadInfo implements Serializable {

    /**
     * The wrapped record is held by reference, not copied, so any later change to that object is
     * seen through getLeDownloadInfo.
     */
    private LeDownloadInfo leDownloadInfo;
    private boolean selected;
    private String description;
    private String image;
    private String uu;
    private String vid;
    private String line;

    /**
     * The no-argument constructor leaves the record null, so setLeDownloadInfo must be called
     * before code reads from it.
     */
    public MyLeDownloadInfo() {
    }

    /**
     * This constructor sets only the record; selected starts false and the other strings stay null
     * until their setters run.
     */
    public MyLeDownloadInfo(LeDownloadInfo leDownloadInfo) {
        this.leDownloadInfo = leDownloadInfo;
    }

    public LeDownloadInfo getLeDownloadInfo() {
        return leDownloadInfo;
    }

    public void setLeDownloadInfo(LeDownloadInfo leDownloadInfo) {
        this.leDownloadInfo = leDownloadInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUu() {
        return uu;
    }

    public void setUu(String uu) {
        this.uu = uu;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }
}

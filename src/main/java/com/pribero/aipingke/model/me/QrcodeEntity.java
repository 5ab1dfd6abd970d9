/*
 * Holds the data for showing and sharing a QR code: the code value, a share link, a title, a
 * subtitle and a description, all mutable strings.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * The user QR code with its share texts.
 */
public class QrcodeEntity implements Serializable {

    private String description;
    /**
     * qrcode is stored as the string given, so this class neither builds nor checks the code; an
     * unset value reads as null.
     */
    private String qrcode;
    private String shareurl;
    private String sub_title;
    private String title;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

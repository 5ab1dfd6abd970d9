/*
 * Holds one message row as mutable fields: message id, two links, status, creation time, text,
 * type and type description, plus a selected flag for list checking.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * A message of the user; selected is the list check state.
 */
public class MyMsgEntity implements Serializable {

    private String msgid;
    /**
     * url and appurl are two separate links stored independently; nothing here chooses between
     * them or checks that either one is set.
     */
    private String url;
    private String status;
    /**
     * selected defaults to false, so each new message starts unchecked until setSelected(true) is
     * called.
     */
    private boolean selected;
    private String appurl;
    /**
     * createtime is kept as the raw string set on it, so ordering messages by time needs parsing
     * by the caller.
     */
    private String createtime;
    private String message;
    private String type;
    private String type_desc;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }
}

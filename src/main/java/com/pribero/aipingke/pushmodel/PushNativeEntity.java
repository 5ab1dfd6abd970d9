/*
 * Carries nativeType together with aid, cid and title, all as text. Both ids are kept side by side
 * and neither is validated, so a reader must pick the one that fits nativeType.
 */
package com.pribero.aipingke.pushmodel;

import java.io.Serializable;

/**
 * A push that opens a native screen: its type and the activity or club id.
 */
public class PushNativeEntity implements Serializable {

    private String nativeType;
    private String aid;
    private String cid;
    private String title;

    public String getNativeType() {
        return nativeType;
    }

    public void setNativeType(String nativeType) {
        this.nativeType = nativeType;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

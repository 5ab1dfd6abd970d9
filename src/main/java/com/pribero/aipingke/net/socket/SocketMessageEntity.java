/*
 * Serializable holder for seven strings: content, module, info id, user IP, uid, SSO token and
 * session id. Each field has a plain getter and setter pair. No setter checks or changes its
 * value, and unset fields stay null.
 */
package com.pribero.aipingke.net.socket;

import java.io.Serializable;

public class SocketMessageEntity implements Serializable {

    private  String content;
    private  String module;
    private  String infoid;
    private  String userip;
    private  String uid;
    /**
     * Stored as a plain string and serialized like every other non-transient field here.
     */
    private  String ssotoken;
    private  String sessionid;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getUserip() {
        return userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSsotoken() {
        return ssotoken;
    }

    public void setSsotoken(String ssotoken) {
        this.ssotoken = ssotoken;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}

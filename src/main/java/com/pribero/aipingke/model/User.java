/*
 * Carries the signed-in user as plain fields with get and set pairs and no logic of its own. It is
 * Serializable without a declared serialVersionUID, so the ID is derived from the class shape;
 * adding, removing or retyping a field makes instances serialized earlier fail to read back. Whole
 * instances, token and refresh_token included, are written out whenever a User is serialized.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * The signed-in user as the server sends it and the app stores it. The bind flags and
 * hasgesturepwd are 1 when set, 0 when not.
 */
public class User implements Serializable {

    private String uid;
    private String username;
    private String avatar;
    /**
     * Held as plain text beside refresh_token; setting one never changes the other, so code that
     * renews tokens must set both.
     */
    private String token;
    /**
     * The int flags start at 0 on a fresh object, so a User built without them reads as not bound
     * everywhere.
     */
    private int bindQq;
    private int bindMobile;
    private int bindEmail;
    private int bindWechat;
    private String qq;
    /**
     * Text here, unlike the int sex in MemberApplyEntity, so comparing the two needs a conversion.
     */
    private String sex;
    private int hasgesturepwd;
    private String refresh_token;
    private String city;
    private String province;
    private String mobile;
    private String email;
    /**
     * Kept as text; nothing here parses or checks the date format.
     */
    private String birthday;
    /**
     * Declared apart from the other bind flags but follows the same int rule.
     */
    private int bindWeibo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getBindQq() {
        return bindQq;
    }

    public void setBindQq(int bindQq) {
        this.bindQq = bindQq;
    }

    public int getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(int bindMobile) {
        this.bindMobile = bindMobile;
    }

    public int getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(int bindEmail) {
        this.bindEmail = bindEmail;
    }

    public int getBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(int bindWechat) {
        this.bindWechat = bindWechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getHasgesturepwd() {
        return hasgesturepwd;
    }

    public void setHasgesturepwd(int hasgesturepwd) {
        this.hasgesturepwd = hasgesturepwd;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getBindWeibo() {
        return bindWeibo;
    }

    public void setBindWeibo(int bindWeibo) {
        this.bindWeibo = bindWeibo;
    }
}

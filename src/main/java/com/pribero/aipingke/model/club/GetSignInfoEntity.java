/*
 * Serializable record of one sign-up. It holds string ids linking it to a user, an activity and a
 * set, two int counters, and nested ActivityInfo and WaiguaEntity objects. Three more strings hold
 * sex, show_waiting and total_fee, and every member is a plain get and set pair.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * 个人报名信息
 */
public class GetSignInfoEntity implements Serializable {
    /**
     * The nested activity_info and waigua objects are null until set, and serializing this record
     * requires them to be serializable too.
     */
    private ActivityInfo activity_info;
    private String id;//	报名id
    private String uid;//	用户id
    private String aid;//	活动id
    private String sgid;//	集合id
    /**
     * waiting is an int that defaults to 0, while the related show_waiting is a String that
     * defaults to null; nothing here keeps the two in step.
     */
    private int waiting;//	签到状态
    private int together_count;//	同行人数
    private WaiguaEntity waigua;

    private String sex;//用户性别

    private String show_waiting;// 是否显示签到按钮

    /**
     * The fee is text rather than a number, so it keeps whatever formatting it was given and must
     * be parsed before any arithmetic.
     */
    private String total_fee;// 该用户支付的报名费用

    /**
     * Accessors are bare pairs, so renaming a field without its getter and setter changes the bean
     * property name.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getWaiting() {
        return waiting;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }

    public int getTogether_count() {
        return together_count;
    }

    public void setTogether_count(int together_count) {
        this.together_count = together_count;
    }

    public String getSgid() {
        return sgid;
    }

    public void setSgid(String sgid) {
        this.sgid = sgid;
    }

    public WaiguaEntity getWaigua() {
        return waigua;
    }

    public void setWaigua(WaiguaEntity waigua) {
        this.waigua = waigua;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShow_waiting() {
        return show_waiting;
    }

    public void setShow_waiting(String show_waiting) {
        this.show_waiting = show_waiting;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public ActivityInfo getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(ActivityInfo activity_info) {
        this.activity_info = activity_info;
    }

}

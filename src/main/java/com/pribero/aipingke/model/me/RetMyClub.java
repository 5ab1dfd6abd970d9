/*
 * Wraps a club listing as two lists of ClubEventListEntity, manage and myclub, plus an int paging
 * flag. Everything uses plain accessors.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.club.ClubEventListEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的俱乐部返回实体类
 */

public class RetMyClub implements Serializable {

    /**
     * Both lists are null until their setters run. Either list can be empty while the other is
     * not.
     */
    private ArrayList<ClubEventListEntity> manage;
    private ArrayList<ClubEventListEntity> myclub;
    /**
     * An unset object holds 0, which is not 1, so by the trailing comment it reads as having no
     * paging.
     */
    private int haspage; //1有分页，其他没有分页

    public ArrayList<ClubEventListEntity> getManage() {
        return manage;
    }

    public void setManage(ArrayList<ClubEventListEntity> manage) {
        this.manage = manage;
    }

    public ArrayList<ClubEventListEntity> getMyclub() {
        return myclub;
    }

    public void setMyclub(ArrayList<ClubEventListEntity> myclub) {
        this.myclub = myclub;
    }

    public int getHaspage() {
        return haspage;
    }

    public void setHaspage(int haspage) {
        this.haspage = haspage;
    }
}

/*
 * Carries a page of club members in three lists, list, managerArr and otherArr, together with a
 * PageEntity, all through plain accessors.
 */
package com.pribero.aipingke.model.club;

import com.pribero.aipingke.model.PageEntity;

import java.io.Serializable;
import java.util.List;

public class ClubMemberData implements Serializable {
    private List<MemberEntity> list;
    /**
     * Nothing here keeps the three lists consistent, so whether a member appears in one, several
     * or none of them depends only on what the setters received.
     */
    private PageEntity page;
    private List<MemberEntity> managerArr;
    private List<MemberEntity> otherArr;

    /**
     * Getters return the live lists, and each is null until its setter runs, so callers must check
     * before iterating.
     */
    public List<MemberEntity> getList() {
        return list;
    }

    public void setList(List<MemberEntity> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public List<MemberEntity> getManagerArr() {
        return managerArr;
    }

    public void setManagerArr(List<MemberEntity> managerArr) {
        this.managerArr = managerArr;
    }

    public List<MemberEntity> getOtherArr() {
        return otherArr;
    }

    public void setOtherArr(List<MemberEntity> otherArr) {
        this.otherArr = otherArr;
    }
}

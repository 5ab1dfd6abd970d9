/*
 * Holds an ArrayList of MemberInfoEntity and a separate membercount string.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;
import java.util.ArrayList;

public class MemeberDataEntity implements Serializable {
    private ArrayList<MemberInfoEntity> data;
    /**
     * membercount is text set on its own, so it need not equal data.size(); use the list size when
     * the number of loaded entries matters.
     */
    private String membercount;

    public ArrayList<MemberInfoEntity> getData() {
        return data;
    }

    public void setData(ArrayList<MemberInfoEntity> data) {
        this.data = data;
    }

    public String getMembercount() {
        return membercount;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

}

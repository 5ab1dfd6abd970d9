/*
 * Bundles two lists of GroupCricleEntity, a list of VideoSpecial records, a PageEntity and a count
 * kept as text. Every field starts null, and each getter returns the exact list the setter stored,
 * so changes made through a getter show in this object.
 */
package com.pribero.aipingke.model.cricle;

import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.video.VideoSpecial;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupCircleObj implements Serializable {
    /**
     * Kept as a String, not a number, and not derived from my_group_list; it can differ from that
     * list's size and must be parsed before any arithmetic.
     */
    private String my_group_count;
    private ArrayList<GroupCricleEntity> group_list;
    private ArrayList<GroupCricleEntity> my_group_list;
    private ArrayList<VideoSpecial> ad_list;
    private PageEntity page;

    public ArrayList<GroupCricleEntity> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(ArrayList<GroupCricleEntity> group_list) {
        this.group_list = group_list;
    }

    public ArrayList<GroupCricleEntity> getMy_group_list() {
        return my_group_list;
    }

    public void setMy_group_list(ArrayList<GroupCricleEntity> my_group_list) {
        this.my_group_list = my_group_list;
    }

    public ArrayList<VideoSpecial> getAd_list() {
        return ad_list;
    }

    public void setAd_list(ArrayList<VideoSpecial> ad_list) {
        this.ad_list = ad_list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public String getMy_group_count() {
        return my_group_count;
    }

    public void setMy_group_count(String my_group_count) {
        this.my_group_count = my_group_count;
    }
}

/*
 * Gathers the sections of a club home view into one serializable bean: ClubMy, ClubStateEntity,
 * the wrappers SportClubDeatil, JoinclubDataEntity, MemeberDataEntity and RecentDataEntity, and
 * two ClubIntroduceEntity values. Each getter returns the stored reference, so readers usually
 * unwrap a second level, for example getSportClubDetail().getData() to reach the ClubInfoEntity.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

public class RetClubHome implements Serializable{
    private ClubMy my;
    private ClubStateEntity state;
    /**
     * Any section may be null when not set, so chained reads such as
     * getJoinclub().getIs_joinclub() need a null check at each step.
     */
    private  SportClubDeatil sportClubDetail;
    private JoinclubDataEntity joinclub;
    private MemeberDataEntity memeber;
    private RecentDataEntity recent;
    private ClubIntroduceEntity introduce;
    /**
     * introduce and qcord share the type ClubIntroduceEntity but are separate fields, so setting
     * one leaves the other unchanged.
     */
    private ClubIntroduceEntity qcord;

    public ClubMy getMy() {
        return my;
    }

    public void setMy(ClubMy my) {
        this.my = my;
    }

    public ClubStateEntity getState() {
        return state;
    }

    public void setState(ClubStateEntity state) {
        this.state = state;
    }

    public SportClubDeatil getSportClubDetail() {
        return sportClubDetail;
    }

    public void setSportClubDetail(SportClubDeatil sportClubDetail) {
        this.sportClubDetail = sportClubDetail;
    }

    public JoinclubDataEntity getJoinclub() {
        return joinclub;
    }

    public void setJoinclub(JoinclubDataEntity joinclub) {
        this.joinclub = joinclub;
    }

    public MemeberDataEntity getMemeber() {
        return memeber;
    }

    public void setMemeber(MemeberDataEntity memeber) {
        this.memeber = memeber;
    }

    public RecentDataEntity getRecent() {
        return recent;
    }

    public void setRecent(RecentDataEntity recent) {
        this.recent = recent;
    }

    public ClubIntroduceEntity getIntroduce() {
        return introduce;
    }

    public void setIntroduce(ClubIntroduceEntity introduce) {
        this.introduce = introduce;
    }

    public ClubIntroduceEntity getQcord() {
        return qcord;
    }

    public void setQcord(ClubIntroduceEntity qcord) {
        this.qcord = qcord;
    }
}

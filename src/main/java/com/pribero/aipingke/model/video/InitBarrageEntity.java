/*
 * Top-level result for opening a video's barrage (comment) view. It inherits the comment list and
 * counters, and adds the play lines, ad images, the video detail and the share data. The video
 * detail is a BarrageListEntity, so live status and play info come from that nested object.
 */
package com.pribero.aipingke.model.video;

import com.pribero.aipingke.model.NewsPictureImageEntity;
import com.pribero.aipingke.model.shareData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Inherits mjhCounter, count and commentList, so one response carries both the comments and the
 * video data.
 */
public class InitBarrageEntity extends InitBarrageObjEntity implements Serializable {
    /**
     * A list of play lines, unlike BarrageListEntity.player, which holds left and right lists of a
     * different type.
     */
    private ArrayList<LineEntity> player;
    private ArrayList<NewsPictureImageEntity> ad;
    /**
     * Nested detail that holds live status, counters and the single playInfo source.
     */
    private BarrageListEntity videoLiveDetail;
    private shareData share;

    public ArrayList<NewsPictureImageEntity> getAd() {
        return ad;
    }

    public void setAd(ArrayList<NewsPictureImageEntity> ad) {
        this.ad = ad;
    }

    public BarrageListEntity getVideoLiveDetail() {
        return videoLiveDetail;
    }

    public void setVideoLiveDetail(BarrageListEntity videoLiveDetail) {
        this.videoLiveDetail = videoLiveDetail;
    }

    public shareData getShare() {
        return share;
    }

    public void setShare(shareData share) {
        this.share = share;
    }

    public ArrayList<LineEntity> getPlayer() {
        return player;
    }

    public void setPlayer(ArrayList<LineEntity> player) {
        this.player = player;
    }
}

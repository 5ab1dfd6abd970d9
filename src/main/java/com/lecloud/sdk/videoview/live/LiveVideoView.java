/*
 * Plays a live stream through a LivePlayer. When event 6001 delivers live auth info, the source is
 * set at the definition that onInterceptSelectDefiniton picks from its rate types and default. The
 * cache watermark, pre-cache size and delay setters only store values; event 200 pushes them to
 * the player. Values set after that event take effect only at the next 200. Time-shift seeking
 * replaces the stored values with larger ones before delegating.
 */
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.live.LiveAuthInfo;
import com.lecloud.sdk.api.timeshift.ItimeShiftListener;
import com.lecloud.sdk.player.IMediaDataLivePlayer;
import com.lecloud.sdk.player.IMediaDataPlayer;
import com.lecloud.sdk.player.live.LivePlayer;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

/**
 * 直播实现类
 */
public class LiveVideoView extends BaseMediaDataVideoView {

    protected LiveAuthInfo liveAuthInfo;

    /**
     * Defaults used until a setter or seekTimeShift changes them.
     */
    private int mWaterMarkHight = 500;
    private int mWaterMarkLow = 100;
    private int mCachePreSize = 200;
    private int mMaxDelayTime = 1000;
    private int mCacheMaxSize = 10000;

    public LiveVideoView(Context context) {
        super(context);
    }

    @Override
    protected void initPlayer() {
        player = new LivePlayer(context);
    }

    /**
     * 获取数据并设置播放源
     */
    @Override
    protected void onInterceptMediaDataSuccess(int event, Bundle bundle) {
        super.onInterceptMediaDataSuccess(event, bundle);
        switch (event) {
            // live media data fetched
            case 6001:
                onInterceptLiveMediaDataSuccess(event, bundle);
                break;
        }
    }

    protected void onInterceptLiveMediaDataSuccess(int event, Bundle bundle) {
        liveAuthInfo = bundle.getParcelable("data");
        // A payload without auth info leaves the source unchanged.
        if (liveAuthInfo != null) {
            ((IMediaDataPlayer) player).setDataSourceByRate(onInterceptSelectDefiniton(liveAuthInfo.getVtypes(), liveAuthInfo.getDefaultVtype()));
        }
    }

    @Override
    protected void notifyPlayerEvent(int event, Bundle bundle) {
        super.notifyPlayerEvent(event, bundle);
        switch (event) {
            // push the stored cache settings to the player
            case 200:
                // With the defaults this sends watermarks 500/100, pre-size 200 and max delay
                // 1000.
                player.setCacheWatermark(mWaterMarkHight, mWaterMarkLow);
                player.setCachePreSize(mCachePreSize);
                player.setMaxDelayTime(mMaxDelayTime);
                break;
        }
    }

    /**
     * Empty hook; ActionLiveVideoView calls it with the activity state when the activity is
     * unavailable.
     */
    protected void processActionStatus(int status) {

    }

    @Override
    public void setCacheWatermark(int hight, int low) {
        mWaterMarkHight = hight;
        mWaterMarkLow = low;
    }

    @Override
    public void setCachePreSize(int pre) {
        mCachePreSize = pre;
    }

    @Override
    public void setCacheMaxSize(int max) {
        mCacheMaxSize = max;

    }

    @Override
    public void setMaxDelayTime(int max) {
        mMaxDelayTime = max;
    }

    @Override
    public void seekTimeShift(long date) {

        // Time-shift values: high watermark 1000, low 100, max delay 50 * 1000 = 50000, pre-size
        // 1000, max size 40 * 1000 = 40000. Like the setters, they reach the player only at the
        // next event 200.
        mWaterMarkHight = 1000;
        mWaterMarkLow = 100;
        mMaxDelayTime = 50 * 1000;
        mCachePreSize = 1000;
        mCacheMaxSize = 40 * 1000;
        ((IMediaDataLivePlayer) player).seekTimeShift(date);
    }

    @Override
    public void setTimeShiftListener(ItimeShiftListener listener) {
        ((IMediaDataLivePlayer) player).setTimeShiftListener(listener);

    }
}

/*
 * Live video view for an activity broadcast. It builds an ActionLivePlayer and a panorama event
 * processor, and on the activity media-data event it either starts a stream or reports why it
 * can't. Event 6003 fills the shared fields (auth info, its data, live info, play info, config)
 * that later calls read. The play info's full-view flag sets mIsPanoView, which decides whether
 * the panorama surface, touch handling and lifecycle forwarding are used. Status is reported
 * through processLiveStatus and processActionStatus, which are empty hooks here for subclasses.
 */
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.lecloud.sdk.api.md.entity.action.ActionDataInfo;
import com.lecloud.sdk.api.md.entity.action.ActionLiveAuthInfo;
import com.lecloud.sdk.api.md.entity.action.ActionLvInfo;
import com.lecloud.sdk.api.md.entity.action.ActionPlayConfig;
import com.lecloud.sdk.api.md.entity.action.ActionPlayInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.pano.base.BasePanoSurfaceView;
import com.lecloud.sdk.pano.impl.PanoEventProcessImp;
import com.lecloud.sdk.player.IMediaDataActionPlayer;
import com.lecloud.sdk.player.IMediaDataPlayer;
import com.lecloud.sdk.player.live.ActionLivePlayer;
import com.letv.pano.IPanoListener;

public class ActionLiveVideoView extends LiveVideoView implements IActionLiveVideoView, IPanoListener {
    public static final String TAG = "ActionLiveVideoView";

    protected LiveInfo liveInfo;
    protected ActionLiveAuthInfo actionLiveAuthInfo;

    protected PanoEventProcessImp mPanoEvent;
    /**
     * "1" selects the panorama path; any other value means a flat view. It starts as "0" and is
     * overwritten by the play info's full-view flag on event 6003.
     */
    protected String mIsPanoView = "0";

    /**
     * Stored here and pushed to the player whenever setVideoAutoPlay is called.
     */
    protected boolean mVideoAutoPlay = true;
    protected ActionLvInfo lv_info;
    protected ActionPlayConfig action_live_config;
    protected ActionPlayInfo action_play_info;
    protected ActionDataInfo mActionData;
    /**
     * Last live id passed to setDataSourceByLiveId.
     */
    protected String currentLiveId;

    public ActionLiveVideoView(Context context) {
        super(context);
    }

    @Override
    protected void prepareVideoSurface() {
        // The flag is read when this runs, so a flag set later by event 6003 does not switch
        // surfaces. In panorama mode the listener sends every touch to the panorama view and
        // returns true, consuming it.
        if (hasPanoView() && mPanoEvent != null) {
            surfaceView = mPanoEvent.getPanoVideoView();
            mPanoEvent.setPlayerPropertyListener();
            setVideoView(surfaceView);
            mPanoEvent.init();
            setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((BasePanoSurfaceView) surfaceView).onPanoTouch(v, event);
                    return true;
                }
            });
        } else {
            super.prepareVideoSurface();
        }
    }

    public boolean hasPanoView() {
        return "1".equals(mIsPanoView);
    }

    @Override
    protected void initPlayer() {
        // mPanoEvent is created here with the same player, so the panorama checks that need it
        // non-null fall back to the plain path before initPlayer runs.
        player = new ActionLivePlayer(context);
        mPanoEvent = new PanoEventProcessImp(context, this, player);
    }

    @Override
    protected void onInterceptMediaDataSuccess(int event, Bundle bundle) {
        super.onInterceptMediaDataSuccess(event, bundle);
        // super handles 6001 first, then this class handles 6003; each event goes only to its own
        // handler.
        switch (event) {
            // action live media data fetched
            case 6003:
                onInterceptActionMediaDataSuccess(event, bundle);
                break;
        }
    }

    /**
     * Every field is reassigned, possibly to null, before the check below, so a partial payload
     * clears the earlier activity state and does nothing else.
     */
    protected void onInterceptActionMediaDataSuccess(int event, Bundle bundle) {
        actionLiveAuthInfo = bundle.getParcelable("data");
        mActionData = actionLiveAuthInfo != null ? actionLiveAuthInfo.getData() : null;
        lv_info = mActionData != null ? mActionData.getLvInfo() : null;
        action_play_info = mActionData != null ? mActionData.getActionPlayInfo() : null;
        action_live_config = mActionData != null ? mActionData.getActionLiveConfig() : null;
        if (actionLiveAuthInfo != null && mActionData != null && lv_info != null && action_play_info != null && action_live_config != null) {
            mIsPanoView = action_play_info.getNeedFullView();
            // Three outcomes. If the activity is unavailable, processActionStatus gets the
            // activity state. If the machine is in use and an enabled live is found, the source is
            // set at the selected definition. Otherwise processLiveStatus gets the live's status,
            // or -1 when no live was found.
            if (((IMediaDataActionPlayer) player).actionAvailable()) {
                liveInfo = ((IMediaDataActionPlayer) player).getFirstEnableLive(actionLiveAuthInfo);
                if (((IMediaDataActionPlayer) player).machineInUse() && liveInfo != null) {
                    ((IMediaDataPlayer) player).setDataSourceByRate(onInterceptSelectDefiniton(liveInfo.getVtypes(), liveInfo.getDefaultVtype()));
                } else {
                    Log.d(TAG, "请求活动直播信息，没有可用播放的live直播流 没开始 已结束 已中断");
                    processLiveStatus(liveInfo == null ? -1 : liveInfo.getStatus());
                }
            } else {
                //没有开始/已结束/已中断
                processActionStatus(lv_info.getActivityState());
            }
        }
    }

    /**
     * Empty hook for subclasses; it receives -1 when no enabled live exists.
     */
    protected void processLiveStatus(int liveStatus) {

    }

    @Override
    protected void onInterceptLiveMediaDataSuccess(int event, Bundle bundle) {
        // When the action is unavailable, the live data is not used for playback. The action
        // status is reported only when an earlier 6003 event brought its live info.
        if (((IMediaDataActionPlayer) player).actionAvailable()) {
            super.onInterceptLiveMediaDataSuccess(event, bundle);
        } else if (lv_info != null) {
            processActionStatus(lv_info.getActivityState());
        }
    }

    protected void setDataSourceByLiveId(String liveId) {
        // The id is recorded before the player is switched, so currentLiveId reflects the latest
        // request.
        currentLiveId = liveId;
        ((IMediaDataActionPlayer) player).setDataSourceByLiveId(liveId);
    }

    @Override
    public void setVideoAutoPlay(boolean autoPlay) {
        mVideoAutoPlay = autoPlay;
        // Unlike the other casts in this class, this one is guarded, so a player without activity
        // support only keeps the stored value.
        if (player instanceof IMediaDataActionPlayer) {
            ((IMediaDataActionPlayer) player).videoAutoPlay(mVideoAutoPlay);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Before initPlayer has run the surface is ignored.
        if (player != null) {
            player.setDisplay(surface);
        }
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {

    }

    @Override
    public void onNotSupport(int type) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle calls reach the panorama processor only in panorama mode, after the base view
        // has handled them.
        if (hasPanoView() && mPanoEvent != null) {
            mPanoEvent.onPanoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasPanoView() && mPanoEvent != null) {
            mPanoEvent.onPanoResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hasPanoView() && mPanoEvent != null) {
            mPanoEvent.onPanoDestroy();
        }
    }
  
}

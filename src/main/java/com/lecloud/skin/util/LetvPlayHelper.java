/*
 * Manages one player view inside a container. The constructor stores a context and a parameter
 * bundle. init or initNo reads the bundle's "playMode" to build a VOD, action-live or base view,
 * puts it in the container at a 16:9 size and gives it a data source. Lifecycle calls are
 * forwarded only once a view exists. The view listener sends each player event through the
 * handlers that notify the play state listener. Calls such as setDataSource and showVideoVidew
 * touch the view and container without null checks, so they must follow init.
 */
package com.lecloud.skin.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;
import com.lecloud.sdk.videoview.live.ActionLiveVideoView;
import com.lecloud.sdk.videoview.vod.VodVideoView;
import com.lecloud.skin.videoview.live.UIActionLiveVideoView;
import com.lecloud.skin.videoview.vod.UIVodVideoView;
import com.lecloud.xutils.util.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LetvPlayHelper {

    private Context mContext;
    private Bundle mBundle;

    private UIActionLiveVideoView uiLiveVideoView;
    private UIVodVideoView uiVodVideoView;
    private IMediaDataVideoView videoView;
    private RelativeLayout itemVideoVidew;

    private int mPlayMode;
    private PlayEventListener playEventListener;
    private PlayStateListener playStateListener;
    /**
     * Replaced by the map the player passes to onGetVideoRateList, and starts out empty.
     */
    LinkedHashMap<String, String> rateMap = new LinkedHashMap<String, String>();
    /**
     * Set right after the data source is assigned in init or initNo; handlePlayerEvent measures
     * elapsed time from it.
     */
    private long beginTime;

    /**
     * This and the next three lifecycle forwards do nothing until init or initNo has created a
     * view.
     */
    public void onResume() {
        if (videoView != null) {
            videoView.onResume();
        }
    };

    public void onPause() {
        if (videoView != null) {
            videoView.onPause();
        }
    };

    public void onDestroy() {
        if (videoView != null) {
            videoView.onDestroy();
        }
    };

    public void onConfigurationChanged(Configuration paramConfiguration) {
        if (videoView != null) {
            videoView.onConfigurationChanged(paramConfiguration);
        }
    }

    VideoViewListener mVideoViewListener = new VideoViewListener() {
        @Override
        public void onStateResult(int event, Bundle bundle) {
            // Every event goes to all three handlers in this order, and each one switches on its
            // own codes.
            handleVideoInfoEvent(event, bundle);
            handlePlayerEvent(event, bundle);
            handleLiveEvent(event, bundle);
        }

        @Override
        public String onGetVideoRateList(LinkedHashMap<String, String> rateMap) {
            // Keeps the player's map and returns the key of the first entry whose value is "高清",
            // or an empty string if none matches; for example {"k1":"标清","k2":"高清"} gives "k2".
            LetvPlayHelper.this.rateMap = rateMap;
            String defaultRate = "";
            for (Map.Entry<String, String> rates : rateMap.entrySet()) {
                if (rates.getValue().equals("高清")) {
                    defaultRate = rates.getKey();
                    break;
                }
            }
            return defaultRate;
        }
    };

    /**
     * Only stores its arguments; no view exists until init, and a null bundle makes init and
     * initNo do nothing.
     */
    public LetvPlayHelper(Context mContext, Bundle mBundle) {
        super();
        this.mBundle = mBundle;
        this.mContext = mContext;
    }

    /**
     * 
     * 初始化播放器
     */
    public void init(RelativeLayout videoContainerView) {
        if (mBundle != null) {
            itemVideoVidew = videoContainerView;
            // A bundle without "playMode" yields -1, which falls to the default base view.
            mPlayMode = mBundle.getInt("playMode", -1);
            switch (mPlayMode) {
                case 10000:
                    uiVodVideoView = new UIVodVideoView(mContext);
                    videoView = uiVodVideoView;
                    break;
                case 10002:
                    uiLiveVideoView = new UIActionLiveVideoView(mContext);
                    videoView = uiLiveVideoView;
                    // Live cache limits are applied right after the view is created, before any
                    // data source is set.
                    setActionLiveParameter(false);
                    break;
                default:
                    videoView = new BaseMediaDataVideoView(mContext);
                    break;
            }
            // Only true after the 10002 branch, so auto-play is enabled only for the live UI view.
            if (videoView instanceof UIActionLiveVideoView) {
                ((UIActionLiveVideoView) videoView).setVideoAutoPlay(true);

            }
            videoView.setVideoViewListener(mVideoViewListener);
            // Clearing the container first means a repeated init replaces the old player instead
            // of stacking a second one.
            videoContainerView.removeAllViews();
            videoContainerView.addView((View) videoView,
                    VideoLayoutParams.computeContainerSize(mContext, 16, 9));
            String path = mBundle.getString("path");
            // A non-empty path takes priority over the bundle's other keys.
            if (path != null && path.length() > 0) {
                videoView.setDataSource(path);
            } else {
                videoView.setDataSource(mBundle);
            }
            beginTime = System.currentTimeMillis();
        }
    }

    /**
     * Follows the same flow as init but creates the SDK views directly, always passes the whole
     * bundle, and leaves the UI view fields untouched; the full-screen, controller and isPlaying
     * methods depend on those fields.
     */
    public void initNo(RelativeLayout videoContainerView) {
        if (mBundle != null) {
            itemVideoVidew = videoContainerView;
            mPlayMode = mBundle.getInt("playMode", -1);
            switch (mPlayMode) {
                case 10000:
                    videoView = new VodVideoView(mContext);
                    break;
                case 10002:
                    videoView = new ActionLiveVideoView(mContext);
                    setActionLiveParameter(false);
                    break;
                default:
                    videoView = new BaseMediaDataVideoView(mContext);
                    break;
            }
            videoView.setVideoViewListener(mVideoViewListener);
            videoContainerView.removeAllViews();
            videoContainerView.addView((View) videoView,
                    VideoLayoutParams.computeContainerSize(mContext, 16, 9));
            videoView.setDataSource(mBundle);
            beginTime = System.currentTimeMillis();
        }
    }

    /**
     * Has no null check, so it throws if called before init or initNo.
     */
    public void setDataSource(Bundle bundle) {
        videoView.setDataSource(bundle);
    }

    /**
     * 
     * 显示或隐藏播放视图
     */
    public void showVideoVidew(int visibility) {
        // Both UI views get the visibility, then the container is emptied.
        if (uiLiveVideoView != null) {
            uiLiveVideoView.setVisibility(visibility);
        }
        if (uiVodVideoView != null) {
            uiVodVideoView.setVisibility(visibility);
        }
        View videoView = (View) this.videoView;
        itemVideoVidew.removeAllViews();
        // INVISIBLE and GONE therefore both detach the view; only VISIBLE re-adds it at the 16:9
        // size.
        if (visibility == View.VISIBLE) {  // 可见才增加
            itemVideoVidew.addView(videoView, VideoLayoutParams.computeContainerSize(mContext, 16, 9));
        }

    }

    // 直播缓存水位线与最大延时设置
    private void setActionLiveParameter(boolean isYi) {
      if (isYi) {
        videoView.setCacheWatermark(1000, 100);
        videoView.setMaxDelayTime(50000);
        videoView.setCachePreSize(1000);
        videoView.setCacheMaxSize(40000);
      } else {
        videoView.setCacheWatermark(500, 100);
        videoView.setMaxDelayTime(1000);
        videoView.setCachePreSize(200);
        videoView.setCacheMaxSize(10000);
      }
    }

    /**
     * 切换点播视频
     *
     * @param vuid
     */
    public void swichVod(String vuid) {
        // Writes the new vuid into the stored bundle and reuses it, so uuid, pu and any other keys
        // carry over; a null vuid or a missing view leaves everything unchanged.
        if (videoView != null && vuid != null) {
            videoView.resetPlayer();
            mBundle.putString("vuid", vuid);
            videoView.setDataSource(mBundle);
        }
    }

    /**
     * 切换视频
     *
     * @param bundle
     */
    public void swichVod(Bundle bundle) {
        // Unlike the String overload, this one replaces the stored bundle, so later
        // swichVod(String) calls build on this new bundle.
        if (videoView != null && bundle != null) {
            videoView.resetPlayer();
            mBundle = bundle;
            videoView.setDataSource(bundle);
        }
    }

    /**
     * 处理视频信息状态事件
     */
    private void handleVideoInfoEvent(final int state, Bundle bundle) {
        switch (state) {
            // Event 202 is reported to the play state listener as playEnd.
            case 202:
                if (playStateListener != null) {
                    playStateListener.playEnd();
                }
                LogUtils.d("=======end==202===");
                break;
            default:
                break;
        }
    }

    /**
     * Ignores null, and does not touch an existing view; the new bundle is used by the next init,
     * initNo or swichVod(String).
     */
    public void setmBundle(Bundle bundle) {
        if (bundle != null) {
            mBundle = bundle;
        }
    }

    public void goFullScreen() {
        if (uiLiveVideoView != null)
            uiLiveVideoView.goFullScreen();
        if (uiVodVideoView != null)
            uiVodVideoView.goFullScreen();
    }

    public void goSmallScreen() {
        if (uiLiveVideoView != null)
            uiLiveVideoView.goSmallScreen();
        if (uiVodVideoView != null)
            uiVodVideoView.goSmallScreen();

    }

    /**
     * Checks the VOD view before the live view, and returns true when neither UI view exists.
     */
    public boolean isFullScreen() {
        if (uiVodVideoView != null) {
            return uiVodVideoView.isFullScreen();
        }
        if (uiLiveVideoView != null) {
            return uiLiveVideoView.isFullScreen();
        }
        return true;
    }

    /**
     * Only the live UI view accepts a controller listener; in any other mode this call does
     * nothing.
     */
    public void setControllerListener(ControllerListener controllerHideOrShow) {
        if (uiLiveVideoView != null)
            this.uiLiveVideoView.setControllerListener(controllerHideOrShow);
    }

    public interface ControllerListener {
        void show();

        void hide();
    }

    private void handlePlayerEvent(int state, Bundle bundle) {
        switch (state) {
            // On event 208 the view's onStart runs before the listener hears playStart.
            case 208:
                if (videoView != null)
                    videoView.onStart();
                if (playStateListener != null) {
                    playStateListener.playStart();
                }
                break;
            case 206:
                // For status code 500006 it converts milliseconds since beginTime into seconds;
                // for example, 2500 ms gives 2.5f.
                int play_pre_code = bundle.getInt("status_code");
                if (play_pre_code == 500006) {
                    long temp = System.currentTimeMillis() - beginTime;
                    float startPlayTime = temp / (float) 1000;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The listener is kept only when a VOD UI view already exists, so calling this before init, or
     * in another mode, drops it and 202/208 events reach no one.
     */
    public void setPlayStateListener(PlayStateListener playStateListener) {
        if (uiVodVideoView != null) {
            this.playStateListener = playStateListener;
            uiVodVideoView.setPlayStateListener(this.playStateListener);
        }
    }

    public interface PlayStateListener {
        void playEnd();

        void playStart();

        void lookEnd();
    }

    /**
     * Reports the VOD view first, then the live view, and false when neither UI view exists.
     */
    public boolean isPlaying() {
        if (uiVodVideoView != null) {
            return uiVodVideoView.isPlaying();
        }
        if (uiLiveVideoView != null) {
            return uiLiveVideoView.isPlaying();
        }
        return false;
    }

    private void handleLiveEvent(int state, Bundle bundle) {

    }

    /**
     * Only stores the listener.
     */
    public void setPlayEventListener(PlayEventListener playEventListener) {
        this.playEventListener = playEventListener;
    }

    public interface PlayEventListener {
        void palayEvent(int state, Bundle bundle);
    }
}

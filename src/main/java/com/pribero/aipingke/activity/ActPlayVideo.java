/*
 * Wraps a LetvPlayHelper around one screen. initData builds it from the intent bundle and attaches
 * it to the container found in initView. Every lifecycle, rotation and back callback is then
 * passed on to it. The helper is the only playback state the screen keeps.
 */
package com.pribero.aipingke.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.lecloud.skin.util.LetvPlayHelper;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;

/**
 * 播放已下载的视频
 * Plays a downloaded video through the LeCloud player. The intent carries, under "data", the
 * player bundle made by LetvParamsUtils.setVodParams(path); the player is created in the
 * video container and follows this screen's resume, pause, destroy and rotation. Back leaves full
 * screen first, then closes the screen.
 */
public class ActPlayVideo extends BaseActivity {

    /**
     * Container the player draws into. It must be looked up in initView before initData hands it
     * to the helper.
     */
    private RelativeLayout mVideoContainer;
    /**
     * Null until initData runs, which is why every forwarding callback checks it first.
     */
    private LetvPlayHelper mLetvPlayHelper;

    @Override
    public int setlayoutResID() {
        return R.layout.activity_play_video;
    }

    @Override
    public void initView() {
        mVideoContainer = (RelativeLayout) findViewById(R.id.rl_play_video);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        mLetvPlayHelper = new LetvPlayHelper(this, bundle);
        mLetvPlayHelper.init(mVideoContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLetvPlayHelper != null) {
            mLetvPlayHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLetvPlayHelper != null) {
            mLetvPlayHelper.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLetvPlayHelper != null) {
            mLetvPlayHelper.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLetvPlayHelper != null) {
            mLetvPlayHelper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // Back shrinks the player only when it is full screen and the device is in landscape. Full
        // screen in portrait, or any small-screen state, closes the screen instead.
        if (mLetvPlayHelper != null && mLetvPlayHelper.isFullScreen() && isLandscape()) {
            mLetvPlayHelper.goSmallScreen();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isLandscape() {
        // Reads the current configuration, so it reflects a rotation already passed to the helper
        // in onConfigurationChanged.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

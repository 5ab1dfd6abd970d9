/*
 * Builds a black, full-size player panel out of plain TextViews: a centred status line, an
 * optional Back button and a full-screen toggle. It keeps the chosen video id, a playing flag, the
 * preferred definition and the full-screen state. Every setter and lifecycle call re-renders the
 * status text through updateStatus. Nothing is decoded or drawn here. The host forwards onResume,
 * onPause and onDestroy, and may swap the activity with attachActivity, which the full-screen
 * switch and the Back button then act on.
 */
package com.pribero.youku;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.aipingke.base.BaseActivity;
import com.youku.cloud.player.VideoDefinition;

/**
 * App 对优酷播放器的封装 (视频详情/网页中播放优酷视频), 用普通的 Android 控件搭成:
 * 这里没有优酷服务, 不解码也不播放画面; 它记录要播放的视频, 播放/暂停状态, 清晰度和全屏,
 * 并在画面上显示这些状态, 提供返回和全屏按钮
 */
public class CustomYoukuPlayer extends RelativeLayout {

    /**
     * Used for window flags, orientation and finish; attachActivity replaces it.
     */
    private BaseActivity activity;
    private TextView mTvStatus;
    private TextView mTvBack;
    private TextView mTvFullScreen;

    /**
     * Null means no video has been chosen yet or the panel was destroyed; the status then shows
     * only the title.
     */
    private String vid;
    private VideoDefinition preferVideoDefinition;
    private boolean playing;
    private boolean fullScreen;

    public CustomYoukuPlayer(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.BLACK);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Padding of 10 density-independent pixels: on a density-2.0 screen that is 20 px, with
        // the int cast dropping any fraction.
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);

        mTvStatus = new TextView(activity);
        mTvStatus.setTextColor(Color.WHITE);
        mTvStatus.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mTvStatus, statusParams);

        mTvBack = new TextView(activity);
        mTvBack.setText("返回");
        mTvBack.setTextColor(Color.WHITE);
        mTvBack.setPadding(pad, pad, pad, pad);
        // Back starts hidden; setShowBackBtn decides whether it appears.
        mTvBack.setVisibility(View.GONE);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(mTvBack, backParams);
        mTvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first leaves full screen and only finishes the activity when the panel is
                // already small, so one press never does both.
                if (fullScreen) {
                    goSmallScreen();
                } else {
                    // Reads the field, not the constructor argument, so after attachActivity it is
                    // the newer activity that gets finished.
                    CustomYoukuPlayer.this.activity.finish();
                }
            }
        });

        mTvFullScreen = new TextView(activity);
        mTvFullScreen.setText("全屏");
        mTvFullScreen.setTextColor(Color.WHITE);
        mTvFullScreen.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fullParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fullParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mTvFullScreen, fullParams);
        mTvFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    goSmallScreen();
                } else {
                    goFullScreen();
                }
            }
        });
        // Renders the idle text once so the panel is not blank before any video is set.
        updateStatus();
    }

    /**
     * 播放器所在的界面 (全屏切换横竖屏用)
     */
    public void attachActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setPreferVideoDefinition(VideoDefinition videoDefinition) {
        this.preferVideoDefinition = videoDefinition;
        updateStatus();
    }

    public void setShowBackBtn(boolean show) {
        mTvBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 播放优酷视频
     */
    public void playYoukuVideo(String vid) {
        this.vid = vid;
        this.playing = true;
        updateStatus();
    }

    public void onResume() {
        // Resuming marks the panel as playing only when a video was chosen, so an empty panel
        // still reads as idle.
        if (vid != null) {
            playing = true;
        }
        updateStatus();
    }

    public void onPause() {
        playing = false;
        updateStatus();
    }

    public void onDestroy() {
        playing = false;
        // Dropping the id keeps a later onResume idle until playYoukuVideo is called again.
        vid = null;
        updateStatus();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Only the window flag and the orientation change; the panel's own size is left to its parent
     * layout.
     */
    private void goFullScreen() {
        fullScreen = true;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mTvFullScreen.setText("退出全屏");
    }

    /**
     * 退出全屏
     */
    public void goSmallScreen() {
        fullScreen = false;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTvFullScreen.setText("全屏");
    }

    /**
     * Example: vid "abc" with VIDEO_HD preferred and playing shows "优酷视频 abc 高清 播放中". Any other
     * definition, or none, adds nothing between the id and the state.
     */
    private void updateStatus() {
        if (vid == null) {
            mTvStatus.setText("优酷视频");
        } else {
            String definition = preferVideoDefinition == VideoDefinition.VIDEO_HD ? " 高清" : "";
            mTvStatus.setText("优酷视频 " + vid + definition + (playing ? " 播放中" : " 已暂停"));
        }
    }
}

/*
 * Plays video inside a caller-owned RelativeLayout container using one of two embedded players,
 * each created lazily on first use and reused afterwards. The playerType argument selects the
 * player: 1 for the LetvPlayHelper and 2 for the CustomYoukuPlayer; other values show nothing. The
 * ids of the last requested videos decide whether a request starts a new video or resumes the
 * current one. The host Activity must forward its lifecycle, configuration and back events so the
 * players pause, leave full screen and are released.
 */
package com.pribero.aipingke.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lecloud.skin.util.LetvParamsUtils;
import com.lecloud.skin.util.LetvPlayHelper;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.youku.CustomYoukuPlayer;
import com.youku.cloud.player.VideoDefinition;

public class VideoPlayerView {

	private BaseActivity activity;
	private RelativeLayout itemLetvView;
	private LetvPlayHelper mLetvPlayHelper;

	private LetvPlayHelper.PlayStateListener playStateListener;
	private CustomYoukuPlayer mYoukuPlayerView;
	private String youkuId = "";
	private String letvId = "";
	
	
	public VideoPlayerView(BaseActivity activity, RelativeLayout itemLetvView) {
		super();
		this.activity = activity;
		this.itemLetvView = itemLetvView;
		init();
	}

	/**
	 * FLAG_KEEP_SCREEN_ON applies to the whole Activity window, and nothing in this class clears
	 * it.
	 */
	private void init() {
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		itemLetvView.setBackgroundColor(activity.getResources().getColor(
				R.color.black));
	}

	/**
	 * The helper receives this listener only when it is first created in loadLetv, so set it
	 * before the first Letv video is shown.
	 */
	public void setPlayStateListener(LetvPlayHelper.PlayStateListener playStateListener) {
		this.playStateListener = playStateListener;
	}

	/**
	 * The type is chosen by comparing against the last id. For example, showLetv("a", ...) called
	 * twice gives type 1 (switch), then type 0 (resume). On the very first call the helper does
	 * not exist yet, so the type has no effect.
	 */
	public void showLetv(String lesVid, String cuid, String utoken) {
		loadLetv(lesVid, cuid, utoken, (lesVid != null && lesVid.equals(letvId)) ? 0 : 1);
	}
	
	public void loadLetv(String lesVid, String cuid, String utoken, int type) {
		LogUtil.e("====loadLetv===lesVid=="+lesVid);
		LogUtil.e("====loadLetv===cuid=="+cuid);
		LogUtil.e("====loadLetv===type=="+type);
		// The id is recorded before any player work so the next showLetv compares against this
		// request. Type 1 switches to the new video and any other value resumes.
		letvId = lesVid;
		itemLetvView.setVisibility(View.VISIBLE);
		Bundle videoInfo = LetvParamsUtils.setVodParams(
				"YOUR_LETV_USER_ID", lesVid, cuid, utoken);
		if (mLetvPlayHelper == null) {
			mLetvPlayHelper = new LetvPlayHelper(activity, videoInfo);
			mLetvPlayHelper.init(itemLetvView);
			mLetvPlayHelper.setPlayStateListener(playStateListener);
		} else {
			mLetvPlayHelper.showVideoVidew(View.VISIBLE);
			if (type == 1) {
				mLetvPlayHelper.swichVod(videoInfo);
			}else {
				mLetvPlayHelper.onResume();
			}
		}
	}

	/**
	 * An empty id returns at once without touching the container. A repeated id resumes, and a new
	 * id starts playback and is remembered. The player view is then re-added as the container's
	 * only child, replacing the black background set in init.
	 */
	public void showYouku(String youkuVid) {
		if (!AppUtil.isEmpty(youkuVid)) {
			this.itemLetvView.setVisibility(View.VISIBLE);
			if (this.mYoukuPlayerView == null) {
				this.mYoukuPlayerView = new CustomYoukuPlayer(activity);
				this.mYoukuPlayerView.attachActivity(activity);
				this.mYoukuPlayerView.setPreferVideoDefinition(VideoDefinition.VIDEO_HD);
				mYoukuPlayerView.setShowBackBtn(false);
			}
			// youkuId changes only after playYoukuVideo, so this comparison always sees the
			// previous request.
			if (!AppUtil.isEmpty(this.youkuId) && this.youkuId.equals(youkuVid)) {
				this.mYoukuPlayerView.onResume();
			}else {
				mYoukuPlayerView.playYoukuVideo(youkuVid);
				this.youkuId = youkuVid;
			}
			this.itemLetvView.removeAllViews();
			this.itemLetvView.addView(this.mYoukuPlayerView);
			this.itemLetvView.setBackgroundColor(activity.getResources().getColor(R.color.lucency));
		}
	}
	
	/**
	 * Unlike showYouku, this skips the empty-id check and does not update youkuId. A later
	 * showYouku therefore compares against the id from its own last call.
	 */
	public void loadYouku(String youkuVid,int type) {
		this.itemLetvView.setVisibility(View.VISIBLE);
		if (this.mYoukuPlayerView == null) {
			this.mYoukuPlayerView = new CustomYoukuPlayer(activity);
			this.mYoukuPlayerView.attachActivity(activity);
			this.mYoukuPlayerView.setPreferVideoDefinition(VideoDefinition.VIDEO_HD);
			mYoukuPlayerView.setShowBackBtn(false);
		}
		if (type == 1) {
			this.mYoukuPlayerView.playYoukuVideo(youkuVid);
		}else {
			this.mYoukuPlayerView.onResume();
		}
		this.itemLetvView.removeAllViews();
		this.itemLetvView.addView(mYoukuPlayerView);
		this.itemLetvView.setBackgroundColor(activity.getResources().getColor(
				R.color.lucency));
	}
	
	/**
	 * playerType is ignored: every existing player is paused, and the container is cleared and set
	 * to GONE. That GONE state makes onResume skip resuming.
	 */
	public void hideVideo(int playerType){
		if (this.itemLetvView != null && mLetvPlayHelper != null) {
			mLetvPlayHelper.showVideoVidew(View.GONE);
			mLetvPlayHelper.onPause();
		}
		if (mYoukuPlayerView != null) {
			mYoukuPlayerView.onPause();
		}
		itemLetvView.removeAllViews();
		itemLetvView.setVisibility(View.GONE);
	}
	
	public void showVideo(int playerType,String vid, String cuid, String utoken) {
		itemLetvView.setVisibility(View.VISIBLE);
		// Clearing here before either player re-adds its view: showYouku adds the Youku player, and
		// loadLetv adds the Letv view through init or, later, showVideoVidew.
		itemLetvView.removeAllViews();
		// With type 2 and an empty id, showYouku returns early and the container stays visible but
		// empty. The same happens for a type other than 1 or 2.
		if (playerType == 2) {
			showYouku(vid);
		}else if (playerType == 1) {
			showLetv(vid, cuid, utoken);
		}
	}
	
	/**
	 * The Letv helper receives every configuration change. The Youku back button appears only in
	 * landscape, and only when type 2 is active.
	 */
	public void onConfigurationChanged(int playerType,Configuration newConfig) {
		if (mLetvPlayHelper != null) {
			mLetvPlayHelper.onConfigurationChanged(newConfig);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (playerType == 2 && mYoukuPlayerView != null) {
				mYoukuPlayerView.setShowBackBtn(true);
			}
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			if (playerType == 2 && mYoukuPlayerView != null) {
				mYoukuPlayerView.setShowBackBtn(false);
			}
		}
	}
	
	public void onResume(int playerType){
		// A video hidden by hideVideo is not restarted when the Activity resumes.
		if (itemLetvView.getVisibility() != View.GONE) {
			if (playerType == 1) {
				if(mLetvPlayHelper != null){
					mLetvPlayHelper.onResume();
				}	
			}else if (playerType == 2) {
				if (mYoukuPlayerView != null) {
					mYoukuPlayerView.onResume();
				}
			}
		}
	}
	
	/**
	 * Pauses both players whenever they exist, whatever type is active.
	 */
	public void onPause() {
		if (mYoukuPlayerView != null) {
			mYoukuPlayerView.onPause();
		}
		if (mLetvPlayHelper != null) {
			mLetvPlayHelper.onPause();
		}
	}
	
	public void onDestory() {
		if (mYoukuPlayerView != null) {
			mYoukuPlayerView.onDestroy();
		}
		if (mLetvPlayHelper != null) {
			mLetvPlayHelper.onDestroy();
		}
	}
	
	/**
	 * Back leaves full screen first, checking Youku before Letv, and finishes the Activity only
	 * when neither player is full screen.
	 */
	public void onBack(){
		if (mYoukuPlayerView != null && mYoukuPlayerView.isFullScreen()) {
			mYoukuPlayerView.goSmallScreen();
		}else if (mLetvPlayHelper != null && mLetvPlayHelper.isFullScreen()) {
			mLetvPlayHelper.goSmallScreen();
		}else {
			activity.finish();
		}
	}
	
	/**
	 * Same check as onBack, but nothing happens when neither player is full screen.
	 */
	public void goSmall(){
		if (mYoukuPlayerView != null && mYoukuPlayerView.isFullScreen()) {
			mYoukuPlayerView.goSmallScreen();
		}else if (mLetvPlayHelper != null && mLetvPlayHelper.isFullScreen()) {
			mLetvPlayHelper.goSmallScreen();
		}
	}

}

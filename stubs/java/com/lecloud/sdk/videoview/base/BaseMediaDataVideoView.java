// Stand-in for the LeCloud player SDK's base video view: a RelativeLayout holding a surface view
// (which shows nothing), a label over it naming the source (an on-demand "vuid", an action live
// "actionId" or a path) and whether it plays, and a stand-in player
// (com.lecloud.sdk.player.base.BaseMediaDataPlayer). It hands the source to the player and passes
// the player's events on to the VideoViewListener; onStart plays, onPause pauses, onResume plays
// again what onPause paused, onDestroy releases.
package com.lecloud.sdk.videoview.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lecloud.sdk.api.timeshift.ItimeShiftListener;
import com.lecloud.sdk.listener.OnPlayStateListener;
import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.player.vod.VodPlayer;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

import java.util.LinkedHashMap;

public class BaseMediaDataVideoView extends RelativeLayout implements IMediaDataVideoView {

	protected Context context;
	protected IPlayer player;
	protected View surfaceView;
	protected VideoViewListener videoViewListener;
	private boolean pausedWhilePlaying;
	private final TextView label;
	private String source = "";

	public BaseMediaDataVideoView(Context context) {
		super(context);
		this.context = context;
		label = new TextView(context);
		label.setTextColor(Color.WHITE);
		initPlayer();
		player.setOnPlayStateListener(new OnPlayStateListener() {
			@Override
			public void videoState(int state, Bundle bundle) {
				notifyPlayerEvent(state, bundle);
			}
		});
	}

	protected void initPlayer() {
		player = new VodPlayer(context);
	}

	protected void prepareVideoSurface() {
		surfaceView = new SurfaceView(context);
		setVideoView(surfaceView);
	}

	protected void setVideoView(View view) {
		removeAllViews();
		addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		center.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(label, center);
	}

	/** The label: the source and whether it plays, e.g. "A5010001 播放中". */
	private void showState() {
		label.setText(source + (player.isPlaying() ? " 播放中" : " 未播放"));
	}

	protected void notifyPlayerEvent(int event, Bundle bundle) {
		showState();
		if (videoViewListener != null) {
			videoViewListener.onStateResult(event, bundle);
		}
	}

	protected void onInterceptMediaDataSuccess(int event, Bundle bundle) {
		if (videoViewListener != null) {
			videoViewListener.onStateResult(event, bundle);
		}
	}

	/**
	 * The listener's choice from the rate list, or the default rate when it chooses none.
	 */
	protected String onInterceptSelectDefiniton(LinkedHashMap<String, String> vtypes, String defaultVtype) {
		String rate = null;
		if (videoViewListener != null && vtypes != null) {
			rate = videoViewListener.onGetVideoRateList(vtypes);
		}
		return TextUtils.isEmpty(rate) ? defaultVtype : rate;
	}

	@Override
	public void setDataSource(String path) {
		if (surfaceView == null) {
			prepareVideoSurface();
		}
		source = path;
		player.setDataSource(path);
	}

	@Override
	public void setDataSource(Bundle bundle) {
		if (surfaceView == null) {
			prepareVideoSurface();
		}
		source = bundle.getString("actionId", bundle.getString("vuid", ""));
		player.setDataSource(bundle);
	}

	@Override
	public void setVideoViewListener(VideoViewListener listener) {
		videoViewListener = listener;
	}

	@Override
	public void setCacheWatermark(int high, int low) {
		player.setCacheWatermark(high, low);
	}

	@Override
	public void setMaxDelayTime(int max) {
		player.setMaxDelayTime(max);
	}

	@Override
	public void setCachePreSize(int pre) {
		player.setCachePreSize(pre);
	}

	@Override
	public void setCacheMaxSize(int max) {
		player.setCacheMaxSize(max);
	}

	public void seekTimeShift(long date) {
	}

	public void setTimeShiftListener(ItimeShiftListener listener) {
	}

	@Override
	public void resetPlayer() {
		player.reset();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public void onStart() {
		player.start();
	}

	@Override
	public void onResume() {
		if (pausedWhilePlaying) {
			pausedWhilePlaying = false;
			player.start();
		}
	}

	@Override
	public void onPause() {
		if (player.isPlaying()) {
			pausedWhilePlaying = true;
			player.pause();
		}
		showState();
	}

	@Override
	public void onDestroy() {
		player.release();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}

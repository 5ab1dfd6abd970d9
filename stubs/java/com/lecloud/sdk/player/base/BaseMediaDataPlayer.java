// Stand-in for the LeCloud player SDK's media player. There is no decoder or stream here: it takes
// the source (video id bundle, path, rate or live id), renders nothing, and reports its states to
// the listener on the main thread: setting a source posts PLAY_INIT then PLAY_PREPARED; start()
// reports PLAY_INFO with status_code 500006 (playing); after DURATION_MS of playing (paused time
// does not count) it reports PLAY_COMPLETION.
package com.lecloud.sdk.player.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.lecloud.sdk.constant.PlayerEvent;
import com.lecloud.sdk.listener.OnPlayStateListener;
import com.lecloud.sdk.player.IMediaDataPlayer;

public class BaseMediaDataPlayer implements IMediaDataPlayer {

	/** Length of every stand-in video. */
	public static final long DURATION_MS = 60 * 1000;

	protected Context context;
	protected final Handler handler = new Handler(Looper.getMainLooper());
	private OnPlayStateListener listener;
	protected Bundle dataSource;
	protected String path;
	protected String rate;
	private Surface surface;
	private boolean prepared;
	private boolean playing;
	private long position;
	private long startedAt;

	private final Runnable prepareTask = new Runnable() {
		@Override
		public void run() {
			notifyState(PlayerEvent.PLAY_INIT, new Bundle());
			prepared = true;
			notifyState(PlayerEvent.PLAY_PREPARED, new Bundle());
			onPrepared();
		}
	};

	private final Runnable completionTask = new Runnable() {
		@Override
		public void run() {
			playing = false;
			position = DURATION_MS;
			notifyState(PlayerEvent.PLAY_COMPLETION, new Bundle());
		}
	};

	public BaseMediaDataPlayer(Context context) {
		this.context = context;
	}

	@Override
	public void setOnPlayStateListener(OnPlayStateListener listener) {
		this.listener = listener;
	}

	protected void notifyState(int state, Bundle bundle) {
		if (listener != null) {
			listener.videoState(state, bundle);
		}
	}

	/** Called after PLAY_PREPARED has been reported. */
	protected void onPrepared() {
	}

	protected void prepare() {
		reset();
		handler.post(prepareTask);
	}

	@Override
	public void setDataSource(String path) {
		this.path = path;
		prepare();
	}

	@Override
	public void setDataSource(Bundle bundle) {
		this.dataSource = bundle;
		prepare();
	}

	@Override
	public void setDataSourceByRate(String rate) {
		this.rate = rate;
		prepare();
	}

	@Override
	public void setDisplay(Surface surface) {
		this.surface = surface;
	}

	@Override
	public void start() {
		if (!prepared || playing) {
			return;
		}
		if (position >= DURATION_MS) {
			position = 0;
		}
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		Bundle bundle = new Bundle();
		bundle.putInt("status_code", PlayerEvent.INFO_FIRST_FRAME);
		notifyState(PlayerEvent.PLAY_INFO, bundle);
		handler.postDelayed(completionTask, DURATION_MS - position);
	}

	@Override
	public void pause() {
		if (playing) {
			position += SystemClock.uptimeMillis() - startedAt;
			playing = false;
			handler.removeCallbacks(completionTask);
		}
	}

	@Override
	public void reset() {
		handler.removeCallbacks(prepareTask);
		handler.removeCallbacks(completionTask);
		prepared = false;
		playing = false;
		position = 0;
	}

	@Override
	public void release() {
		reset();
		listener = null;
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void setCacheWatermark(int high, int low) {
	}

	@Override
	public void setCachePreSize(int pre) {
	}

	@Override
	public void setCacheMaxSize(int max) {
	}

	@Override
	public void setMaxDelayTime(int max) {
	}
}

// Stand-in for the LeCloud player SDK's live player (see player.base.BaseMediaDataPlayer). A time
// shift restarts the stand-in stream from the given time; nothing is rendered.
package com.lecloud.sdk.player.live;

import android.content.Context;

import com.lecloud.sdk.api.timeshift.ItimeShiftListener;
import com.lecloud.sdk.player.IMediaDataLivePlayer;
import com.lecloud.sdk.player.base.BaseMediaDataPlayer;

public class LivePlayer extends BaseMediaDataPlayer implements IMediaDataLivePlayer {
	protected ItimeShiftListener timeShiftListener;
	protected long timeShift;

	public LivePlayer(Context context) {
		super(context);
	}

	@Override
	public void seekTimeShift(long date) {
		timeShift = date;
		prepare();
	}

	@Override
	public void setTimeShiftListener(ItimeShiftListener listener) {
		timeShiftListener = listener;
	}
}

// Stand-in for the LeCloud player SDK's media-data request interface (implemented by the app's
// com.lecloud.sdk.api.md.media.MediaData).
package com.lecloud.sdk.api.md;

import android.os.Bundle;

import com.lecloud.sdk.listener.MediaDataListener;

public interface IMediaData {
	void requestAction();

	void setMediaDataParams(Bundle params);

	Bundle getMediaDataParams();

	void setMediaDataListener(MediaDataListener mediaDataListener);

	String getVideoId();

	String getUserId();

	String findUrlByRate(String rateType);

	boolean isActive();

	void cancel();

	long getGslbUseTime();

	long getMzUseTime();
}

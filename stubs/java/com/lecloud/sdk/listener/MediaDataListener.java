// Stand-in for the LeCloud player SDK's media-data listener: receives a media-data request's
// result as an event code and a bundle.
package com.lecloud.sdk.listener;

import android.os.Bundle;

public interface MediaDataListener {
	void onMediaDataEvent(int event, Bundle bundle);
}

// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): no device and no
// network. It reports the location given by a setting to its registered listeners, on the main
// looper and after the call returns, as the real client does.
//
// The setting: the system property "baidu.location", or the value a test passes to the static
// LocationClient.setTestLocation(String), which wins over the property (null clears it). Format,
// comma separated, empty fields read as null:
//     lat,lng,country,province,city,district,address
// e.g. "23.129163,113.264435,中国,广东省,广州市,越秀区,中国广东省广州市越秀区中山五路"
// The last field takes the rest of the text, so the address may hold commas. The radius is
// always 30 metres. With no setting the fix is a failed one, as on a device with no fix: the
// latitude and longitude are 4.9E-324 and every text (city, address, ...) is null.
//
// start() gives one fix if the client was not started; requestLocation() gives one fix while
// it is started; stop() drops fixes not yet delivered. The scan span is not acted on: a test
// asks for a later fix through the app's own request, or by calling requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String PROPERTY = "baidu.location";

	private static String testLocation;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	/** Test hook: sets the location every client reports (format above); null clears it. */
	public static void setTestLocation(String location) {
		testLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			handler.post(deliver);
		}
	}

	static BDLocation currentLocation() {
		String spec = testLocation != null ? testLocation : System.getProperty(PROPERTY);
		if (spec == null || spec.trim().length() == 0) {
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, null, null, null, null, null);
		}
		String[] f = spec.split(",", 7);
		String[] v = new String[7];
		for (int i = 0; i < 7; i++) {
			v[i] = i < f.length && f[i].trim().length() > 0 ? f[i].trim() : null;
		}
		return new BDLocation(Double.parseDouble(v[0]), Double.parseDouble(v[1]), 30f,
				v[2], v[3], v[4], v[5], v[6]);
	}
}

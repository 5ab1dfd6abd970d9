// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): a map that draws nothing. It keeps
// its markers, its camera (MapStatus) and the user's location data. Every setMapStatus or
// animateMapStatus moves the camera at once and then, on the main looper, tells the status-change
// listener start / change / finish with the new status, as a map does when a move settles.
// Test hooks: getMarkers(), performMarkerClick(Marker) (a user's tap on a marker); a test pans the
// map by calling animateMapStatus itself.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(null, 12f);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		moveCamera(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		moveCamera(update);
	}

	private void moveCamera(MapStatusUpdate update) {
		status = update.applyTo(status);
		final MapStatus moved = status;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener listener = statusListener;
				if (listener != null) {
					listener.onMapStatusChangeStart(moved);
					listener.onMapStatusChange(moved);
					listener.onMapStatusChangeFinish(moved);
				}
			}
		});
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void removeMarkerClickListener(OnMarkerClickListener listener) {
		if (markerListener == listener) {
			markerListener = null;
		}
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	/** Test hook: the markers on the map, oldest first. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/** Test hook: a tap on a marker; returns what the click listener returns, false with none. */
	public boolean performMarkerClick(Marker marker) {
		return markerListener != null && markerListener.onMarkerClick(marker);
	}
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Marker): a marker a BaiduMap keeps (not
// drawn). Made by BaiduMap.addOverlay; read back through BaiduMap.getMarkers (a test hook).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {

	private final BitmapDescriptor icon;
	private final LatLng position;
	private final String title;

	Marker(MarkerOptions options) {
		this.icon = options.icon;
		this.position = options.position;
		this.title = options.title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	/** No marker option sets a z-index here, so every marker has the default, 0. */
	public int getZIndex() {
		return 0;
	}
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi.model.LatLngBounds): the app only feeds points
// to a Builder and never builds the bounds, so the Builder keeps nothing.
package com.baidu.mapapi.model;

public class LatLngBounds {

	public static final class Builder {

		public Builder() {
		}

		public Builder include(LatLng point) {
			return this;
		}
	}
}

// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter.BNRoutePlanNode): one point of
// a route to plan; Serializable, as the app passes it in an Intent.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {

	public enum CoordinateType {
		BD09LL
	}

	private final double longitude;
	private final double latitude;
	private final String name;
	private final String description;
	private final CoordinateType coordinateType;

	public BNRoutePlanNode(double longitude, double latitude, String name, String description,
			CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.description = description;
		this.coordinateType = coordinateType;
	}

	/** Test hook. */
	public double getLongitude() {
		return longitude;
	}

	/** Test hook. */
	public double getLatitude() {
		return latitude;
	}
}

// Stand-in for the Baidu location SDK (com.baidu.location): the options a LocationClient is given.
// The stand-in keeps them but does not act on them (see LocationClient: one fix per request).
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	boolean isNeedAddress;
	int scanSpan;

	public LocationClientOption() {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}

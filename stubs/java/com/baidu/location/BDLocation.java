// Stand-in for the Baidu location SDK (com.baidu.location): one location fix as LocationClient
// reports it; carries only what the app reads. Built by LocationClient from its setting.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String country;
	private final String city;
	private final String addrStr;
	private final Address address;

	BDLocation(double latitude, double longitude, float radius, String country, String province,
			String city, String district, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.country = country;
		this.city = city;
		this.addrStr = addrStr;
		this.address = new Address(province, district);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCountry() {
		return country;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return address.district;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public Address getAddress() {
		return address;
	}
}

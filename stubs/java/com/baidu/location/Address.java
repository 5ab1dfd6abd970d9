// Stand-in for the Baidu location SDK (com.baidu.location): the address parts of a fix; only the
// fields the app reads. Filled by LocationClient from its setting (see LocationClient).
package com.baidu.location;

public class Address {

	public final String province;
	public final String district;

	Address(String province, String district) {
		this.province = province;
		this.district = district;
	}
}

// Stand-in for the Baidu Location SDK's LocationClientOption: the settings LocationClient works by (the real SDK can't be had here).
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The stand-in reports the device's own coordinates whatever the type. */
	public void setCoorType(String coorType) {
	}

	/** "all" asks for the city and address too. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}

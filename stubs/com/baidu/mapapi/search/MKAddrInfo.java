// Stand-in for the Baidu Map SDK's MKAddrInfo: a point and its address, from MKSearch.reverseGeocode (the real SDK can't be had here).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;
}

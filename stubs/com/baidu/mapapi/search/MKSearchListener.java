// Stand-in for the Baidu Map SDK's MKSearchListener: MKSearch answers its searches through it (the real SDK can't be had here).
package com.baidu.mapapi.search;

public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo result, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);
}

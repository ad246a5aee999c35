// Stand-in for the Baidu Map SDK's MKDrivingRouteResult: the plans a driving route search found (the real SDK can't be had here).
package com.baidu.mapapi.search;

public class MKDrivingRouteResult extends MKRouteResult {
	MKDrivingRouteResult(MKRoutePlan... plans) {
		super(plans);
	}
}

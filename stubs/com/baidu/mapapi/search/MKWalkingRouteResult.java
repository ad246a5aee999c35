// Stand-in for the Baidu Map SDK's MKWalkingRouteResult: the plans a walking route search found (the real SDK can't be had here).
package com.baidu.mapapi.search;

public class MKWalkingRouteResult extends MKRouteResult {
	MKWalkingRouteResult(MKRoutePlan... plans) {
		super(plans);
	}
}

// Stand-in for the Baidu Map SDK's MKTransitRouteResult: the plans a transit route search found (the real SDK can't be had here).
package com.baidu.mapapi.search;

public class MKTransitRouteResult extends MKRouteResult {
	MKTransitRouteResult(MKRoutePlan... plans) {
		super(plans);
	}
}

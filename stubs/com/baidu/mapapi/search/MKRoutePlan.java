// Stand-in for the Baidu Map SDK's MKRoutePlan: one plan of a route search result, holding its routes (the real SDK can't be had here).
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private final MKRoute[] routes;

	MKRoutePlan(MKRoute... routes) {
		this.routes = routes;
	}

	public MKRoute getRoute(int index) {
		return routes[index];
	}
}

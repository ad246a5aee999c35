// Stand-in for the Baidu Map SDK's MKRoute: the points a route passes through (the real SDK can't be had here).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
	private final GeoPoint[] points;

	MKRoute(GeoPoint... points) {
		this.points = points;
	}

	public int getNumPoints() {
		return points.length;
	}

	public GeoPoint getPoint(int index) {
		return points[index];
	}
}

// Stand-in for the Baidu Map SDK's MKMapViewListener: MapView tells it when a move to a point is done (the real SDK can't be had here).
package com.baidu.mapapi.map;

public interface MKMapViewListener {
	void onMapAnimationFinish();
}

// Stand-in for the Baidu Map SDK's MapController: sets the zoom level and centre of its MapView (the real SDK can't be had here).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Levels 3 (country) to 19 (street). */
	public int setZoom(int zoom) {
		mapView.zoom = Math.max(3, Math.min(19, zoom));
		mapView.invalidate();
		return mapView.zoom;
	}

	public void enableClick(boolean enable) {
		mapView.setClickable(enable);
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
		if (mapView.listener != null) {
			mapView.listener.onMapAnimationFinish();
		}
	}
}

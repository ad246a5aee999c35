// Stand-in for the Baidu Map SDK's Overlay: something MapView draws over the map (the real SDK can't be had here).
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
	protected abstract void draw(Canvas canvas, MapView mapView);
}

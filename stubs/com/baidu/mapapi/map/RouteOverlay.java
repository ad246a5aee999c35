// Stand-in for the Baidu Map SDK's RouteOverlay: draws a route as a line through its points (the real SDK can't be had here).
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(6);
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		if (route == null) {
			return;
		}
		Point prev = null;
		for (int i = 0; i < route.getNumPoints(); i++) {
			Point p = mapView.toPixels(route.getPoint(i));
			if (prev != null) {
				canvas.drawLine(prev.x, prev.y, p.x, p.y, paint);
			}
			prev = p;
		}
	}
}

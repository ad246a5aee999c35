// Stand-in for the Baidu Map SDK's MapView: a plain View that keeps overlays in a list and draws them around its centre point at its zoom level, with no map tiles (the real SDK can't be had here).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	MKMapViewListener listener;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** No zoom buttons are drawn here; the zoom is set through the controller. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		invalidate();
	}

	/** Nothing runs while the map is off screen, so there is nothing to pause or resume. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		listener = null;
	}

	public void onSaveInstanceState(Bundle state) {
		state.putInt("mapview_zoom", zoom);
		state.putInt("mapview_lat", center.getLatitudeE6());
		state.putInt("mapview_lng", center.getLongitudeE6());
	}

	public void onRestoreInstanceState(Bundle state) {
		zoom = state.getInt("mapview_zoom", zoom);
		center = new GeoPoint(state.getInt("mapview_lat"), state.getInt("mapview_lng"));
		invalidate();
	}

	/** Screen position of a point: 256 pixels span the world at zoom 0, doubling each level. */
	Point toPixels(GeoPoint p) {
		double pxPerE6 = 256 * Math.pow(2, zoom) / 360e6;
		int x = getWidth() / 2 + (int) ((p.getLongitudeE6() - center.getLongitudeE6()) * pxPerE6);
		int y = getHeight() / 2 - (int) ((p.getLatitudeE6() - center.getLatitudeE6()) * pxPerE6);
		return new Point(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEFEBE2);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}
}

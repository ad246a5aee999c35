// Stand-in for the Baidu Map SDK's ItemizedOverlay: keeps its items in a list and draws the marker at each (the real SDK can't be had here).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public int size() {
		return items.size();
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		for (T item : items) {
			// the marker's bottom centre sits on the point
			Point p = mapView.toPixels(item.getPoint());
			marker.setBounds(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
			marker.draw(canvas);
		}
	}
}

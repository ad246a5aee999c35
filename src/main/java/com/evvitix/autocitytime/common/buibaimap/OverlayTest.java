/*
 * An itemized Baidu map overlay that draws its items with the given marker; the constructor passes
 * only the marker and map view to the base class and ignores the context.
 */
package com.evvitix.autocitytime.common.buibaimap;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

/**
 * 商家位置的标注图层，标注由CommonItemizedOverlay加入
 */
public class OverlayTest extends ItemizedOverlay<OverlayItem> {

	public OverlayTest(Drawable marker, Context context, MapView mapView) {
		super(marker, mapView);
	}
}

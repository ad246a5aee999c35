/*
 * Opens CommonItemizedOverlay, the map screen, with a MapModel place and an address line, then
 * checks the MapView's overlays. The user's own position is read from the static
 * BaseApplication.mapModel, which forgetLocation clears after each test. With a position set, the
 * walking and driving buttons each add a RouteOverlay, and the driving answer is detected through
 * a log line under CommonItemizedOverlay.TAG. Without a position, the driving button shows a
 * toast.
 */
package com.evvitix.autocitytime.common.buibaimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.MapModel;
import com.evvitix.citytest.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The map screen an offer's address opens: the place's marker, walking and driving routes. */
@RunWith(RobolectricTestRunner.class)
public class CommonItemizedOverlayTest {

	@After
	public void forgetLocation() {
		BaseApplication.mapModel = null;
	}

	/**
	 * Builds a MapModel from latitude and longitude in degrees.
	 */
	private static MapModel at(double lat, double lng) {
		MapModel m = new MapModel();
		m.setLatitude(lat);
		m.setLongitude(lng);
		return m;
	}

	private static CommonItemizedOverlay open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonItemizedOverlay.class)
				.putExtra("MapModel", at(23.1255, 113.2701)).putExtra("txtAddress1", "广州市越秀区北京路12号");
		return Robolectric.buildActivity(CommonItemizedOverlay.class, intent).setup().get();
	}

	private static boolean drivingAnswered() {
		// ShadowLog keeps the log lines written during the test, so the driving answer is detected
		// by its message under the activity's TAG.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CommonItemizedOverlay.TAG)) {
			if (item.msg.equals("驾车路线返回成功")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void showsThePlacesMarkerAndWalkingAndDrivingRoutes() throws Exception {
		// The user's position is set before open so the activity finds it when it starts.
		BaseApplication.mapModel = at(23.13, 113.26);
		CommonItemizedOverlay activity = open();
		MapView map = (MapView) activity.findViewById(R.id.bmapView);
		// Waits, for up to 5 s, while the first overlay is still an OverlayTest instance.
		for (int i = 0; i < 100 && map.getOverlays().get(0) instanceof OverlayTest; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the reverse geocoded marker replaces the first one
		assertEquals(1, map.getOverlays().size());
		assertFalse(map.getOverlays().get(0) instanceof OverlayTest);
		assertEquals(1, ((ItemizedOverlay<?>) map.getOverlays().get(0)).size());
		assertEquals("广州市越秀区北京路12号", ((TextView) activity.findViewById(R.id.txt_common_address)).getText().toString());

		// Overlays are expected in the order marker, walking route, driving route. A walking
		// search alone must not log the driving message.
		activity.findViewById(R.id.common_btnWalk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.getOverlays().get(1) instanceof RouteOverlay);
		assertFalse(drivingAnswered());
		activity.findViewById(R.id.common_btnDriven).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.getOverlays().get(2) instanceof RouteOverlay);
		assertTrue(drivingAnswered());
	}

	@Test
	public void withoutALocationNoRouteIsSearched() {
		CommonItemizedOverlay activity = open();
		activity.findViewById(R.id.common_btnDriven).performClick();
		// With mapModel null, no route is searched and only the toast appears.
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
	}
}

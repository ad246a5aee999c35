/*
 * Robolectric tests of PreferentialMainNewActivity hosted alone for city 109: its grid of offer
 * types, its ad gallery, and the screens their clicks start. The screen field keeps the controller
 * so that @After can take the activity through pause, stop and destroy. The second test checks
 * that a district update broadcast sent after the screen is destroyed leaves APP_ID unchanged, and
 * it resets the statics it set in a finally block.
 */
package com.evvitix.childmain.preferential;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.receiver.UpdateBroadcastReceiver;
import com.evvitix.citytest.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The offers home (the fragment of footer flag 1, here in its own host): the city's ad gallery and offer types. */
@RunWith(RobolectricTestRunner.class)
public class PreferentialMainNewActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * Stays null when a test destroys its own activity, which leave then skips.
	 */
	private ActivityController<PreferentialMainNewActivity> screen;

	/** Leaving the screen stops the gallery's auto-scroll, as it does in the app. */
	@After
	public void leave() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void showsTheCitysTypesAndAdsWhichOpenTheirScreens() throws Exception {
		ConstData.APP_ID = 109;
		ConstData.APP_ID_FINAL = 109;
		screen = Robolectric.buildActivity(PreferentialMainNewActivity.class).setup();
		PreferentialMainNewActivity activity = screen.get();
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv_main_GridView);
		AdapterView<?> gallery = (AdapterView<?>) activity.findViewById(R.id.common_gallery);
		// Polls until both adapters have items, since the grid and the gallery fill separately.
		for (int i = 0; i < 100 && (grid.getAdapter().getCount() == 0 || gallery.getAdapter().getCount() == 0); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// two types, padded to a full row of three
		assertEquals(3, grid.getAdapter().getCount());
		View type = grid.getAdapter().getView(1, null, grid);
		assertEquals("亲子", ((TextView) type.findViewById(R.id.tv_cell_describe)).getText().toString());
		// the padding cell handed back for recycling
		View first = grid.getAdapter().getView(0, grid.getAdapter().getView(2, null, grid), grid);
		assertEquals(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_cell_describe)).getText(),
				((TextView) first.findViewById(R.id.tv_cell_describe)).getText());
		View ad = gallery.getAdapter().getView(0, null, gallery);
		assertEquals("美甲套餐七折", ((TextView) ad.findViewById(R.id.txt_top_item_title_guanggao)).getText().toString());
		// getTag returns an Object, so this compares a boxed Integer 912 with equals.
		assertEquals(912, gallery.getAdapter().getView(1, null, gallery).getTag());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_common_gallery_loadimg).getVisibility());

		// Position 1 is the second type, which opens the offer list with typeId 92 and its title.
		grid.performItemClick(type, 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreferentialNewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(92, started.getIntExtra("typeId", 0));
		assertEquals("亲子", started.getStringExtra("title"));

		gallery.performItemClick(ad, 0, 0);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreferentialDetailActivity.class.getName(), started.getComponent().getClassName());
		// get returns an Object, so the int extra is compared as a boxed 901.
		assertEquals(901, started.getExtras().get("activity_id"));
	}

	@Test
	public void aDistrictChangeAfterTheScreenIsLeftDoesNotReachIt() {
		ConstData.APP_ID = 109;
		// A one-element DISTRICT_TYPEID sets up this test's district case.
		ConstData.DISTRICT_TYPEID = new int[] { 1 };
		try {
			Robolectric.buildActivity(PreferentialMainNewActivity.class).setup().pause().stop().destroy();
			// The broadcast is sent only after destroy, so no receiver this screen registered
			// should still act on it.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.evvitix.childmain.update").putExtra("APP_ID", 202));
			shadowOf(Looper.getMainLooper()).idle();
			// APP_ID stays 109 instead of taking the broadcast's 202.
			assertEquals(109, ConstData.APP_ID);
		} finally {
			ConstData.DISTRICT_TYPEID = null;
			UpdateBroadcastReceiver.clearAllIUpdateData();
		}
	}
}

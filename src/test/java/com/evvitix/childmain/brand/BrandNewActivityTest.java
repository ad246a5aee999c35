/*
 * Tests the brand tab screen on seeded city 108. The screen reads the city, district and location
 * from static fields. So setUp saves ConstData.APP_ID before each test sets its own city, and
 * tearDown restores or clears that static state. start builds the activity and waits until tab 0's
 * fragment exists and its loading view is gone. tab and grid find each page by the fragment tag.
 * The tests cover paging by twenty, ordering by distance, the empty-city retry, and reloading
 * after a city-change broadcast. waitFor is public because BrandDetailedActivityTest uses it too.
 */
package com.evvitix.childmain.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.autocitytime.common.model.MapModel;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.receiver.UpdateBroadcastReceiver;
import com.evvitix.citytest.R;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The brand tabs (menu flag 32 opens BrandNewActivity) on the seeded city 108: 22 brands, GID 801-822. */
@RunWith(RobolectricTestRunner.class)
public class BrandNewActivityTest {
	/**
	 * This holds the APP_ID value from before the test, so tearDown can put it back.
	 */
	private int appId;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		appId = ConstData.APP_ID;
		ConstData.APP_ID = 108;
	}

	@After
	public void tearDown() {
		ConstData.APP_ID = appId;
		// These fields are static, so without this reset one test's district, location or stored
		// update data would carry into the next.
		ConstData.DISTRICT_TYPEID = null;
		BaseApplication.mapModel = null;
		UpdateBroadcastReceiver.clearAllIUpdateData();
	}

	/**
	 * This polls at most 100 times, 50 ms apart, which is about five seconds. Unlike the other
	 * test classes' helpers, it ends with an assertion, so a timeout fails the test right here.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The page of tab 0 (hot), 1 (distance) or 2 (newest), as FragmentViewPagerAdapter tags it. */
	private static View tab(BrandNewActivity activity, int index) {
		// The result is null until the pager has created that tab's fragment; tab 1, for example,
		// stays null until it is first opened.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("CommonBrandUIFragment" + index);
		return fragment == null ? null : fragment.getView();
	}

	private static GridView grid(BrandNewActivity activity, int index) {
		// This throws if the tab is not built yet, so callers wait on tab() first.
		return (GridView) tab(activity, index).findViewById(R.id.gv_brand_main_nearby);
	}

	private static BrandNewActivity start() throws InterruptedException {
		final BrandNewActivity activity = Robolectric.buildActivity(BrandNewActivity.class).setup().get();
		// The null check comes first, so the condition does not dereference a fragment that has
		// not been created.
		waitFor(() -> tab(activity, 0) != null && tab(activity, 0).findViewById(R.id.fl_load_view).getVisibility() == View.GONE);
		return activity;
	}

	@Test
	public void hotTabPagesByTwentyRecommendedFirst() throws Exception {
		final BrandNewActivity activity = start();
		final GridView grid = grid(activity, 0);
		// The first page holds 20 of the city's 22 brands.
		assertEquals(20, grid.getAdapter().getCount());
		// recommended (IsRecom 1) first, the newest of them (2014-10-22) at the top
		assertEquals(822, ((Brand) grid.getAdapter().getItem(0)).getgId());
		// scrolled to the bottom: the adapter asks for page 2
		grid.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric does not scroll, so the test calls the listener with the idle state while
		// the last row is selected. That is what makes the adapter load page 2.
		shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 brings the remaining two brands, giving 22.
		waitFor(() -> grid.getAdapter().getCount() == 22);
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < 22; i++) {
			ids.add(((Brand) grid.getAdapter().getItem(i)).getgId());
		}
		// Twenty-two distinct ids among 22 items shows that page 2 repeated nothing from page 1.
		assertEquals(22, ids.size());
	}

	@Test
	public void distanceTabPutsTheNearestFirst() throws Exception {
		MapModel here = new MapModel();
		here.setLongitude(114.342);
		here.setLatitude(30.618);
		// The distance tab sends this static location to the server.
		BaseApplication.mapModel = here;
		final BrandNewActivity activity = start();
		// This click opens tab 1, the distance page.
		activity.findViewById(R.id.product_tab_priceSce).performClick();
		// Tab 1's fragment does not exist until the click above, so the wait checks for null
		// first.
		waitFor(() -> tab(activity, 1) != null && grid(activity, 1).getAdapter().getCount() == 20);
		// the tab sends the stored location with orderby 1, so the brand standing there comes first
		assertEquals(815, ((Brand) grid(activity, 1).getAdapter().getItem(0)).getgId());
	}

	@Test
	public void anEmptyCityShowsTheNoDataViewWhichRetries() throws Exception {
		// City 110 has no brands, so tab 0 shows its no-data view.
		ConstData.APP_ID = 110;
		final BrandNewActivity activity = start();
		View noData = tab(activity, 0).findViewById(R.id.fl_no_data_view_2);
		assertEquals(View.VISIBLE, noData.getVisibility());
		// The city is switched back before the retry tap, so the reload finds brands.
		ConstData.APP_ID = 108;
		noData.performClick();
		waitFor(() -> grid(activity, 0).getAdapter().getCount() == 20);
		assertEquals(View.VISIBLE, grid(activity, 0).getVisibility());
		assertEquals(View.GONE, noData.getVisibility());
	}

	@Test
	public void aDistrictChangeReloadsTheTabs() throws Exception {
		ConstData.DISTRICT_TYPEID = new int[] { 1 };
		final BrandNewActivity activity = start();
		// The screen's receiver reads APP_ID from this broadcast, switches the static city to 102
		// and reloads the tabs.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.evvitix.childmain.update").putExtra("APP_ID", 102));
		// A count between 1 and 19 tells city 102's list apart from city 108's full first page of
		// 20.
		waitFor(() -> grid(activity, 0).getAdapter().getCount() > 0 && grid(activity, 0).getAdapter().getCount() < 20);
		assertEquals(102, ConstData.APP_ID);
		for (int i = 0; i < grid(activity, 0).getAdapter().getCount(); i++) {
			// City 108's brands are ids 801 to 822, so no id above 800 means none of the old
			// city's brands remain.
			assertFalse(((Brand) grid(activity, 0).getAdapter().getItem(i)).getgId() > 800);
		}
	}
}

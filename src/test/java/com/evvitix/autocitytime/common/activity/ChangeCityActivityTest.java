/*
 * Robolectric tests of ChangeCityActivity. launch starts it and waits for the list and for the
 * located-city row to leave its pending text; names reads the rows and tap clicks one by name. A
 * tapped open city starts DynamicMainActivity with its app id, and a closed one shows a toast. A
 * stored app id skips the list, and a location broadcast rewrites row 1.
 */
package com.evvitix.autocitytime.common.activity;

import static com.evvitix.childmain.dynamic.activity.DynamicMainActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.ChageCityBean;
import com.evvitix.autocitytime.common.model.MapModel;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivityTest;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The launcher: the city list from the stand-in server, picking a city, a stored city, the located city. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {
	private ChangeCityActivity activity;
	private ListView list;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the class; every launch fetches its city list from it.
		StubServer.start();
	}

	@After
	public void forgetLocation() {
		// mapModel is static, so a location set by one test is cleared before the next one
		// launches.
		BaseApplication.mapModel = null;
	}

	/** Starts the launcher as the host does and waits for its list and the location listener's answer. */
	private void launch() throws InterruptedException {
		activity = Robolectric.buildActivity(ChangeCityActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		list = (ListView) activity.findViewById(R.id.lv_change_city);
		// && binds tighter than ||: wait for an adapter whose row 1 no longer shows the locating
		// text, or for the activity to be finishing, which covers a launch that leaves before the
		// list is ready.
		waitUntil(() -> list.getAdapter() != null && !names().get(1).equals("正在定位中...") || activity.isFinishing());
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ChageCityBean) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private void tap(String name) {
		// The name must be in the list; an absent one gives position -1.
		int position = names().indexOf(name);
		list.performItemClick(null, position, position);
	}

	@Test
	public void listsTheCitiesAndAPickedOneOpensItsShellWithItsTabs() throws Exception {
		launch();
		// The hidden loading view shows the list request has finished.
		assertEquals(View.GONE, activity.findViewById(R.id.linner_common_loading).getVisibility());
		List<String> names = names();
		// Fixed header rows and the open cities come first, then each letter row is followed by
		// the cities under it.
		assertEquals(List.of("定位城市", "定位失败", "开通城市", "广州", "深圳", "佛山", "珠海", "东莞", "江城", "山城", "B"), names.subList(0, 11));
		assertEquals(List.of("B", "北京"), names.subList(names.indexOf("B"), names.indexOf("B") + 2));
		assertEquals(List.of("D", "东莞", "F", "佛山", "G", "广州"), names.subList(names.indexOf("D"), names.indexOf("D") + 6));

		// the letter bar scrolls to the letter's group
		View letters = activity.findViewById(R.id.cityLetterListView);
		// y at 3.5/26 of the bar height is the middle of cell 3 of 26, which the test expects to
		// be D; e.g. height 520 gives y = 70, and 70 / 520 × 26 = 3.5, truncated to 3.
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 3.5f / 26, 0));
		waitUntil(() -> list.getFirstVisiblePosition() == names.indexOf("D"));
		assertEquals(names.indexOf("D"), list.getFirstVisiblePosition());

		tap("珠海");
		Intent shell = shadowOf(activity).getNextStartedActivity();
		assertEquals(DynamicMainActivity.class.getName(), shell.getComponent().getClassName());
		// The same id has to reach both the intent extra and the activity's getAppID.
		assertEquals(105, shell.getIntExtra("cityAppId", 0));
		assertEquals(105, activity.getAppID());
		assertTrue(activity.isFinishing());

		// The shell is built from the captured intent, as the system would start it, and is
		// checked once its loading view hides.
		DynamicMainActivity home = Robolectric.buildActivity(DynamicMainActivity.class, shell).setup().get();
		waitUntil(() -> home.findViewById(R.id.sys_meihuaing).getVisibility() == View.GONE);
		// The first bottom tab group must hold exactly these two labels.
		assertEquals(List.of("首页", "下载"), DynamicMainActivityTest.texts(((ViewGroup) home.findViewById(R.id.ll_indexpage_bottom_container)).getChildAt(0)));
	}

	@Test
	public void aCityNotOpenShowsTheToast() throws Exception {
		launch();
		tap("北京");
		assertEquals("该地区尚未开通", ShadowToast.getTextOfLatestToast());
		// A closed city starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aStoredCitySkipsThePicker() throws Exception {
		// Written before launch: with an app id stored under this preference file and key,
		// launching goes straight to the shell for that id and finishes.
		RuntimeEnvironment.getApplication().getSharedPreferences("final_appid", 0).edit().putInt("appid", 102).commit();
		launch();
		Intent shell = shadowOf(activity).getNextStartedActivity();
		assertEquals(DynamicMainActivity.class.getName(), shell.getComponent().getClassName());
		assertEquals(102, shell.getIntExtra("cityAppId", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theLocatedCityRowFollowsTheLocationBroadcast() throws Exception {
		launch();
		// no fix here: the app's location listener reports the failure
		assertEquals("定位失败", names().get(1));

		// Simulates a location fix whose city name ends in 市, while row 1 is expected to show it
		// without that suffix.
		MapModel model = new MapModel();
		model.setCity("珠海市");
		BaseApplication.mapModel = model;
		// The row updates only after the broadcast is received, hence the wait that follows.
		activity.sendBroadcast(new Intent("com.evvitix.autocitytime.common.activity.ChangeCityActivity.ChangeCityLocation")
				.putExtra("isDingWeiOK", true));
		waitUntil(() -> names().get(1).equals("珠海"));
		assertEquals("珠海", names().get(1));
		// Row 1 now stands for the located city, and tapping it starts the shell with that city's
		// id.
		list.performItemClick(null, 1, 1);
		assertEquals(105, shadowOf(activity).getNextStartedActivity().getIntExtra("cityAppId", 0));
	}
}

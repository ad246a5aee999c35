/*
 * Drives the time-flow activity under Robolectric against StubServer, started once for the class.
 * ConstData.APP_ID_FINAL is set to 101 before each test and put back to 0 after, so the feed loads
 * app 101's seeded shares. waitFor polls a condition while draining the main looper, ids reads
 * share ids out of the list adapter, and sort clicks a button and waits for the reload. Together
 * they check the heat and time orders, and that a tag opened through intent extras lists only its
 * own shares.
 */
package com.evvitix.childmain.timeflow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.timeflow.TimeFlowMainActivity;
import com.evvitix.childmain.timeflow.mode.ShareListBean;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;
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

/** The time-flow feed: sort orders and one tag's shares (app 101's seeded shares 41, 42 and 44). */
@RunWith(RobolectricTestRunner.class)
public class TimeFlowMainFragmentTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void pickCity() {
		ConstData.APP_ID_FINAL = 101;
	}

	@After
	public void reset() {
		ConstData.APP_ID_FINAL = 0;
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 seconds). The final assert fails the test if
	 * the condition never held.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Idling runs the tasks queued on the main looper, such as list updates posted after a
			// background load. Without it the views might never change while this thread sleeps.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The share ids the feed lists, in order. */
	public static List<Integer> ids(View feed) {
		ListView list = (ListView) feed.findViewById(R.id.lv_time_flow_main);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows that are not ShareListBean are skipped, so positions in the returned list need
			// not match adapter positions.
			if (list.getAdapter().getItem(i) instanceof ShareListBean) {
				ids.add(((ShareListBean) list.getAdapter().getItem(i)).getShare_id());
			}
		}
		return ids;
	}

	/** Taps a sort button and waits for the loading cover to go. */
	public static void sort(final View feed, int button) throws InterruptedException {
		feed.findViewById(button).performClick();
		// The loading cover turning GONE marks the end of the reload the click started.
		waitFor(() -> feed.findViewById(R.id.linner_common_loading).getVisibility() == View.GONE);
	}

	@Test
	public void sortsTheFeedByHeatAndByTime() throws Exception {
		final View feed = Robolectric.buildActivity(TimeFlowMainActivity.class).setup().get().getWindow().getDecorView();
		// At least three rows are needed so that 41, 42 and 44 can all be looked up.
		waitFor(() -> ids(feed).size() >= 3);
		sort(feed, R.id.ll_time_flow_list_type_hot);
		// 41 has a like and a comment, 42 neither
		assertTrue(ids(feed).indexOf(41) < ids(feed).indexOf(42));
		sort(feed, R.id.ll_time_flow_list_type_new);
		// The heat order put 41 before 42, and the time order must reverse them. Taken together,
		// the two asserts require 42, then 41, then 44.
		assertTrue(ids(feed).indexOf(42) < ids(feed).indexOf(41));
		assertTrue(ids(feed).indexOf(41) < ids(feed).indexOf(44));
	}

	@Test
	public void aTagOpensTheFeedOfItsShares() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeFlowMainActivity.class)
				.putExtra("isShowBack", true).putExtra("titleName", "街拍").putExtra("isDetailComing", true);
		final View feed = Robolectric.buildActivity(TimeFlowMainActivity.class, intent).setup().get().getWindow().getDecorView();
		waitFor(() -> ids(feed).size() >= 2);
		assertTrue(ids(feed).contains(42) && ids(feed).contains(44));
		// Share 41 is in the full feed, so its absence shows the list is limited to the tag.
		assertTrue(!ids(feed).contains(41));
		assertEquals("街拍", ((android.widget.TextView) feed.findViewById(R.id.title_bar_text)).getText().toString());
	}
}

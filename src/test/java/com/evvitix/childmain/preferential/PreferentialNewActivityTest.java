/*
 * Drives PreferentialNewActivity for offer type 91 under Robolectric against StubServer, reading
 * each sort tab's list from the fragment tagged "CommomPreFerentialFrament" plus the tab index.
 * The list helper idles the main looper until a tab's adapter has filled, and aid reads an offer
 * id past the header row. The test checks the first ids of each tab, pages the newest tab twice
 * through its footer, then checks the intents that a row tap and the title button start.
 */
package com.evvitix.childmain.preferential;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.CommonSearchActivity;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.citytest.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The offers of one type under the three sort tabs, paged by 10. */
@RunWith(RobolectricTestRunner.class)
public class PreferentialNewActivityTest {

	/**
	 * The server is started once for the class, before any activity sends its first request.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The list of tab page i, once it holds at least n offers (it has a pull header and a load-more footer). */
	private static ListView list(PreferentialNewActivity activity, int page, int n) throws InterruptedException {
		ListView list = null;
		// Polls up to 100 times at 50 ms, about 5 s; the count minus 2 drops header and footer, so
		// n = 10 waits for 12 adapter items. On timeout the last list found is returned and the
		// asserts report the shortfall.
		for (int i = 0; i < 100 && (list == null || list.getAdapter().getCount() - 2 < n); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			// The fragment is looked up again on every pass because a tab's fragment or view may
			// not exist until the looper has run.
			list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("CommomPreFerentialFrament" + page).getView()
					.findViewById(R.id.pull_most_new_listView);
		}
		return list;
	}

	private static int aid(ListView list, int index) {
		// Index + 1 skips the pull header, so offer 0 is adapter item 1.
		return ((Preferential) list.getAdapter().getItem(index + 1)).getAid();
	}

	@Test
	public void aTypesOffersInTwoOrdersWithTheNextPage() throws Exception {
		// Both app id fields are static and shared by every test in the process, so they are set
		// before the activity reads them.
		ConstData.APP_ID = 109;
		ConstData.APP_ID_FINAL = 109;
		// Clearing the map model leaves no known location, which the price-tab order below depends
		// on.
		BaseApplication.mapModel = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferentialNewActivity.class).putExtra("typeId", 91)
				.putExtra("title", "丽人").putExtra("widthPixels", 480);
		PreferentialNewActivity activity = Robolectric.buildActivity(PreferentialNewActivity.class, intent).setup().get();
		ListView recommended = list(activity, 0, 10);
		assertEquals(10, recommended.getAdapter().getCount() - 2);
		assertEquals(901, aid(recommended, 0));
		// no location known: the price tab puts the cheapest first (on-site payment, then free)
		ListView price = list(activity, 1, 10);
		assertEquals(910, aid(price, 0));
		assertEquals(911, aid(price, 1));

		// The newest tab's fragment is looked for only after its tab is clicked.
		activity.findViewById(R.id.product_tab_ZuiNew).performClick();
		ListView newest = list(activity, 2, 10);
		assertEquals(902, aid(newest, 0));
		assertEquals(911, aid(newest, 9));
		// the footer loads the next page, which holds the oldest offer; one more finds nothing
		newest.getAdapter().getView(11, null, newest).performClick();
		newest = list(activity, 2, 11);
		assertEquals(901, aid(newest, 10));
		newest.getAdapter().getView(12, null, newest).performClick();
		TextView more = (TextView) newest.getAdapter().getView(12, null, newest).findViewById(R.id.load_more_tv);
		// The same 5 s polling as list, here waiting for the footer text once the empty page has
		// arrived.
		for (int i = 0; i < 100 && !more.getText().toString().equals("没有更多了"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("没有更多了", more.getText().toString());

		// Position 11 is offer index 10, aid 901, because position 0 is the header.
		newest.performItemClick(newest.getChildAt(0), 11, 11);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreferentialDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(901, started.getExtras().get("activity_id"));

		activity.findViewById(R.id.title_btn_share).performClick();
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonSearchActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("preferential", started.getStringExtra("searchType"));
		assertEquals(PreferentialDetailActivity.class.getName(), started.getStringExtra("class"));
	}
}

/*
 * Robolectric tests of the news channel pager, both inside DynamicMainActivity's footer and hosted
 * alone by NewsHomeChannelActivity4, with StubServer's city 101. The public static waitFor and
 * rows helpers are also used by NewsActivitiesTest. list finds a pager page through
 * FragmentPagerAdapter's fragment tag and waits until its first news arrives. Each test resets the
 * city first and calls DynamicMainActivityTest.leaveAll after it finishes.
 */
package com.evvitix.childmain.news.framgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivityTest;
import com.evvitix.childmain.news.NewsDetailsNewActivity;
import com.evvitix.childmain.news.NewsHomeChannelActivity4;
import com.evvitix.childmain.news.adapter.NewsHomeChannelListIntemAdapter;
import com.evvitix.childmain.news.mode.NewsInfor;
import com.evvitix.childmain.preferential.PreferentialDetailActivity;
import com.evvitix.citytest.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The news channels (tabs per type) and the news list of a type, against the stand-in server's city 101. */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelMainFragmentTest {

	@After
	public void leave() {
		// This runs after every test, including those that never opened DynamicMainActivity.
		DynamicMainActivityTest.leaveAll();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void city() {
		ConstData.APP_ID = 101;
		ConstData.APP_ID_FINAL = 0;
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 100 rounds of a 50 ms sleep plus a main-looper idle, about 5 s in total: the sleep
		// lets background work progress, and idle runs what it posted to the main thread. The loop
		// stops early once the condition holds.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is evaluated once more, so a timeout fails the test here and does not
		// return silently.
		assertTrue(condition.call());
	}

	private FragmentActivity open() throws Exception {
		// The screen is given a width of 480 pixels through the widthPixels extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsHomeChannelActivity4.class).putExtra("widthPixels", 480);
		final FragmentActivity activity = Robolectric.buildActivity(NewsHomeChannelActivity4.class, intent).setup().get();
		waitFor(() -> ((RadioGroup) activity.findViewById(R.id.rg_nav_content)).getChildCount() > 0);
		return activity;
	}

	/** The list view of page index of the channel pager, once its first page of news has arrived. */
	static ListView list(FragmentActivity activity, int index) throws Exception {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". If
		// that page has not been created yet, the lookup returns null and this line throws
		// NullPointerException.
		final ListView list = (ListView) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + index).getView().findViewById(R.id.pull_recommend_listView);
		waitFor(() -> rows(list) > 0);
		return list;
	}

	public static int rows(ListView list) {
		// Counts only the wrapped adapter's items, leaving out the ListView's header and footer
		// views; the cast assumes headers or footers were added, since only then does ListView
		// wrap its adapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void theShellsNewsTabShowsOneTabPerTypeAndSwitchesPages() throws Exception {
		// city 101's second footer tab has flag 4
		DynamicMainActivity activity = DynamicMainActivityTest.open(101);
		ViewGroup footer = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_indexpage_bottom_container)).getChildAt(0);
		// Child 1 of the footer row is the second tab, which city 101 sets to news.
		footer.getChildAt(1).findViewById(R.id.layout_preferential).performClick();
		View page = activity.fragments.get(1).getView();
		final RadioGroup tabs = (RadioGroup) page.findViewById(R.id.rg_nav_content);
		waitFor(() -> tabs.getChildCount() > 0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("本地", ((RadioButton) tabs.getChildAt(0)).getText());
		assertEquals("图片", ((RadioButton) tabs.getChildAt(2)).getText());
		assertEquals("资讯", ((TextView) page.findViewById(R.id.title_bar_text)).getText());
		ViewPager pager = (ViewPager) page.findViewById(R.id.mViewPager);
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		// list waits for page 2 to load; the image type has 2 items.
		assertEquals(2, rows(list(activity, 2)));
		// back to the first tab, whose page is built again around the news it had
		tabs.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		// Returning to the first tab must show its 10 items again.
		assertEquals(10, rows(list(activity, 0)));
	}

	@Test
	public void anItemOfAnUnknownShowTypeIsAnEmptyRow() {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		// A default NewsInfor has no show type set, and the adapter must still return a row view.
		NewsHomeChannelListIntemAdapter adapter = new NewsHomeChannelListIntemAdapter(RuntimeEnvironment.getApplication(), List.of(new NewsInfor()));
		assertNotNull(adapter.getView(0, null, list));
	}

	@Test
	public void listPagesRefreshesAndOpensNewsAndAds() throws Exception {
		FragmentActivity activity = open();
		final ListView list = list(activity, 0);
		assertEquals(10, rows(list));
		// Data rows start after the header views, so the first news item is at the position equal
		// to the header count.
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		Intent news = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailsNewActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("31", news.getStringExtra("newsInforId"));
		// load more: the footer's tap asks for page 2
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> rows(list) == 12);
		// pull to refresh: page 1 again, with the ads shown once
		CommonUIFragment fragment = (CommonUIFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
		// onRefresh is called directly instead of simulating a pull gesture; page 1 replaces the
		// list, so the count drops back to 10.
		fragment.onRefresh();
		waitFor(() -> rows(list) == 10);
		ViewPager ads = (ViewPager) list.findViewById(R.id.guidePages);
		// The ad pager found in the list reports 4 pages.
		assertEquals(4, ads.getAdapter().getCount());
		ads.getChildAt(0).performClick();
		Intent offer = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreferentialDetailActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals(21, offer.getIntExtra("activity_id", 0));
	}
}

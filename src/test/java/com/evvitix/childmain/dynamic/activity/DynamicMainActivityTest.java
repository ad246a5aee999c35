/*
 * Tests the home shell, which builds its pages and footer tabs from a city's home configuration
 * fetched from the local server. open builds the activity from a city id or any intent, records
 * its controller, and waits until the sys_meihuaing overlay is hidden or the activity is
 * finishing. leaveAll, run after every test, takes each recorded shell through pause, stop and
 * destroy, so that page timers stop before the next test. texts flattens a view tree into its
 * labels for assertions. The tests cover switching tabs, the single mixed page, a city without
 * pages, the offline retry, leaving on a second back press, and menu images drawn on a second
 * build.
 */
package com.evvitix.childmain.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.ChangeCityActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.download.DownLoadingMainFragment;
import com.evvitix.childmain.dynamic.fragment.DynamicIndexFragment;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CustomViewPager;
import com.evvitix.common.view.RhombusView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home shell: the city's home config from the stand-in server as pages and footer tabs. */
@RunWith(RobolectricTestRunner.class)
public class DynamicMainActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * This polls at most 200 times, 50 ms apart, without failing on timeout. The final idle runs
	 * work posted by the last check, even when the condition already held on the first check.
	 */
	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The list is static so that the static leaveAll can reach it, including from other test
	 * classes. leaveAll empties it after each use.
	 */
	private static final List<ActivityController<DynamicMainActivity>> opened = new ArrayList<ActivityController<DynamicMainActivity>>();

	/** Leaves the shells opened, as a person leaving the app does: that stops the pages' timers (the offers gallery). */
	@After
	public void leave() {
		leaveAll();
	}

	public static void leaveAll() {
		for (ActivityController<DynamicMainActivity> shell : opened) {
			// Walking each shell down the lifecycle in order stops the timers its pages started on
			// resume.
			shell.pause().stop().destroy();
		}
		opened.clear();
	}

	/** Opens the shell as the city picker does and waits until it has built its pages. */
	public static DynamicMainActivity open(int cityAppId) throws InterruptedException {
		return open(new Intent(RuntimeEnvironment.getApplication(), DynamicMainActivity.class).putExtra("cityAppId", cityAppId));
	}

	/** Opens the shell as the intent says (a push opens it with no city) and waits until it has built its pages. */
	public static DynamicMainActivity open(Intent intent) throws InterruptedException {
		ActivityController<DynamicMainActivity> shell = Robolectric.buildActivity(DynamicMainActivity.class, intent).setup();
		// The controller is recorded before waiting, so leaveAll tears it down even if the page
		// build never finishes.
		opened.add(shell);
		DynamicMainActivity activity = shell.get();
		// The finishing check covers cities that send the user away instead of building pages,
		// such as 106.
		waitUntil(() -> activity.findViewById(R.id.sys_meihuaing).getVisibility() == View.GONE || activity.isFinishing());
		return activity;
	}

	/** The texts of the TextViews under view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Texts are collected depth first, the view's own text before its children's. For example,
		// a row holding a label "a" and a group with "b" and "c" gives [a, b, c].
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	@Test
	public void aTabSwitchShowsTheOtherPage() throws Exception {
		DynamicMainActivity activity = open(105);
		// The footer container's first child holds one view per tab.
		ViewGroup footer = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_indexpage_bottom_container)).getChildAt(0);
		// the seed's flag-0 tab is left out
		assertEquals(List.of("首页", "下载"), texts(footer));
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.vp_main);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(activity.fragments.get(0) instanceof DynamicIndexFragment);

		// Each tab view has a child with the same id, and clicking it on the second tab moves the
		// pager to page 1.
		footer.getChildAt(1).findViewById(R.id.layout_preferential).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(activity.fragments.get(1) instanceof DownLoadingMainFragment);
		// The fragment's view being attached to the pager shows that page 1 was actually built,
		// not only selected.
		assertSame(pager, activity.fragments.get(1).getView().getParent());
		// The selected tab's label takes this colour.
		assertEquals(0xFF1E6FB8, ((TextView) footer.getChildAt(1).findViewById(R.id.txt_planet)).getCurrentTextColor());
	}

	@Test
	public void aConfigWithAMiddlePartBuildsTheSingleMixedPage() throws Exception {
		DynamicMainActivity activity = open(104);
		assertEquals(1, activity.fragments.size());
		// With a middle part in the configuration, the shell builds one page and hides the footer
		// entirely.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_indexpage_bottom_container).getVisibility());
		List<String> texts = texts(activity.fragments.get(0).getView());
		// The single page mixes news, a scan entry, an offer and an about item, so texts from all
		// of them appear together.
		assertTrue(texts.containsAll(List.of("本地资讯", "扫一扫", "海鲜满300减50", "关于佛山")));
	}

	@Test
	public void aCityWithNoPagesSendsToThePickerAndThePickedCityReloadsTheShell() throws Exception {
		DynamicMainActivity activity = open(106);
		assertEquals("该地区尚未开通", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// The city picker is started for a result with request code 1919 and a flag that marks it
		// as opened from the shell.
		assertEquals(1919, picker.requestCode);
		assertEquals(ChangeCityActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertTrue(picker.intent.getBooleanExtra("isDynamicComing", false));

		// The picked city comes back in cityAppId, with 1919 as the result code. The shell stores
		// it in ConstData.APP_ID, starts a new shell, and finishes itself.
		shadowOf(activity).receiveResult(picker.intent, 1919, new Intent().putExtra("cityAppId", 105));
		assertEquals(105, ConstData.APP_ID);
		assertEquals(105, activity.getAppID());
		assertEquals(DynamicMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutANetworkATapOnTheScreenLoadsOnceItIsBack() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved first, so it can be restored before the retry tap.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network is how the shell sees being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		DynamicMainActivity activity = open(105);
		assertEquals("网络未连接，点击屏幕重新加载", ShadowToast.getTextOfLatestToast());
		View overlay = activity.findViewById(R.id.sys_meihuaing);
		// Offline, the overlay stays visible and becomes the tap target for reloading.
		assertEquals(View.VISIBLE, overlay.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(network);
		overlay.performClick();
		waitUntil(() -> overlay.getVisibility() == View.GONE);
		// After the reload, city 105 gives its usual two pages.
		assertEquals(2, activity.fragments.size());
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		DynamicMainActivity activity = open(105);
		// The first back press only toasts. The second, sent straight after, finishes the
		// activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	/** Whether the tile draws its image: it has the image's size and its middle is not blank. */
	private static boolean drawn(RhombusView tile) {
		// The constant is passed directly as the measure spec, which is UNSPECIFIED with size 0,
		// so the tile reports its image's own size. A width of 0 means no image yet.
		tile.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		if (tile.getMeasuredWidth() == 0) {
			return false;
		}
		tile.layout(0, 0, tile.getMeasuredWidth(), tile.getMeasuredHeight());
		Bitmap screen = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
		tile.draw(new Canvas(screen));
		// A centre pixel of 0 is fully transparent, meaning nothing was drawn there.
		return screen.getPixel(tile.getWidth() / 2, tile.getHeight() / 2) != 0;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theSameCityBuiltAgainShowsItsMenuImages() throws Exception {
		// as a city change and back does: the second build takes the images from the loader's memory cache
		for (int i = 0; i < 2; i++) {
			// The previous shells are destroyed first, so the second build runs like coming back
			// to the city after a change.
			leaveAll();
			RhombusView tile = (RhombusView) open(101).findViewById(R.id.essenceImg1);
			waitUntil(() -> drawn(tile));
			// waitUntil does not fail on timeout, so the assertion is what reports a tile that
			// never drew.
			assertTrue(drawn(tile));
		}
	}
}

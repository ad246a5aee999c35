/*
 * Robolectric tests of the dynamic home page that DynamicMainActivityTest.open builds for city
 * 105, with StubServer supplying the data. The page helper takes fragment 0's view, and the tests
 * read it with the modules and ads helpers and with texts. They drive the page through clicks and
 * capture each launch as the next started intent. The district test must set the static ConstData
 * fields before it opens the page, and it resets them in a finally block so later tests do not
 * inherit them.
 */
package com.evvitix.childmain.dynamic.fragment;

import static com.evvitix.childmain.dynamic.activity.DynamicMainActivityTest.open;
import static com.evvitix.childmain.dynamic.activity.DynamicMainActivityTest.texts;
import static com.evvitix.childmain.dynamic.activity.DynamicMainActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.dynamic.activity.VedioDetaileActivity;
import com.evvitix.childmain.dynamic.bean.Ads_0_Info;
import com.evvitix.childmain.dynamic.view.DynamicAdsView_10014;
import com.evvitix.childmain.dynamic.view.DynamicMeunView_10003;
import com.evvitix.childmain.dynamic.view.DynamicMeunView_10008;
import com.evvitix.childmain.dynamic.view.DynamicTitleBarView_10020;
import com.evvitix.childmain.dynamic.view.SelelctDistrictDynamicTitleBarView;
import com.evvitix.childmain.preferential.PreferentialDetailActivity;
import com.evvitix.childmain.preferential.SelelctDistrictActivity;
import com.evvitix.childmain.receiver.UpdateBroadcastReceiver;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The dynamic home page of city 105 (珠海): title bar, ads and menus as the server orders them. */
@RunWith(RobolectricTestRunner.class)
public class DynamicIndexFragmentTest {

	/**
	 * JUnit runs this once before the first test of the class, so all three tests share one
	 * running StubServer.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * The home page is fragment 0 of the activity's fragment list; getView returns null until that
	 * fragment has created its view.
	 */
	private static View page(DynamicMainActivity activity) {
		return activity.fragments.get(0).getView();
	}

	/** The module views of the page, spacers left out. */
	private static List<Class<?>> modules(View page) {
		// Only direct children of the container are examined, in layout order, so the list order
		// is the order the modules were added.
		ViewGroup container = (ViewGroup) page.findViewById(R.id.ll_indexpage_container);
		List<Class<?>> modules = new ArrayList<Class<?>>();
		for (int i = 0; i < container.getChildCount(); i++) {
			// The class check uses getClass and not instanceof, so only plain LinearLayout spacers
			// are dropped and subclasses pass. For example, children [LinearLayout,
			// DynamicAdsView_10014, view tagged "isNullLayout", DynamicMeunView_10003] give
			// [DynamicAdsView_10014, DynamicMeunView_10003].
			if (!"isNullLayout".equals(container.getChildAt(i).getTag()) && container.getChildAt(i).getClass() != android.widget.LinearLayout.class) {
				modules.add(container.getChildAt(i).getClass());
			}
		}
		return modules;
	}

	/** The ad pages of the page's carousel, each tagged with its ad. */
	private static List<ImageView> ads(View view) {
		List<ImageView> ads = new ArrayList<ImageView>();
		// Any view tagged with an Ads_0_Info is cast to ImageView, so a non-ImageView carrying
		// such a tag would throw ClassCastException.
		if (view.getTag() instanceof Ads_0_Info) {
			ads.add((ImageView) view);
		}
		// Depth-first recursion in child order keeps the carousel's pages in display order, so
		// ads.get(0) is the first page; the instanceof test in the condition ends the walk at leaf
		// views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ads.addAll(ads(((ViewGroup) view).getChildAt(i)));
		}
		return ads;
	}

	@Test
	public void laysOutTheTitleBarAdsAndMenusInTheServersOrder() throws Exception {
		View page = page(open(105));
		View title = ((ViewGroup) page.findViewById(R.id.ll_indexpage_head_container)).getChildAt(0);
		assertTrue(title instanceof DynamicTitleBarView_10020);
		assertTrue(texts(title).contains("城市时光·珠海"));
		// List equality is order-sensitive, so this checks the server's module order and not just
		// which modules are present.
		assertEquals(List.of(DynamicAdsView_10014.class, DynamicMeunView_10003.class, DynamicMeunView_10008.class), modules(page));
		// containsAll ignores order and extra texts, so only the presence of the ad title and the
		// menu labels is checked.
		assertTrue(texts(page).containsAll(List.of("下午茶套餐八折", "今日特惠", "留言板", "关于珠海", "扫一扫", "下载管理", "设置")));
	}

	@Test
	public void aMenuTileAndAnAdOpenTheirScreens() throws Exception {
		DynamicMainActivity activity = open(105);
		View page = page(activity);
		// menu flag 24: the offer's detail, under the key it reads
		for (View v : page.getTouchables()) {
			if (texts(v).contains("今日特惠")) {
				v.performClick();
			}
		}
		// getNextStartedActivity removes the intent it returns, so the ad clicks below each read
		// their own launch and not the menu's.
		Intent offer = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreferentialDetailActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals(21, offer.getIntExtra("activity_id", 0));

		List<ImageView> ads = ads(page);
		// Exactly two tagged ad pages are expected: the first opens offer 22 and the second opens
		// video 705.
		assertEquals(2, ads.size());
		ads.get(0).performClick();
		offer = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreferentialDetailActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals(22, offer.getIntExtra("activity_id", 0));
		ads.get(1).performClick();
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(VedioDetaileActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(705, video.getIntExtra("id", 0));
	}

	@Test
	public void aDistrictPickReloadsTheAds() throws Exception {
		// a build for one city with districts
		ConstData.isZongCityTime = false;
		// The district ids and names are parallel arrays, so index 1 pairs 202 with the second
		// name.
		ConstData.DISTRICT_TYPEID = new int[] { 201, 202 };
		ConstData.DISTRICT_NAME = new String[] { "香洲区", "斗门区" };
		try {
			DynamicMainActivity activity = open(105);
			View page = page(activity);
			SelelctDistrictDynamicTitleBarView title = (SelelctDistrictDynamicTitleBarView) ((ViewGroup) page
					.findViewById(R.id.ll_indexpage_head_container)).getChildAt(0);
			// Before any pick, the title shows the name at index 0 of DISTRICT_NAME.
			assertTrue(texts(title).contains("香洲区"));
			// On this title bar, the back button opens the district picker and does not leave the
			// page.
			title.findViewById(R.id.title_bar_btn_back).performClick();
			Intent pick = shadowOf(activity).getNextStartedActivity();
			assertEquals(SelelctDistrictActivity.class.getName(), pick.getComponent().getClassName());
			assertEquals(105, pick.getIntExtra("APP_ID", 0));

			// Robolectric only records the started intent, so the picker is built by hand from
			// that captured intent.
			SelelctDistrictActivity districts = Robolectric.buildActivity(SelelctDistrictActivity.class, pick).setup().get();
			ListView list = (ListView) districts.findViewById(R.id.select_district_listView);
			assertEquals(List.of("香洲区", "斗门区"), texts(list));
			// Position and id 1 select the second entry; no row view is passed.
			list.performItemClick(null, 1, 1);
			assertTrue(districts.isFinishing());
			// Polls until the carousel has been rebuilt with two ads whose first title carries the
			// new district's prefix; asserting at once would race the reload.
			waitUntil(() -> ads(page).size() == 2 && ads(page).get(0).getTag() != null
					&& ((Ads_0_Info) ads(page).get(0).getTag()).getTitle().startsWith("斗门"));
			// The picked index maps through DISTRICT_TYPEID: index 1 of {201, 202} makes APP_ID
			// 202.
			assertEquals(202, ConstData.APP_ID);
			assertTrue(texts(title).contains("斗门区"));
			assertEquals("斗门：海鲜满300减50", ((Ads_0_Info) ads(page).get(0).getTag()).getTitle());
		} finally {
			// The finally block restores the statics even when an assertion fails, including
			// APP_DISTRICT_NAME, which this test never set directly.
			ConstData.isZongCityTime = true;
			ConstData.DISTRICT_TYPEID = null;
			ConstData.DISTRICT_NAME = null;
			ConstData.APP_DISTRICT_NAME = null;
			UpdateBroadcastReceiver.clearAllIUpdateData();
		}
	}
}

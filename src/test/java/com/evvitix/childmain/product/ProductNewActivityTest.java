/*
 * Builds ProductNewActivity before each test with APP_ID 101 and width 480, then reads tab lists
 * from fragments found by tag. waitFor, shared with the other product tests through a static
 * import, idles the main looper every 50 ms until a condition holds and asserts it after 200
 * tries. Expected products come from calling ProductService.getProductListTabs directly for page 1
 * of size 10, with 0 or 1 as the third argument, so the screen is compared with the server's own
 * order rather than fixed ids.
 */
package com.evvitix.childmain.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.CommonSearchActivity;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.product.service.ProductService;
import com.evvitix.childmain.product.view.ProductUserDefinedAdsView;
import com.evvitix.childmain.receiver.UpdateBroadcastReceiver;
import com.evvitix.citytest.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The product home as the shell's footer page hosts it (arguments: widthPixels only). */
@RunWith(RobolectricTestRunner.class)
public class ProductNewActivityTest {
	private ProductNewActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Idles the main looper until the condition holds (at most 10 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 200 tries of 50 ms give the 10 s; the last assertTrue calls the condition once more, so
		// a timeout fails the test instead of returning quietly.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	@Before
	public void open() {
		ConstData.APP_ID = 101;
		activity = Robolectric.buildActivity(ProductNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductNewActivity.class).putExtra("widthPixels", 480)).setup().get();
	}

	private ListView list(String tag) {
		// Both tab fragment types are searched for the same list id, pull_recommend_listView.
		return (ListView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.pull_recommend_listView);
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void topicTabShowsTheBannerAndThreeProductsARowThenTheNextPage() throws Exception {
		final ListView list = list("TopicDiscussionFragment0");
		// The topic list wraps its rows in a HeaderViewListAdapter; position 1 of the outer
		// adapter is the banner view.
		final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		final ListAdapter rows = adapter.getWrappedAdapter();
		final ProductUserDefinedAdsView banner = (ProductUserDefinedAdsView) adapter.getView(1, null, list);
		// a page of ten: rows of 3, 3, 3 and 1; the banner holds the city's ad products
		waitFor(() -> rows.getCount() == 4 && banner.getImg_pageViewsSize() > 0);
		// Ten products at three a row make ceil(10 / 3) = 4 rows, so the last row holds only
		// product index 9.
		List<Product> page = ProductService.getProductListTabs(1, 10, 0, 0, 0, 0);
		View last = rows.getView(3, null, list);
		assertEquals(page.get(9).getName(), ((TextView) last.findViewById(R.id.tv_product_right_item_small_toptitle)).getText());
		// With one product in the last row, the parents of its other two slots are hidden as
		// INVISIBLE.
		assertEquals(View.INVISIBLE, ((View) last.findViewById(R.id.iv_product_right_item_small_bottomimg).getParent()).getVisibility());
		assertEquals(View.INVISIBLE, ((View) last.findViewById(R.id.iv_product_right_item_bag_img).getParent()).getVisibility());

		// Tapping the left image of row 0 opens the details of product index 0.
		rows.getView(0, null, list).findViewById(R.id.iv_product_left_item_bag_img).performClick();
		Intent detail = nextStarted();
		assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(page.get(0).getAid(), detail.getIntExtra("product_id", 0));

		// the load-more footer appends the next page's rows
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		waitFor(() -> rows.getCount() > 4);
	}

	@Test
	public void aDistrictChangeAfterTheScreenIsLeftReachesNoTab() {
		ConstData.DISTRICT_TYPEID = new int[] { 1 };
		try {
			// The screen is built and destroyed before the broadcast, so only a listener left
			// behind by it could change the app id.
			Robolectric.buildActivity(ProductNewActivity.class).setup().pause().stop().destroy();
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.evvitix.childmain.update").putExtra("APP_ID", 102));
			shadowOf(Looper.getMainLooper()).idle();
			// 101 is the id set in open(); the broadcast's 102 must not reach it.
			assertEquals(101, ConstData.APP_ID);
		} finally {
			// The static district list and the receiver's registrations are reset even on failure,
			// because they outlive this test.
			ConstData.DISTRICT_TYPEID = null;
			UpdateBroadcastReceiver.clearAllIUpdateData();
		}
	}

	@Test
	public void priceTabOpensTheTappedProductAndSearchOpensProductSearch() throws Exception {
		activity.findViewById(R.id.product_tab_priceSce).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = list("PriceAndMostNewFragment1");
		// 10 + 2 is a full page plus the header and footer.
		waitFor(() -> list.getAdapter().getCount() == 10 + 2);
		List<Product> page = ProductService.getProductListTabs(1, 10, 1, 0, 0, 0);
		// Position 3 is product index 2 because the header takes position 0.
		list.performItemClick(null, 3, 3);
		assertEquals(page.get(2).getAid(), nextStarted().getIntExtra("product_id", 0));

		// The title button opens CommonSearchActivity with searchType "product".
		activity.findViewById(R.id.title_btn_share).performClick();
		Intent search = nextStarted();
		assertEquals(CommonSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("product", search.getStringExtra("searchType"));
	}
}

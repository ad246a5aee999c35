/*
 * Opens CommonBrandWareActivity for one shop and checks the list it shows. open builds the intent
 * extras for either the offers variant or the products variant. list reads the resulting ListView
 * as the first child of ll_search_result. Rows arrive after setup returns, so each test polls with
 * waitFor until the expected adapter count or a toast appears. StubServer is started once for the
 * class, and its seeded data gives two rows for shop 801 and no offers for shop 802.
 */
package com.evvitix.autocitytime.common.activity;

import static com.evvitix.childmain.brand.BrandNewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.citytest.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A shop's newest offers or products, opened with the extras BrandDetailedActivity gives; seeded shop 801. */
@RunWith(RobolectricTestRunner.class)
public class CommonBrandWareActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * Only the exact type "preferential" selects the offers branch; any other value, such as
	 * "product", takes the product branch. Each branch passes a layout, six row view ids and a
	 * detail class name together, so a change to one layout means checking its id array too.
	 */
	private static CommonBrandWareActivity open(int shopId, String type) {
		boolean offers = type.equals("preferential");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonBrandWareActivity.class).putExtra("shopId", shopId)
				.putExtra("searchType", type);
		if (offers) {
			intent.putExtra("layoutId", R.layout.common_preferential_main_grid_item).putExtra("viewId", new int[] {
					R.id.preferential_item_ImgPreferential, R.id.tv_preferential_item_tvshopName, R.id.preferential_item_txt_mapcontent,
					R.id.preferential_item_tvdistance, R.id.preferential_item_txtPreferentialContext, R.id.preferential_detail_isStick })
					.putExtra("class", "com.evvitix.childmain.preferential.PreferentialDetailActivity");
		} else {
			intent.putExtra("layoutId", R.layout.common_product__main_grid_item).putExtra("viewId", new int[] {
					R.id.preferential_item_ImgPreferential, R.id.tv_preferential_item_tvshopName, R.id.prce_item_txtPriceContext,
					R.id.price_item_txt_shopContent, R.id.product_main_qiangico, R.id.preferential_item_txt_menDiancontent })
					.putExtra("class", "com.evvitix.childmain.product.ProductDetailsActivity");
		}
		// setup() drives the activity through create, start and resume before it is returned. The
		// rows may still be loading at that point, which is why every test waits before reading
		// the adapter.
		return Robolectric.buildActivity(CommonBrandWareActivity.class, intent).setup().get();
	}

	private static ListView list(CommonBrandWareActivity activity) {
		// The result list has no id of its own and is taken as the first child of the container.
		// If the container is still empty this returns null, and the caller fails when it uses it.
		return (ListView) ((LinearLayout) activity.findViewById(R.id.ll_search_result)).getChildAt(0);
	}

	@Test
	public void listsTheShopsOffersNewestFirstAndOpensOne() throws Exception {
		final CommonBrandWareActivity activity = open(801, "preferential");
		// Polls until both seeded offers for shop 801 are in the adapter; checking earlier would
		// see an empty or partial list.
		waitFor(() -> list(activity).getAdapter().getCount() == 2);
		assertEquals("最新活动", ((TextView) activity.findViewById(R.id.title_bar_text)).getText().toString());
		// getView with a null convertView inflates a fresh row, so the assertions read the text
		// exactly as the adapter binds it for position 0.
		View row = list(activity).getAdapter().getView(0, null, list(activity));
		assertEquals("江城书店会员日买二送一", ((TextView) row.findViewById(R.id.preferential_item_txtPreferentialContext)).getText().toString());
		assertEquals("江城书店1号店", ((TextView) row.findViewById(R.id.tv_preferential_item_tvshopName)).getText().toString());
		// A click on position 1 must start the class named in the "class" extra. That row's
		// Preferential aid is passed as the "activity_id" extra.
		shadowOf(list(activity)).performItemClick(1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.evvitix.childmain.preferential.PreferentialDetailActivity", opened.getComponent().getClassName());
		assertEquals(((Preferential) list(activity).getAdapter().getItem(1)).getAid(), opened.getIntExtra("activity_id", 0));
	}

	@Test
	public void listsTheShopsProductsWithPriceAndShop() throws Exception {
		final CommonBrandWareActivity activity = open(801, "product");
		waitFor(() -> list(activity).getAdapter().getCount() == 2);
		// Row 1 is the second seeded product. Its price and shop name are read through the product
		// layout's view ids, and product_main_qiangico is expected to be visible for this item.
		View row = list(activity).getAdapter().getView(1, null, list(activity));
		assertEquals("江城地图册", ((Product) list(activity).getAdapter().getItem(1)).getName());
		assertEquals("￥29.9", ((TextView) row.findViewById(R.id.prce_item_txtPriceContext)).getText().toString());
		assertEquals("江城书店1号店", ((TextView) row.findViewById(R.id.price_item_txt_shopContent)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.product_main_qiangico).getVisibility());
	}

	@Test
	public void aShopWithoutOffersSaysSo() throws Exception {
		final CommonBrandWareActivity activity = open(802, "preferential");
		// A shop with no offers gets a toast instead of rows, so the test waits for the toast and
		// then checks that the adapter is still at zero.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("没有查到相关信息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(activity).getAdapter().getCount());
	}
}

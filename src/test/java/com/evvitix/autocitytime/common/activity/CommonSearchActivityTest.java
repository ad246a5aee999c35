/*
 * Runs CommonSearchActivity against StubServer's city 108 by switching the static ConstData.APP_ID
 * for each test and restoring it afterwards. open builds the intent with the search type, row
 * layout, row view ids and detail class. search types into the last child of the title bar box and
 * taps title_btn_share. results returns the first child of ll_search_result, or null while nothing
 * has been added. Tests poll with waitFor for the expected count or toast, then may tap a row and
 * check the started intent.
 */
package com.evvitix.autocitytime.common.activity;

import static com.evvitix.childmain.brand.BrandNewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.citytest.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Keyword search in the seeded city 108 (six "江城书店" among 22 brands; two offers; two products). */
@RunWith(RobolectricTestRunner.class)
public class CommonSearchActivityTest {
	/**
	 * Holds ConstData.APP_ID from before the test so tearDown can put it back, keeping the city
	 * unchanged for other test classes.
	 */
	private int appId;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		appId = ConstData.APP_ID;
		// All searches in this class run against seeded city 108.
		ConstData.APP_ID = 108;
	}

	@After
	public void tearDown() {
		ConstData.APP_ID = appId;
	}

	/** The screen with the extras its callers give (BrandMainFragment, PreferentialNewActivity, ProductMainFragment). */
	private static CommonSearchActivity open(String type, int layoutId, int[] viewId, String clazz) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonSearchActivity.class).putExtra("searchType", type)
				.putExtra("layoutId", layoutId).putExtra("viewId", viewId).putExtra("class", clazz);
		return Robolectric.buildActivity(CommonSearchActivity.class, intent).setup().get();
	}

	private static CommonSearchActivity brandSearch() {
		return open("brand", R.layout.common_brand_main_grid_item,
				new int[] { R.id.iv_brand_main_item_logo, R.id.txt_brand_main_item_storeName, R.id.txt_brand_main_item_juli },
				"com.evvitix.childmain.brand.BrandDetailedActivity");
	}

	/** Types the keyword into the title bar's box and taps the search button. */
	private static void search(CommonSearchActivity activity, String keyword) {
		LinearLayout box = (LinearLayout) activity.findViewById(R.id.title_click_top);
		((EditText) box.getChildAt(box.getChildCount() - 1)).setText(keyword);
		// Resetting before the tap means a waiting test sees only this search's toast.
		ShadowToast.reset();
		activity.findViewById(R.id.title_btn_share).performClick();
	}

	private static AdapterView<?> results(CommonSearchActivity activity) {
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.ll_search_result);
		// A null result means no result view has been added, as happens after a blank keyword.
		return layout.getChildCount() == 0 ? null : (AdapterView<?>) layout.getChildAt(0);
	}

	@Test
	public void aKeywordFindsTheMatchingBrandsWhichOpen() throws Exception {
		final CommonSearchActivity activity = brandSearch();
		search(activity, "书店");
		// Six of the city's 22 brands match the keyword. Clicking item 2 must start
		// BrandDetailedActivity with that brand's gId as "brandId".
		waitFor(() -> results(activity).getAdapter().getCount() == 6);
		Brand brand = (Brand) results(activity).getAdapter().getItem(2);
		assertEquals(true, brand.getStarName().startsWith("江城书店"));
		shadowOf(results(activity)).performItemClick(2);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.evvitix.childmain.brand.BrandDetailedActivity", opened.getComponent().getClassName());
		assertEquals(brand.getgId(), opened.getIntExtra("brandId", 0));
	}

	@Test
	public void aKeywordMatchingNothingSaysSoAndAnEmptyOneAsksForText() throws Exception {
		final CommonSearchActivity activity = brandSearch();
		search(activity, "潜水艇");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("没有查到相关信息", ShadowToast.getTextOfLatestToast());
		// A keyword with no match still adds a result view, but with an empty adapter, after the
		// toast.
		assertEquals(0, results(activity).getAdapter().getCount());

		// A fresh activity is used so the blank search starts with no result view. Whitespace-only
		// text counts as empty: the toast comes at once without waiting, and no result view is
		// added.
		final CommonSearchActivity again = brandSearch();
		search(again, "  ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(results(again));
	}

	@Test
	public void offersAndProductsAreSearchedByName() throws Exception {
		final CommonSearchActivity products = open("product", R.layout.common_product__main_grid_item, new int[] {
				R.id.preferential_item_ImgPreferential, R.id.tv_preferential_item_tvshopName, R.id.prce_item_txtPriceContext,
				R.id.price_item_txt_shopContent, R.id.product_main_qiangico, R.id.preferential_item_txt_menDiancontent },
				"com.evvitix.childmain.product.ProductDetailsActivity");
		search(products, "明信片");
		// One product matches, and clicking it passes 802 as "product_id".
		waitFor(() -> results(products).getAdapter().getCount() == 1);
		shadowOf(results(products)).performItemClick(0);
		assertEquals(802, shadowOf(products).getNextStartedActivity().getIntExtra("product_id", 0));

		final CommonSearchActivity offers = open("preferential", R.layout.common_preferential_main_grid_item, new int[] {
				R.id.preferential_item_ImgPreferential, R.id.tv_preferential_item_tvshopName, R.id.preferential_item_txt_mapcontent,
				R.id.preferential_item_tvdistance, R.id.preferential_item_txtPreferentialContext, R.id.preferential_detail_isStick },
				"com.evvitix.childmain.preferential.PreferentialDetailActivity");
		search(offers, "江城书店");
		// Offers are matched by name too, and both seeded offers match the keyword.
		waitFor(() -> results(offers).getAdapter().getCount() == 2);
	}
}

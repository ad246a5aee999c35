/*
 * Drives the brand detail screen with the two extras the brand grid sends, against the server's
 * seeded brands. open builds the activity and then waits, using BrandNewActivityTest.waitFor,
 * which fails the test on timeout. It waits until the loading overlay is hidden or the activity is
 * finishing. click returns the intent each tap started. The tests check the rendered fields and
 * every outgoing link, a guest's like that passes through login and is verified on the server, and
 * an unknown id that closes the screen.
 */
package com.evvitix.childmain.brand;

import static com.evvitix.childmain.brand.BrandNewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.CommonBrandWareActivity;
import com.evvitix.autocitytime.common.buibaimap.CommonItemizedOverlay;
import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.autocitytime.common.model.MapModel;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.childmain.brand.service.BrandService;
import com.evvitix.childmain.preferential.PreferentialDetailActivity;
import com.evvitix.childmain.product.ProductDetailsActivity;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.setting.SettingAbout;
import com.evvitix.citytest.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A brand's page as the brand grid opens it (brandId, juli), on seeded brand 801 with two offers and two products. */
@RunWith(RobolectricTestRunner.class)
public class BrandDetailedActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void logOut() {
		// userAccount is static, so without this reset the user logged in by the like test would
		// stay logged in for every later test in the JVM.
		BaseApplication.userAccount = null;
	}

	private static BrandDetailedActivity open(int brandId) throws InterruptedException {
		// The juli extra is shown after the store name, separated by spaces, as the first
		// assertion of the next test expects.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailedActivity.class).putExtra("brandId", brandId)
				.putExtra("juli", "1.2km");
		final BrandDetailedActivity activity = Robolectric.buildActivity(BrandDetailedActivity.class, intent).setup().get();
		// The finishing check covers unknown ids, where the overlay may never be hidden.
		waitFor(() -> activity.isFinishing() || activity.findViewById(R.id.fl_load_view).getVisibility() == View.GONE);
		return activity;
	}

	private static String text(BrandDetailedActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the intent it started. */
	private static Intent click(BrandDetailedActivity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes and returns the oldest unread started intent. Each click
		// must therefore be read once, or later reads would return earlier intents.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheBrandWithItsNewestOfferAndProductAndOpensThem() throws Exception {
		BrandDetailedActivity activity = open(801);
		assertEquals("江城书店1号店      1.2km", text(activity, R.id.tv_brand_detaile_storeName));
		// The count in parentheses is the brand's number of offers, two for brand 801.
		assertEquals("  最新活动 (2)", text(activity, R.id.tv_brand_detaile_newPreferential));
		assertEquals("江城书店会员日买二送一", text(activity, R.id.txt_brand_detaile_preferential_summary));
		assertEquals("江城明信片", text(activity, R.id.txt_brand_detaile_product_summary));
		assertEquals("12", text(activity, R.id.txt_brand_detaile_product_newprice));

		// The offer row carries the id of the newest offer, 802.
		assertEquals(802, click(activity, R.id.ll_brand_detaile_openPreferential).getIntExtra("activity_id", 0));
		Intent product = click(activity, R.id.ll_brand_detaile_openProduct);
		assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(802, product.getIntExtra("product_id", 0));
		Intent wares = click(activity, R.id.rl_brand_detaile_newPreferential);
		assertEquals(CommonBrandWareActivity.class.getName(), wares.getComponent().getClassName());
		assertEquals(801, wares.getIntExtra("shopId", 0));
		// The ware list is told, as a class-name string, which detail screen its rows open.
		assertEquals(PreferentialDetailActivity.class.getName(), wares.getStringExtra("class"));
		assertEquals("tel:027-88000801", click(activity, R.id.rl_brand_detaile_tellnumber).getDataString());
		Intent map = click(activity, R.id.rl_brand_detaile_address);
		assertEquals(CommonItemizedOverlay.class.getName(), map.getComponent().getClassName());
		assertEquals(30.59, ((MapModel) map.getSerializableExtra("MapModel")).getLatitude(), 1e-9);
		Intent lottery = click(activity, R.id.btn_store_choujiang);
		assertEquals(SettingAbout.class.getName(), lottery.getComponent().getClassName());
		// With no user logged in, the lottery URL carries user_id=0 together with the brand's id
		// as shop_id.
		assertTrue(lottery.getStringExtra("url").contains("cj/index.aspx?user_id=0&shop_id=801&"));
		Intent share = click(activity, R.id.title_btn_share);
		// Sharing starts a chooser, so the actual send intent sits inside EXTRA_INTENT. Its text
		// carries the guest id 0 and brand 801.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("-0-801-3-android.htm"));
	}

	@Test
	public void aGuestsLikeAfterLoginIsCountedByTheServerAndUndone() throws Exception {
		BrandDetailedActivity activity = open(802);
		// The count is read first, so the test compares against whatever the server holds now
		// rather than a fixed seed value.
		int likes = Integer.parseInt(text(activity, R.id.tv_brand_detaile_like));
		// A guest's tap opens the login screen instead of liking.
		Intent login = click(activity, R.id.rl_brand_detaile_like);
		assertEquals(CommonLoginNewActivtiy.class.getName(), login.getComponent().getClassName());
		UserAccount user = new UserAccount();
		user.setuId(2);
		// Setting the static account stands for a completed login. Delivering RESULT_OK for the
		// login intent then lets the screen finish the like for user 2.
		BaseApplication.userAccount = user;
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(likes + 1), text(activity, R.id.tv_brand_detaile_like));
		// The server's own answer for user 2 is read back through BrandService, so the test checks
		// the stored count and join flag, not just the label.
		Brand onServer = BrandService.getBrandDetails_V2(802, 2);
		assertEquals(likes + 1, onServer.getCollections());
		assertTrue(onServer.isJoin());

		// A second tap by the now logged-in user undoes the like, bringing the count back to its
		// starting value.
		activity.findViewById(R.id.rl_brand_detaile_like).performClick();
		waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, user.getLikeBrand());
		assertEquals(likes, BrandService.getBrandDetails_V2(802, 2).getCollections());
	}

	@Test
	public void anUnknownBrandSaysSoAndCloses() throws Exception {
		BrandDetailedActivity activity = open(9999);
		// Brand 9999 is not seeded, so the screen toasts and finishes itself.
		assertTrue(activity.isFinishing());
		assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
	}
}

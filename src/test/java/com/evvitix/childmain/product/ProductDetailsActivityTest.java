/*
 * Opens ProductDetailsActivity for seeded product ids with APP_ID 101 and waits until its loading
 * panel is gone before checking anything. The tests cover the quantity dialog adding to the car
 * read through CityShoppingCarDataHelper, a repeat add being refused, the dialog's state surviving
 * recreation, a free product being refused, and favouriting toggled twice by a logged-in user. The
 * After hook clears the static user account so a log-in from one test does not carry into the
 * next.
 */
package com.evvitix.childmain.product;

import static com.evvitix.childmain.product.ProductNewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.CommonCommentNewActivity;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.sqldata.CityShoppingCarDataHelper;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.setting.ShoppingCarNewActivity;
import com.evvitix.citytest.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A product's detail screen, opened with product_id as the lists open it. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void logOut() {
		BaseApplication.userAccount = null;
	}

	private static ProductDetailsActivity open(int productId) throws Exception {
		ConstData.APP_ID = 101;
		final ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("product_id", productId)).setup().get();
		// waitFor polls up to 10 s; the loading panel turning GONE is the sign that the product
		// reply has been bound to the views.
		waitFor(() -> activity.findViewById(R.id.linner_common_loading).getVisibility() == View.GONE);
		return activity;
	}

	private static String text(ProductDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void addsToTheCarWithAQuantityAndRefusesItASecondTime() throws Exception {
		ProductDetailsActivity activity = open(61);
		assertEquals("双皮奶", text(activity, R.id.product_detail_txt_shop_name));
		assertEquals("￥12.0", text(activity, R.id.preferential_tv_txt_now_price));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linner_isShowShopping).getVisibility());

		activity.findViewById(R.id.btn_wares_details_nowBuy).performClick();
		// The dialog fragment is added by a transaction, so the looper is idled before it can be
		// found by the tag "dialog".
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
		// Two plus taps from the starting quantity of 1 give 3, the quantity checked in the stored
		// car below.
		dialog.findViewById(R.id.btn_update_number_jia).performClick();
		dialog.findViewById(R.id.btn_update_number_jia).performClick();
		dialog.findViewById(R.id.btn_update_number_confirm).performClick();
		assertEquals("加入购物车成功!", ShadowToast.getTextOfLatestToast());
		// getCityShopCarData(0, -1) reads the stored car; the first shop's first item carries the
		// quantity.
		assertEquals(3, new CityShoppingCarDataHelper(activity).getCityShopCarData(0, -1).get(0).getUserShopCar().get(0).getShop_number());

		// The refusal toast is read without idling, so the second tap is refused at once, before
		// any dialog or request.
		activity.findViewById(R.id.btn_wares_details_nowBuy).performClick();
		assertEquals("购物车已存在!", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btn_wares_details_lookCar).performClick();
		assertEquals(ShoppingCarNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theQuantityDialogComesBackWhenTheScreenIsRebuilt() throws Exception {
		// The controller is kept, rather than going through open, so recreate() can rebuild this
		// same activity.
		ActivityController<ProductDetailsActivity> controller = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("product_id", 61)).setup();
		waitFor(() -> controller.get().findViewById(R.id.linner_common_loading).getVisibility() == View.GONE);
		controller.get().findViewById(R.id.btn_wares_details_nowBuy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog")).getView()
				.findViewById(R.id.btn_update_number_jia).performClick();

		// The dialog is found again on the rebuilt activity; quantity 2 at ￥12.0 each gives the
		// total ￥24.00.
		controller.recreate();
		View dialog = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog")).getView();
		assertEquals("2", ((TextView) dialog.findViewById(R.id.et_update_number)).getText().toString());
		assertEquals("总价：￥24.00", ((TextView) dialog.findViewById(R.id.tv_update_number_total)).getText().toString());
	}

	@Test
	public void aFreeProductIsRefused() throws Exception {
		ProductDetailsActivity activity = open(67);
		assertEquals("免费", text(activity, R.id.preferential_tv_txt_now_price));
		activity.findViewById(R.id.btn_wares_details_nowBuy).performClick();
		assertEquals("该商品不能加入购物车", ShadowToast.getTextOfLatestToast());
		// A null car shows the free product was refused before anything was stored.
		assertNull(new CityShoppingCarDataHelper(activity).getCityShopCarData(0, -1));
	}

	@Test
	public void favouritesAndUnfavouritesThenOpensTheComments() throws Exception {
		// Favouriting needs a logged-in user; uId 2 is set directly on the static account, which
		// logOut clears afterwards.
		UserAccount user = new UserAccount();
		user.setuId(2);
		BaseApplication.userAccount = user;
		ProductDetailsActivity activity = open(11);
		// the count of the product's seeded comments
		assertEquals("2", text(activity, R.id.product_detail_tv_commentOn));
		// The count is read from the screen rather than fixed, so only the +1 and -1 change is
		// checked.
		int count = Integer.parseInt(text(activity, R.id.product_deail_tv_Collect));

		activity.findViewById(R.id.pre_detail_rl_shoucang).performClick();
		// Favouriting goes through the server, so the test waits for the toast before reading the
		// count.
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(count + 1, Integer.parseInt(text(activity, R.id.product_deail_tv_Collect)));
		activity.findViewById(R.id.pre_detail_rl_shoucang).performClick();
		waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(count, Integer.parseInt(text(activity, R.id.product_deail_tv_Collect)));

		// The comment row opens CommonCommentNewActivity for type "product" with this product's id
		// as inforId.
		activity.findViewById(R.id.rl_predetail_layout_char).performClick();
		Intent comments = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonCommentNewActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("product", comments.getStringExtra("type"));
		assertEquals(11, comments.getIntExtra("inforId", 0));
	}
}

/*
 * Tests that submit the car's selected lines as an order through SubmitOrderFormMainActivity,
 * against the shared StubServer. setUp logs in user 2 by setting the static
 * BaseApplication.userAccount, sets ConstData.APP_ID, and seeds two one-line shops in which only
 * aid 64 is selected; logOut clears the user afterwards. The first test checks the total, fills
 * the delivery fields, waits for the activity to finish, checks that only the ordered line left
 * the local car, and reads it back from HistoryOrderActivity. The second test checks the two
 * validation toasts.
 */
package com.evvitix.childmain.setting;

import static com.evvitix.childmain.product.ProductNewActivityTest.waitFor;
import static com.evvitix.childmain.setting.ShoppingCarNewActivityTest.addToCar;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.CityShopCar;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.model.UserShopCar;
import com.evvitix.autocitytime.common.sqldata.CityShoppingCarDataHelper;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.citytest.R;

import java.util.List;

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

/** Submitting the car's selected lines as an order, and the order history that then lists it. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderFormMainActivityTest {
	/**
	 * Reads and updates the same local table that addToCar writes, so the test can set selection
	 * and inspect what is left after submitting.
	 */
	private CityShoppingCarDataHelper helper;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the class; the submit and the history screen both reach it over the
		// network.
		StubServer.start();
	}

	/** User 2 logged in, the car holding 芒果班戟 ×3 (selected) and 姜撞奶 ×1 (not selected). */
	@Before
	public void setUp() {
		// These statics must be set before any activity is built, because the screens read them
		// when they start.
		ConstData.APP_ID = 101;
		UserAccount user = new UserAccount();
		user.setuId(2);
		BaseApplication.userAccount = user;
		addToCar(64, "芒果班戟", 22.0, 3, 2, "花城咖啡");
		addToCar(62, "姜撞奶", 10.0, 1, 1, "老街米粉店");
		helper = new CityShoppingCarDataHelper(RuntimeEnvironment.getApplication());
		// Each seeded shop holds exactly one line, so get(0) reaches it; only aid 64 is marked
		// selected, and the update writes that flag back to the table.
		for (CityShopCar shop : helper.getCityShopCarData(0, -1)) {
			UserShopCar line = shop.getUserShopCar().get(0);
			line.setSelect(line.getAid() == 64);
			helper.updateShoppingCarIsSelectAndNumberData(line);
		}
	}

	@After
	public void logOut() {
		BaseApplication.userAccount = null;
	}

	private static void type(SubmitOrderFormMainActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void submitsTheSelectedLinesThenTheHistoryListsTheOrder() throws Exception {
		final SubmitOrderFormMainActivity activity = Robolectric.buildActivity(SubmitOrderFormMainActivity.class).setup().get();
		// Only the selected line counts: 22.0 × 3 = 66.0, and the 10.0 line is left out.
		assertEquals("总价：66.0", ((TextView) activity.findViewById(R.id.tv_submit_order_total)).getText());
		type(activity, R.id.et_submit_order_linkman, "莉莉");
		type(activity, R.id.et_submit_order_address, "天河路1号");
		type(activity, R.id.et_submit_order_number, "13800000002");
		activity.findViewById(R.id.btn_submit_order).performClick();
		// The submit finishes asynchronously, so the test polls until the activity calls finish
		// rather than asserting at once.
		waitFor(() -> activity.isFinishing());
		assertEquals("提交成功，请等待客服确认", ShadowToast.getTextOfLatestToast());
		// the ordered line left the car; the unselected one stays
		List<CityShopCar> car = helper.getCityShopCarData(0, -1);
		assertEquals(1, car.size());
		assertEquals(62, car.get(0).getUserShopCar().get(0).getAid());

		final HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
		final ViewGroup scroll = (ViewGroup) history.findViewById(R.id.scroll_shopping_car_list);
		// The history loads asynchronously; the test waits until the scroll container holds its
		// single child.
		waitFor(() -> scroll.getChildCount() == 1);
		// newest first: this order's shop list comes first
		ListView order = (ListView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
		// Item 1 is used because position 0 of the order's list is not the ordered line.
		UserShopCar line = (UserShopCar) order.getAdapter().getItem(1);
		assertEquals("芒果班戟", line.getShop_name());
		assertEquals(3, line.getShop_number());
	}

	@Test
	public void refusesMissingDetailsAndABadPhone() {
		SubmitOrderFormMainActivity activity = Robolectric.buildActivity(SubmitOrderFormMainActivity.class).setup().get();
		activity.findViewById(R.id.btn_submit_order).performClick();
		// With all three fields empty, the missing-details toast comes first, before any phone
		// check.
		assertEquals("请填写相关配送信息", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_submit_order_linkman, "莉莉");
		type(activity, R.id.et_submit_order_address, "天河路1号");
		type(activity, R.id.et_submit_order_number, "12345");
		activity.findViewById(R.id.btn_submit_order).performClick();
		// The name and address are now filled, so a five-digit number reaches the phone-format
		// check.
		assertEquals("请输入正确的电话或手机号码", ShadowToast.getTextOfLatestToast());
	}
}

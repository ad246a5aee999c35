/*
 * Robolectric tests for ShoppingCarNewActivity: each test first writes lines into the local car
 * table with addToCar, then calls open(), so the screen reads the seeded rows when it starts. The
 * helpers then work on the fragment's root view, which open() stores in car. They tick lines, read
 * the total text, change a quantity through the number dialog, and confirm a delete. The line()
 * helper depends on a layout in which each shop's ListView sits at an even child index and its row
 * 0 is the shop header.
 */
package com.evvitix.childmain.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.model.UserShopCarDetail;
import com.evvitix.autocitytime.common.sqldata.CityShoppingCarDataHelper;
import com.evvitix.citytest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shopping car: lines by shop from the local table, selection, quantity, total and delete. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCarNewActivityTest {
	/**
	 * Kept so a test can reach the fragment manager, for the number dialog, and drive the
	 * lifecycle with pause and resume.
	 */
	private ActivityController<ShoppingCarNewActivity> controller;
	/**
	 * Root view of the car fragment; it stays null until open() runs, so every view helper below
	 * must come after open().
	 */
	private View car;

	/** Puts a line in the car as the product detail screen does. */
	static void addToCar(int aid, String name, double sale, int number, int storeId, String storeName) {
		UserShopCarDetail line = new UserShopCarDetail();
		line.setAid(aid);
		line.setName(name);
		line.setSale(sale);
		line.setNumber(number);
		line.setStoreId(storeId);
		line.setStoreName(storeName);
		// Each call adds one row to the same local table the screen reads, so lines must be added
		// before open() for them to be listed.
		new CityShoppingCarDataHelper(RuntimeEnvironment.getApplication()).insertCityShoppingCar(line);
	}

	private void open() {
		// setup() takes the activity through create, start and resume before the fragment is
		// looked up by its tag.
		controller = Robolectric.buildActivity(ShoppingCarNewActivity.class).setup();
		car = controller.get().getSupportFragmentManager().findFragmentByTag("ShoppingCarNewFragment").getView();
	}

	/** A line of a shop's list (its row 0 is the shop header). */
	private View line(int shop, int line) {
		ViewGroup lists = (ViewGroup) ((ViewGroup) car.findViewById(R.id.scroll_shopping_car_list)).getChildAt(0);
		// Shop lists sit at every other child, so shop 0 is child 0 and shop 1 is child 2.
		ListView list = (ListView) lists.getChildAt(shop * 2);
		// The +1 skips the shop header row; passing null as convertView asks the adapter for a row
		// that is not recycled from an earlier call.
		return list.getAdapter().getView(line + 1, null, list);
	}

	/**
	 * A click toggles the line's selection, so ticking the same line twice unselects it, as the
	 * first test does to shop 1.
	 */
	private void tick(int shop, int line) {
		((CheckBox) line(shop, line).findViewById(R.id.check_shopping_car_select)).performClick();
	}

	private String total() {
		return ((TextView) car.findViewById(R.id.txt_shopping_car_totalPrice)).getText().toString();
	}

	private void deleteSelected() {
		car.findViewById(R.id.layout_shopping_car_del).performClick();
		// The delete only happens after the alert's positive button is pressed; idling the main
		// looper then runs the posted work before the total is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void totalsTheSelectedLinesAfterAQuantityChangeAndADelete() {
		addToCar(61, "双皮奶", 12.0, 1, 1, "老街米粉店");
		addToCar(63, "冰滴咖啡", 28.0, 2, 2, "花城咖啡");
		open();
		tick(0, 0);
		tick(1, 0);
		// 12.0 × 1 + 28.0 × 2 = 68.0.
		assertEquals("商品总价：68.0", total());

		line(0, 0).findViewById(R.id.btn_shopping_car_item_wares_item_number).performClick();
		// The number button shows a DialogFragment; the looper must idle before the fragment
		// tagged "dialog" can be found.
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog")).getView();
		dialog.findViewById(R.id.btn_update_number_jia).performClick();
		dialog.findViewById(R.id.btn_update_number_confirm).performClick();
		// The plus button raises the first line from 1 to 2, so 12.0 × 2 + 56.0 = 80.0.
		assertEquals("商品总价：80.0", total());

		tick(1, 0);
		// Unticking shop 1 leaves only 12.0 × 2 = 24.0.
		assertEquals("商品总价：24.0", total());
		deleteSelected();
		assertEquals("商品总价：0.0", total());
		// After shop 0's only line is deleted, the coffee shop moves up to list index 0.
		assertEquals("冰滴咖啡", ((TextView) line(0, 0).findViewById(R.id.txt_shopping_car_item_wares_item_title)).getText());
	}

	@Test
	public void aCarEmptiedByADeleteShowsItsEmptyViewAgainOnReturn() {
		addToCar(64, "芒果班戟", 22.0, 1, 2, "花城咖啡");
		open();
		tick(0, 0);
		deleteSelected();
		// Deleting the only line leaves the car empty, so the load/empty view is shown.
		assertEquals(View.VISIBLE, car.findViewById(R.id.fl_load_view).getVisibility());
		// leaving and coming back reloads the car
		controller.pause().resume();
		assertEquals(View.VISIBLE, car.findViewById(R.id.fl_load_view).getVisibility());
	}
}

/*
 * Runs ClassifyNewActivity against StubServer under Robolectric, switching city through the static
 * ConstData.APP_ID before each build. The first test fills the list for app id 101 and waits until
 * ClassifyHelper has stored the same three rows, then opens app id 9999 and expects those stored
 * rows, so its two halves must run in that order. The other tests check that recreation leaves one
 * child in the fragment container, and which intents a tap on a row or a grid cell starts.
 */
package com.evvitix.childmain.product;

import static com.evvitix.childmain.product.ProductNewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.product.model.Classify;
import com.evvitix.childmain.product.sqldata.ClassifyHelper;
import com.evvitix.citytest.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The categories screen (menu flag 29): the server's categories, kept in SQLite for the next start. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyNewActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	private static ListView open(int appId) {
		// The app id is static and read during setup, so it must be set before the activity is
		// built.
		ConstData.APP_ID = appId;
		ClassifyNewActivity activity = Robolectric.buildActivity(ClassifyNewActivity.class).setup().get();
		return (ListView) activity.findViewById(R.id.lv_classify);
	}

	@Test
	public void categoriesComeFromTheServerThenFromTheCache() throws Exception {
		final ListView list = open(101);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("美食小吃", ((Classify) list.getAdapter().getItem(0)).getTypeName());
		// Waiting on the database too means the second open finds the rows already cached instead
		// of racing the write.
		waitFor(() -> new ClassifyHelper(list.getContext()).getListClassifyData().size() == 3);

		// a city whose server answers no categories keeps showing the cached ones
		final ListView cached = open(9999);
		waitFor(() -> cached.getAdapter().getCount() == 3);
		assertEquals("招牌推荐", ((Classify) cached.getAdapter().getItem(0)).getSubClassifies().get(0).getTypeName());
	}

	@Test
	public void aRecreatedScreenKeepsOneCategoryList() {
		ConstData.APP_ID = 101;
		// recreate() destroys and rebuilds the activity; a child count of 1 shows the restored
		// fragment is not added next to a new one.
		ClassifyNewActivity activity = Robolectric.buildActivity(ClassifyNewActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.classify_fragment_container)).getChildCount());
	}

	@Test
	public void aCategoryWithSubCategoriesOpensItsGridOneWithoutOpensItsProducts() throws Exception {
		final ListView list = open(101);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Row 1 has no sub-categories, so a tap goes straight to ProductNewActivity with that
		// category's type id and name.
		list.performItemClick(null, 1, 1);
		Intent products = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProductNewActivity.class.getName(), products.getComponent().getClassName());
		assertEquals(774, products.getIntExtra("typeId", 0));
		assertEquals("生猛海鲜", products.getStringExtra("activityTitle"));

		list.performItemClick(null, 0, 0);
		// Row 0 has sub-categories, so the tap only expands its grid; the looper is idled before a
		// fresh row view is read.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getAdapter().getView(0, null, list);
		GridView grid = (GridView) row.findViewById(R.id.gv_classify_item);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Grid cell 1 opens the product list for its own sub-category, type 773, rather than for
		// the parent row.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent sub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(773, sub.getIntExtra("typeId", 0));
		assertEquals("甜品点心", sub.getStringExtra("activityTitle"));
	}
}

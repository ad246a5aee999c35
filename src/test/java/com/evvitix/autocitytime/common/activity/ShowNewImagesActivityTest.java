/*
 * Opens ShowNewImagesActivity with three image URLs and a start "index". It checks the page count,
 * the starting page, the dot indicator in viewGroup, and that tapping the page on screen finishes
 * the activity. An index beyond the list must start at page 0.
 */
package com.evvitix.autocitytime.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.evvitix.citytest.R;
import com.evvitix.common.view.PointPageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The image viewer, opened as its callers open it (images, index). */
@RunWith(RobolectricTestRunner.class)
public class ShowNewImagesActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	private static ShowNewImagesActivity open(int index) {
		ArrayList<String> images = new ArrayList<String>(Arrays.asList("http://127.0.0.1:8080/images/product/11_1.png",
				"http://127.0.0.1:8080/images/product/11_2.png", "http://127.0.0.1:8080/images/product/13_1.png"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNewImagesActivity.class)
				.putStringArrayListExtra("images", images).putExtra("index", index);
		return Robolectric.buildActivity(ShowNewImagesActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheSecondOfThreeImagesWithDotsAndATapCloses() {
		ShowNewImagesActivity activity = open(1);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guidePages);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((LinearLayout) activity.findViewById(R.id.viewGroup)).getChildAt(0) instanceof PointPageView);

		// the page on screen is the one whose left edge is where the pager has scrolled to
		for (int i = 0; i < pager.getChildCount(); i++) {
			// With index 1 the pager has scrolled to the second page. The scrollX > 0 check stops
			// page 0 from matching at a scroll of zero.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getScrollX() > 0) {
				pager.getChildAt(i).performClick();
			}
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anIndexOutOfRangeStartsAtTheFirst() {
		// Index 5 is past the three images, so the pager is expected to show page 0.
		assertEquals(0, ((ViewPager) open(5).findViewById(R.id.guidePages)).getCurrentItem());
	}
}

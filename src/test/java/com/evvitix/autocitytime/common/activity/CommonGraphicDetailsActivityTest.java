/*
 * Opens CommonGraphicDetailsActivity with a "product_id" and a "typeId". It then waits until the
 * WebView has been given HTML through loadDataWithBaseURL or a toast has appeared. Seeded product
 * 11 and offer 21 must each show their own text. An unknown id must load nothing and show the
 * no-result toast.
 */
package com.evvitix.autocitytime.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evvitix.citytest.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The rich-text page of a product or an offer, loaded from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommonGraphicDetailsActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Opens the page as the detail screens do and waits for its web call to answer; returns the WebView. */
	private WebView open(int id, String typeId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonGraphicDetailsActivity.class)
				.putExtra("product_id", id).putExtra("typeId", typeId);
		CommonGraphicDetailsActivity activity = Robolectric.buildActivity(CommonGraphicDetailsActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.wv_graphic_details_info);
		// Either outcome ends the wait, for up to 100 passes of 50 ms. The main looper is idled on
		// each pass so callbacks posted from the background load can run.
		for (int i = 0; i < 100 && shadowOf(webView).getLastLoadDataWithBaseURL() == null && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return webView;
	}

	@Test
	public void showsTheProductsHtml() throws Exception {
		// The typeId values "Product" and "Preferential" select which kind of item the id names;
		// 11 and 21 are seeded ids.
		WebView webView = open(11, "Product");
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("招牌牛腩米粉"));
	}

	@Test
	public void showsTheOffersHtml() throws Exception {
		WebView webView = open(21, "Preferential");
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("第二碗米粉半价"));
	}

	@Test
	public void anUnknownIdShowsTheToast() throws Exception {
		// Id 9999 is not in the seeded data, so the wait ends on the toast and nothing is loaded.
		WebView webView = open(9999, "Product");
		assertNull(shadowOf(webView).getLastLoadDataWithBaseURL());
		assertEquals("没有查到相关信息", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Tests CommonCommentNewActivity, the comment list of an item. open sets FileUtil's root and
 * starts the activity with "type" and "inforId". row polls the adapter until a row whose content
 * contains the given text appears. content and emoticons read that row's text and count its
 * ImageSpan objects. These helpers are package-visible, and CommonDeliverCommentTest reuses them
 * to find a comment it has just posted.
 */
package com.evvitix.autocitytime.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.util.FileUtil;
import com.evvitix.citytest.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The comment list of an offer or a product, as the detail screens open it. */
@RunWith(RobolectricTestRunner.class)
public class CommonCommentNewActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	static CommonCommentNewActivity open(String type, int inforId) {
		// the image cache root, as the home shell sets it
		String files = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
		// The root is the parent of the app's files directory, kept with its trailing slash. For
		// example, "/a/b/files" gives "/a/b/". The new instance is discarded; the constructor is
		// called so that FileUtil.getRootPath later returns this root.
		new FileUtil(files.substring(0, files.lastIndexOf("/") + 1));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonCommentNewActivity.class)
				.putExtra("type", type).putExtra("inforId", inforId);
		return Robolectric.buildActivity(CommonCommentNewActivity.class, intent).setup().get();
	}

	/** Waits (at most 5 s) until the list holds a row whose text contains the given text; returns that row. */
	static View row(CommonCommentNewActivity activity, String text) throws InterruptedException {
		ListView listView = (ListView) activity.findViewById(R.id.most_comment_listView);
		// 100 passes with a 50 ms sleep give the 5 s limit. The adapter is read again on each
		// pass, so an adapter set after the first pass is still seen.
		for (int i = 0; i < 100; i++) {
			ListAdapter adapter = listView.getAdapter();
			for (int j = 0; j < adapter.getCount(); j++) {
				View row = adapter.getView(j, null, listView);
				if (content(row).toString().contains(text)) {
					return row;
				}
			}
			Thread.sleep(50);
			// Idling the main looper runs the callbacks posted to it, which is how data loaded in
			// the background reaches the list under Robolectric.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Reached only when all 100 passes found no row containing the text.
		throw new AssertionError("no comment " + text);
	}

	static CharSequence content(View row) {
		return ((TextView) row.findViewById(R.id.common_news_txt_details_comment_sendContent)).getText();
	}

	static int emoticons(View row) {
		// The cast requires the content to be Spanned; a plain String would throw
		// ClassCastException here.
		Spanned text = (Spanned) content(row);
		return text.getSpans(0, text.length(), ImageSpan.class).length;
	}

	@Test
	public void listsAnOffersCommentsWithTheirEmoticonsAsImages() throws Exception {
		// Offer 21's seeded comment is expected to show two emoticons as images and no photo, so
		// its photo layout is GONE.
		View row = row(open("preferential", 21), "米粉很入味");
		assertEquals("小明", ((TextView) row.findViewById(R.id.common_news_txt_details_comment_sendName)).getText().toString());
		assertEquals(2, emoticons(row));
		assertEquals(View.GONE, row.findViewById(R.id.rl_deliverImgageLayput).getVisibility());
	}

	@Test
	public void aCommentsPhotoOpensTheViewer() throws Exception {
		CommonCommentNewActivity activity = open("preferential", 21);
		// A comment with a photo shows the photo layout. Tapping the image starts
		// ShowNewImagesActivity with that photo's URL first in the "images" list.
		View row = row(activity, "要排队");
		assertEquals(View.VISIBLE, row.findViewById(R.id.rl_deliverImgageLayput).getVisibility());
		row.findViewById(R.id.ivDeliverImgage).performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowNewImagesActivity.class.getName(), viewer.getComponent().getClassName());
		assertTrue(viewer.getStringArrayListExtra("images").get(0).endsWith("/images/comment/2.png"));
	}

	@Test
	public void theButtonOpensTheWriterForTheSameItem() {
		CommonCommentNewActivity activity = open("product", 11);
		// The button forwards the same inforId and type to CommonDeliverComment. No load is
		// awaited before the click.
		activity.findViewById(R.id.btnContent).performClick();
		Intent writer = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonDeliverComment.class.getName(), writer.getComponent().getClassName());
		assertEquals(11, writer.getIntExtra("inforId", 0));
		assertEquals("product", writer.getStringExtra("type"));
	}
}

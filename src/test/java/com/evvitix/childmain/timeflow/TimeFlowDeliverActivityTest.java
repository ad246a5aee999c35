/*
 * Tests for TimeFlowDeliverActivity, the screen used both to post a share and to comment or reply;
 * each test runs as user 1 with APP_ID_FINAL set to 101. logIn saves ConstData.APP_ID and logOut
 * restores it along with the other statics. The static helpers are also used by
 * TimeFlowDetailsActivityTest: deliver() fills and confirms the screen from a caller's intent,
 * share() fetches a share by its text from the stub server, and comments() with indexOf() turn the
 * details list into comment texts and positions.
 */
package com.evvitix.childmain.timeflow;

import static com.evvitix.childmain.timeflow.fragment.TimeFlowMainFragmentTest.ids;
import static com.evvitix.childmain.timeflow.fragment.TimeFlowMainFragmentTest.sort;
import static com.evvitix.childmain.timeflow.fragment.TimeFlowMainFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.timeflow.fragment.TimeFlowMainFragment;
import com.evvitix.childmain.timeflow.mode.ShareCommentBean;
import com.evvitix.childmain.timeflow.mode.ShareListBean;
import com.evvitix.childmain.timeflow.mode.SharePhotosBean;
import com.evvitix.childmain.timeflow.service.TimeFlowService;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Posting a share with a photo, commenting on a share and replying to a comment, as user 1. */
@RunWith(RobolectricTestRunner.class)
public class TimeFlowDeliverActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * Holds APP_ID from before the test so logOut can put back whatever value the screens set
	 * during it.
	 */
	private int appId;

	@Before
	public void logIn() {
		appId = ConstData.APP_ID;
		ConstData.APP_ID_FINAL = 101;
		BaseApplication.userAccount = new UserAccount();
		BaseApplication.userAccount.setuId(1);
	}

	@After
	public void logOut() {
		BaseApplication.userAccount = null;
		ConstData.APP_ID_FINAL = 0;
		ConstData.APP_ID = appId;
	}

	/** Starts the deliver screen as its caller asked, writes text and taps the confirm button. */
	static Activity deliver(Intent intent, String text) {
		// The caller's intent decides whether this is a new share, a comment or a reply, so the
		// same helper serves all three.
		Activity deliver = Robolectric.buildActivity(TimeFlowDeliverActivity.class, intent).setup().get();
		((EditText) deliver.findViewById(R.id.etDeliverContent)).setText(text);
		((CommonTitleBar) deliver.findViewById(R.id.view_titleber)).getImageButton().performClick();
		return deliver;
	}

	/** The share with this text as the feed gives it. */
	static ShareListBean share(String text) throws Exception {
		// Takes the first share the service returns for that text; if none matches, get(0) throws
		// IndexOutOfBoundsException.
		return TimeFlowService.getShareList(1, text, 0, 1, 10, 0, 0).get(0);
	}

	static String comments(Activity details) {
		ListView list = (ListView) details.findViewById(R.id.lv_time_flow_detale);
		StringBuilder all = new StringBuilder();
		// Non-comment items, such as the share itself, are skipped; each comment ends with '|', so
		// two comments "a" and "b" give "a|b|".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof ShareCommentBean) {
				all.append(((ShareCommentBean) list.getAdapter().getItem(i)).getContent()).append('|');
			}
		}
		return all.toString();
	}

	@Test
	public void aPhotoFromTheAlbumIsPostedAndListedFirstAmongTheNewest() throws Exception {
		// city 102's home shell: its footer tab 时光机 (flag 35) is the feed
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DynamicMainActivity.class).putExtra("cityAppId", 102);
		final DynamicMainActivity shell = Robolectric.buildActivity(DynamicMainActivity.class, start).setup().get();
		// The footer is built asynchronously, so the test waits until both the container and the
		// 时光机 tab exist.
		waitFor(() -> shell.findViewById(R.id.ll_indexpage_bottom_container) != null && footerTab(shell) != null);
		footerTab(shell).performClick();
		final View feed = shell.fragments.stream().filter(f -> f instanceof TimeFlowMainFragment).findFirst().get().getView();
		// Waits until share 43 is listed, which shows that the feed's first load has arrived,
		// before switching to newest-first order.
		waitFor(() -> ids(feed).contains(43));
		sort(feed, R.id.ll_time_flow_list_type_new);

		((CommonTitleBar) feed.findViewById(R.id.view_titleber)).getImageButton().performClick();
		// The title button opens a popup; its album entry makes the shell start a picker for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnPhotoAlbumChild).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(shell).getNextStartedActivityForResult();
		// The request code is checked so the later result is delivered to the code path that
		// expects an album pick.
		assertEquals(11, pick.requestCode);
		File photo = File.createTempFile("album", ".png");
		// A real 64 × 48 PNG is written so the posted photo's size can be checked against known
		// numbers.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(shell).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// After the pick, the shell starts the deliver screen; the text carries a #美食# tag for the
		// post.
		deliver(shadowOf(shell).getNextStartedActivity(), "傍晚的江风 #美食#");

		final ListView list = (ListView) feed.findViewById(R.id.lv_time_flow_main);
		// Position 1 is checked because position 0 of the feed's adapter is not the new share; the
		// post is asynchronous, so the test polls.
		waitFor(() -> "傍晚的江风 #美食#".equals(((ShareListBean) list.getAdapter().getItem(1)).getContent()));
		ShareListBean posted = (ShareListBean) list.getAdapter().getItem(1);
		SharePhotosBean photoBean = posted.getSharePhotosBeans().get(0);
		assertEquals(64, photoBean.getWidth());
		assertEquals(48, photoBean.getHeight());
		// The tag name is the text between the two '#' marks.
		assertEquals("美食", posted.getShareTagBeans().get(0).getName());
	}

	/** The shell's footer tab titled 时光机. */
	private static View footerTab(Activity shell) {
		ViewGroup footer = (ViewGroup) ((ViewGroup) shell.findViewById(R.id.ll_indexpage_bottom_container)).getChildAt(0);
		// Returns null when the footer row is not built yet or no tab is titled 时光机; the waitFor
		// above depends on that null.
		for (int i = 0; footer != null && i < footer.getChildCount(); i++) {
			if ("时光机".equals(((TextView) footer.getChildAt(i).findViewById(R.id.txt_planet)).getText().toString())) {
				return footer.getChildAt(i).findViewById(R.id.layout_preferential);
			}
		}
		return null;
	}

	@Test
	public void aCommentAndAReplyAreListedInTheDetails() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TimeFlowDetailsActivity.class).putExtra("shareListBean", share("江边的日落"));
		final Activity details = Robolectric.buildActivity(TimeFlowDetailsActivity.class, open).setup().get();
		waitFor(() -> comments(details).contains("拍得真好"));

		details.findViewById(R.id.btn_time_flow_detail_buttom_comment).performClick();
		Intent comment = shadowOf(details).getNextStartedActivity();
		// Status 13 marks the start as a new comment; the reply below uses 12.
		assertEquals(13, comment.getIntExtra("status", 0));
		// a blank comment is refused with the hint and the screen stays
		assertFalse(deliver(comment, "  ").isFinishing());
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		deliver(comment, "落日很美");
		waitFor(() -> comments(details).contains("落日很美"));

		ListView list = (ListView) details.findViewById(R.id.lv_time_flow_detale);
		// Opens the comment's menu by calling the list's listener with that comment's index among
		// comments.
		list.getOnItemClickListener().onItemClick(list, null, indexOf(details, "拍得真好"), 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnReply).performClick();
		Intent reply = shadowOf(details).getNextStartedActivity();
		assertEquals(12, reply.getIntExtra("status", 0));
		deliver(reply, "谢谢");
		// A reply is stored with a "回复@" prefix naming the replied-to commenter, followed by the
		// typed text.
		waitFor(() -> comments(details).contains("回复@莉莉:  谢谢"));
	}

	static int indexOf(Activity details, String content) {
		// The trailing '|' gives no empty last element, since split drops trailing empty strings;
		// a comment that itself contains '|' is never matched.
		String[] all = comments(details).split("\\|");
		for (int i = 0; i < all.length; i++) {
			if (all[i].equals(content)) {
				return i;
			}
		}
		// -1 means no comment has exactly this text.
		return -1;
	}
}

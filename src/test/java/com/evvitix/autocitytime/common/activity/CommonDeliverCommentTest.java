/*
 * Tests CommonDeliverComment, the comment writer, through its send button. Outcomes are read from
 * toasts, from started intents, and from the comment list or CommentService. logIn puts a
 * UserAccount in the static BaseApplication.userAccount and logOut clears it after every test, so
 * a test that never calls logIn runs as a guest. send resets the toast shadow, taps
 * title_btn_share and polls for a toast. attachPhoto answers the album request with a real file.
 * Text made unique with System.nanoTime lets a test find its own comment among those left by
 * earlier tests on the same server.
 */
package com.evvitix.autocitytime.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.CommonComment;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.service.CommentService;
import com.evvitix.citytest.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Writing a comment on an offer or a product: text, emoticons, a photo; guests and empty text. */
@RunWith(RobolectricTestRunner.class)
public class CommonDeliverCommentTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void logOut() {
		// The account is static and shared by every test, so without this reset a logged-in state
		// would carry into the guest test.
		BaseApplication.userAccount = null;
	}

	private static void logIn() {
		UserAccount user = new UserAccount();
		// Only the user id (1) is set on the account.
		user.setuId(1);
		BaseApplication.userAccount = user;
	}

	private static CommonDeliverComment open(Intent intent) {
		return Robolectric.buildActivity(CommonDeliverComment.class, intent).setup().get();
	}

	private static CommonDeliverComment open(String type, int inforId) {
		return open(new Intent(RuntimeEnvironment.getApplication(), CommonDeliverComment.class).putExtra("type", type)
				.putExtra("inforId", inforId));
	}

	private static void send(Activity activity) throws InterruptedException {
		// Resetting first makes the loop wait for the toast from this send, not one left from
		// before. The loop runs up to 100 passes of 50 ms and ends silently on timeout, so the
		// caller's assertion reports any failure.
		ShadowToast.reset();
		activity.findViewById(R.id.title_btn_share).performClick();
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Picks the placeholder PNG from the album, as the gallery would hand it back. */
	private static void attachPhoto(CommonDeliverComment activity) throws Exception {
		// The placeholder is copied into a temp file so the activity receives a real file URI.
		// REPLACE_EXISTING is needed because createTempFile has already created an empty file at
		// that path.
		File photo = File.createTempFile("album", ".png");
		Files.copy(Paths.get("stubs/stubserver/placeholder.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		activity.findViewById(R.id.imgBtnlocalSelectImg).performClick();
		// receiveResult answers the picker intent started by the select-image click, as
		// onActivityResult would see it. rl_delete becoming visible shows that the photo was taken
		// in.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_delete).getVisibility());
	}

	@Test
	public void aCommentWithAnEmoticonIsPostedAndListed() throws Exception {
		logIn();
		// The writer is built from the intent the list's button started, so it gets exactly the
		// type and inforId that the list passes on.
		CommonCommentNewActivity list = CommonCommentNewActivityTest.open("product", 13);
		list.findViewById(R.id.btnContent).performClick();
		CommonDeliverComment writer = open(shadowOf(list).getNextStartedActivity());
		String text = "咖啡很香" + System.nanoTime();
		((EditText) writer.findViewById(R.id.etDeliverContent)).setText(text);
		writer.findViewById(R.id.ibExpression).performClick();
		assertEquals(View.VISIBLE, writer.findViewById(R.id.layout_emotions).getVisibility());
		// Idling lets the emoticon pager lay out its pages before the first GridView page is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView page = (GridView) ((ViewPager) writer.findViewById(R.id.guidePages)).getChildAt(0);
		// Position 0 of the first page is expected to append that emoticon's code text to the end
		// of the content.
		page.performItemClick(null, 0, 0);
		assertEquals(text + "[微笑]", ((EditText) writer.findViewById(R.id.etDeliverContent)).getText().toString());

		send(writer);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// Back in the list, row polls until the new comment shows up, and its one emoticon is
		// drawn as a single ImageSpan.
		View row = CommonCommentNewActivityTest.row(list, text);
		assertEquals(1, CommonCommentNewActivityTest.emoticons(row));
		// After finish, the list's result intent is expected to report that a comment was posted
		// and a count of 1 for this single post.
		list.finish();
		assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("isDianPingOK", false));
		assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("deliverNumber", 0));
	}

	@Test
	public void aPhotoFromTheAlbumIsStoredAndServedBack() throws Exception {
		logIn();
		CommonDeliverComment writer = open("preferential", 23);
		attachPhoto(writer);
		String text = "有图" + System.nanoTime();
		((EditText) writer.findViewById(R.id.etDeliverContent)).setText(text);
		send(writer);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The newest comment is fetched directly with CommentService (page 1, page size 10) and is
		// expected to come first. Its logo URL is then read from the server.
		CommonComment comment = CommentService.getDianPingList("preferential", 23, 1, 10).get(0);
		assertEquals(text, comment.getContent());
		InputStream in = new URL(comment.getLogo()).openStream();
		assertEquals(0xFF, in.read()); // the JPEG the app made from the photo
		in.close();
	}

	@Test
	public void aPhotoDeletedThroughTheDialogIsNotSent() throws Exception {
		logIn();
		CommonDeliverComment writer = open("product", 12);
		attachPhoto(writer);
		// Deleting the photo asks for confirmation in an AlertDialog. Only the positive button is
		// pressed here, and idling lets its click handling finish before rl_delete is checked.
		writer.findViewById(R.id.iv_deleteImg).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, writer.findViewById(R.id.rl_delete).getVisibility());
		String text = "无图" + System.nanoTime();
		((EditText) writer.findViewById(R.id.etDeliverContent)).setText(text);
		send(writer);
		List<CommonComment> comments = CommentService.getDianPingList("product", 12, 1, 10);
		assertEquals(text, comments.get(0).getContent());
		// With the photo removed, the stored comment has an empty logo.
		assertEquals("", comments.get(0).getLogo());
	}

	@Test
	public void typingPast140CharactersTakesTheLastOneBack() {
		CommonDeliverComment writer = open("product", 11);
		EditText content = (EditText) writer.findViewById(R.id.etDeliverContent);
		// The char array starts as all '\0', which replace turns into 140 copies of one character,
		// exactly the limit.
		content.setText(new String(new char[140]).replace('\0', '好'));
		content.setSelection(140);
		// A 141st character appended at the cursor is expected to be taken back. This leaves a
		// length of 140 and a remaining count of "0" in tv_num.
		content.getText().append("吃");
		assertEquals(140, content.length());
		assertEquals("0", ((TextView) writer.findViewById(R.id.tv_num)).getText().toString());
	}

	@Test
	public void anEmoticonPast140CharactersIsCutBackTo140() {
		CommonDeliverComment writer = open("product", 11);
		EditText content = (EditText) writer.findViewById(R.id.etDeliverContent);
		// 139 characters plus an emoticon's code text would pass 140, so the content is expected
		// to be cut back to exactly 140.
		content.setText(new String(new char[139]).replace('\0', '好'));
		writer.findViewById(R.id.ibExpression).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) ((ViewPager) writer.findViewById(R.id.guidePages)).getChildAt(0)).performItemClick(null, 0, 0);
		assertEquals(140, content.length());
	}

	@Test
	public void emptyTextShowsTheHintAndAGuestIsSentToLogIn() throws Exception {
		CommonDeliverComment writer = open("product", 11);
		// With empty text the hint toast appears and no activity is started.
		send(writer);
		assertEquals(writer.getString(R.string.common_news_news_send_hint), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(writer).getNextStartedActivity());

		((EditText) writer.findViewById(R.id.etDeliverContent)).setText("不错");
		// The second tap, made with text but no account, is checked at once without send. It must
		// open the log-in activity while the writer stays open.
		writer.findViewById(R.id.title_btn_share).performClick();
		assertEquals("com.evvitix.childmain.setting.CommonLoginNewActivtiy",
				shadowOf(writer).getNextStartedActivity().getComponent().getClassName());
		assertFalse(writer.isFinishing());
	}
}

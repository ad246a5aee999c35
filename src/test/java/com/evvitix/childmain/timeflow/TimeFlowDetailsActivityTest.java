/*
 * Tests for TimeFlowDetailsActivity on shares fetched by text from the stub server: likes, the
 * comment menu with its delete, and the share menu with report and delete. Each test sets
 * APP_ID_FINAL to 101, opens the details through open(), and waits for an expected comment and for
 * the loading view to be hidden before it interacts. logOut clears the user and the app id
 * afterwards. Comment positions and texts come from the comments() and indexOf() helpers in
 * TimeFlowDeliverActivityTest.
 */
package com.evvitix.childmain.timeflow;

import static com.evvitix.childmain.timeflow.TimeFlowDeliverActivityTest.comments;
import static com.evvitix.childmain.timeflow.TimeFlowDeliverActivityTest.indexOf;
import static com.evvitix.childmain.timeflow.TimeFlowDeliverActivityTest.share;
import static com.evvitix.childmain.timeflow.fragment.TimeFlowMainFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.timeflow.service.TimeFlowService;
import com.evvitix.citytest.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The details of share 44: likes, the comment menu and the share menu. */
@RunWith(RobolectricTestRunner.class)
public class TimeFlowDetailsActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void pickCity() {
		ConstData.APP_ID_FINAL = 101;
	}

	@After
	public void logOut() {
		BaseApplication.userAccount = null;
		ConstData.APP_ID_FINAL = 0;
	}

	private Activity open(int uid) throws Exception {
		return open(uid, "江边的日落", "拍得真好");
	}

	private Activity open(int uid, String share, final String comment) throws Exception {
		// A uid of 0 opens as a guest: no account is set, which relies on @After having cleared
		// the previous test's user.
		if (uid != 0) {
			BaseApplication.userAccount = new UserAccount();
			BaseApplication.userAccount.setuId(uid);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeFlowDetailsActivity.class).putExtra("shareListBean", share(share));
		final Activity details = Robolectric.buildActivity(TimeFlowDetailsActivity.class, intent).setup().get();
		// The loading view must be gone as well; an empty comment string always matches, so then
		// only the loading check counts.
		waitFor(() -> comments(details).contains(comment) && details.findViewById(R.id.linner_common_loading).getVisibility() == View.GONE);
		return details;
	}

	/** Taps the comment with this text; returns the menu. */
	private View menuOf(Activity details, String content) {
		ListView list = (ListView) details.findViewById(R.id.lv_time_flow_detale);
		// The position passed is the comment's index among comments, as indexOf returns it; the
		// latest popup is that comment's menu.
		list.getOnItemClickListener().onItemClick(list, null, indexOf(details, content), 0);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void aLikeIsCountedAndTakenBack_aGuestIsSentToLogIn() throws Exception {
		Activity guest = open(0);
		guest.findViewById(R.id.btn_time_flow_detail_buttom_zan).performClick();
		// A guest's like tap goes to the login screen instead of counting.
		assertEquals(CommonLoginNewActivtiy.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		final Activity details = open(1);
		final TextView zan = (TextView) details.findViewById(R.id.txt_time_flow_detail_zanshu);
		// The count is parsed from the trimmed text so the test can compare before and after a
		// round trip.
		final int before = Integer.parseInt(zan.getText().toString().trim());
		details.findViewById(R.id.btn_time_flow_detail_buttom_zan).performClick();
		// The first tap adds one like, and the second tap takes it back to the starting number.
		waitFor(() -> zan.getText().toString().trim().equals("" + (before + 1)));
		details.findViewById(R.id.btn_time_flow_detail_buttom_zan).performClick();
		waitFor(() -> zan.getText().toString().trim().equals("" + before));
	}

	@Test
	public void onlyTheWritersCommentOffersDelete_andDeletes() throws Exception {
		final Activity details = open(1);
		View others = menuOf(details, "拍得真好");
		// User 1 did not write "拍得真好", so its menu hides delete; the menu is then cancelled before
		// another is opened.
		assertEquals(View.GONE, others.findViewById(R.id.btnDelete).getVisibility());
		others.findViewById(R.id.btnCancel).performClick();
		View menu = menuOf(details, "我自己的评论");
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btnDelete).getVisibility());
		menu.findViewById(R.id.btnDelete).performClick();
		// The delete runs only after the alert is confirmed; the other comment must still be
		// listed afterwards.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !comments(details).contains("我自己的评论"));
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(comments(details).contains("拍得真好"));
	}

	@Test
	public void theShareMenuReportsTheShare() throws Exception {
		Activity details = open(2);
		details.findViewById(R.id.btn_time_flow_detail_buttom_more).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// share 44 is user 1's: user 2 may report it but not delete it
		assertEquals(View.GONE, menu.findViewById(R.id.btnDelete).getVisibility());
		menu.findViewById(R.id.btnReport).performClick();
		Intent report = shadowOf(details).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(TimeFlowReportActivity.class, report).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.wv_report_info)).getLastLoadedUrl();
		// The report page's URL carries the app id 101, share 44, type 35 and the reporting user
		// 2.
		assertTrue(url, url.contains("report.aspx?app_id=101&id=44&type=35&user_id=2"));
	}

	@Test
	public void theWriterDeletesTheShare() throws Exception {
		// Passing an empty comment means the wait depends only on loading, since this share's
		// comment list is not checked.
		final Activity details = open(2, "旧照片", "");
		details.findViewById(R.id.btn_time_flow_detail_buttom_more).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deleting one's own share closes the details, and the server then returns no share with
		// that text.
		waitFor(() -> details.isFinishing());
		assertTrue(TimeFlowService.getShareList(2, "旧照片", 0, 1, 10, 0, 0).isEmpty());
	}
}

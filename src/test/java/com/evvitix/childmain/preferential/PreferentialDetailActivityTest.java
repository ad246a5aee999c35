/*
 * Robolectric tests of PreferentialDetailActivity against StubServer: favouriting for a user and
 * for a guest who logs in, the map, phone, zodiac, comment and share actions, and an unknown
 * offer. open polls until the loading view is hidden or the activity finishes, and serverCount
 * reads the favourite count straight from PreferentialService so the screen can be compared with
 * the server. logIn installs a bare UserAccount with uId 2, and @After clears it. The favourite
 * tests return offers 902 and 903 to their starting counts at the end.
 */
package com.evvitix.childmain.preferential;

import static com.evvitix.childmain.brand.BrandNewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.CommonCommentNewActivity;
import com.evvitix.autocitytime.common.buibaimap.CommonItemizedOverlay;
import com.evvitix.autocitytime.common.model.MapModel;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.preferential.service.PreferentialService;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.setting.SettingAbout;
import com.evvitix.citytest.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** An offer's detail: what it shows, favourites (also for a guest who logs in first), the places it opens, sharing. */
@RunWith(RobolectricTestRunner.class)
public class PreferentialDetailActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void logOut() {
		BaseApplication.userAccount = null;
	}

	private static void logIn() {
		// No server login takes place: the account only carries uId 2, the user that
		// delPreferentialInterest(903, 2) removes again.
		UserAccount user = new UserAccount();
		user.setuId(2);
		BaseApplication.userAccount = user;
	}

	private static PreferentialDetailActivity open(int id) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferentialDetailActivity.class).putExtra("activity_id", id);
		PreferentialDetailActivity activity = Robolectric.buildActivity(PreferentialDetailActivity.class, intent).setup().get();
		// Polls up to 100 × 50 ms and stops once the loading view is not VISIBLE or the activity
		// is finishing, which is how an unknown offer ends. It returns either way without
		// asserting, leaving the checks to the caller.
		for (int i = 0; i < 100 && activity.findViewById(R.id.linner_common_loading).getVisibility() == View.VISIBLE
				&& !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The server's favourite count of an offer. */
	private static int serverCount(int id) throws Exception {
		// Uses the same detail call the screen uses and takes only its favourite count; the final
		// 0 is passed as it stands.
		return PreferentialService.getPreferentialDetails("get_preferential_details_webview", PreferentialService.CHILD_URL_MARKET, id, 0)
				.getInterestCount();
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns null if the click started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aLoggedInUserFavouritesAndUnfavouritesTheOffer() throws Exception {
		logIn();
		// The count is read before opening, so the screen's label must match the server: one click
		// adds (before + 1 on screen and server), and a second click removes.
		int before = serverCount(902);
		PreferentialDetailActivity activity = open(902);
		assertEquals("染发护理双人价", text(activity, R.id.preferential_detail_txt_shop_name));
		assertEquals("￥198.0", text(activity, R.id.preferential_tv_txt_now_price));
		assertEquals("山城生活馆", text(activity, R.id.preferential_detail_title));
		assertEquals("" + before, text(activity, R.id.preferential_btn_collectNumber));

		activity.findViewById(R.id.pre_detail_rl_shoucang).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("" + (before + 1), text(activity, R.id.preferential_btn_collectNumber));
		assertEquals(before + 1, serverCount(902));

		activity.findViewById(R.id.pre_detail_rl_shoucang).performClick();
		waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, serverCount(902));
	}

	@Test
	public void aGuestLogsInFirstThenTheFavouriteIsAdded() throws Exception {
		int before = serverCount(903);
		PreferentialDetailActivity activity = open(903);
		activity.findViewById(R.id.pre_detail_rl_shoucang).performClick();
		// As a guest, the favourite click starts the login screen for a result, and the server
		// count stays unchanged.
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CommonLoginNewActivtiy.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(before, serverCount(903));

		logIn();
		// After logIn, delivering RESULT_OK to that same request makes the activity add the
		// pending favourite without another click.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, serverCount(903));
		// Removes the favourite so that offer 903 starts from the same count next run.
		PreferentialService.delPreferentialInterest(903, 2);
	}

	@Test
	public void opensTheMapCallZodiacCardCommentsAndSharesTheOffer() throws Exception {
		// Both city fields are set to 109, and the shared link below begins with that 109.
		ConstData.APP_ID = 109;
		ConstData.APP_ID_FINAL = 109;
		logIn();
		PreferentialDetailActivity activity = open(901);
		Intent map = click(activity, R.id.preferential_detail_txt_place_content);
		assertEquals(CommonItemizedOverlay.class.getName(), map.getComponent().getClassName());
		MapModel place = (MapModel) map.getSerializableExtra("MapModel");
		// Doubles are compared within 1e-9, which still fails on any difference in the third
		// decimal place.
		assertEquals(29.557, place.getLatitude(), 1e-9);
		assertEquals(106.577, place.getLongitude(), 1e-9);
		assertEquals("山城市解放碑路1号", map.getStringExtra("txtAddress1"));
		// The phone icon starts an intent whose data is a tel: URI holding the offer's number.
		assertEquals("tel:023-86000901", click(activity, R.id.preferential_detail_img_phone).getDataString());
		Intent zodiac = click(activity, R.id.preferential_detail_img_shengxiaoka);
		assertEquals(SettingAbout.class.getName(), zodiac.getComponent().getClassName());
		assertTrue(zodiac.getStringExtra("url").endsWith(":8080/zodiac.aspx?id=901"));

		// a comment written on the comment screen adds to the count
		activity.findViewById(R.id.rl_predetail_layout_chat).performClick();
		ShadowActivity.IntentForResult comments = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CommonCommentNewActivity.class.getName(), comments.intent.getComponent().getClassName());
		assertEquals(901, comments.intent.getIntExtra("inforId", 0));
		// Results with isDianPingOK true and deliverNumber 1 set the comment count label to "1".
		shadowOf(activity).receiveResult(comments.intent, Activity.RESULT_OK,
				new Intent().putExtra("isDianPingOK", true).putExtra("deliverNumber", 1));
		assertEquals("1", text(activity, R.id.preferential_btn_comment_onNunber));

		// the share stand-in gets the title, text, link and image, and its listener reports the result
		Intent chooser = click(activity, R.id.title_btn_share);
		// The share button starts a chooser, and the send intent with subject, text and link is
		// inside it under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("美甲套餐七折", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("#美甲套餐七折#"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(":8080/109-2-901-1-android.htm"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnknownOfferClosesWithTheNetworkToast() throws Exception {
		// Offer 9999 is unknown, so open's loop ends because the activity is finishing, and the
		// network toast is the last one shown.
		PreferentialDetailActivity activity = open(9999);
		assertTrue(activity.isFinishing());
		assertEquals("网络异常!!", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Tests for the settings page ChildSettingNewActivtiy and the screens it starts: history order,
 * feedback, seller, about, system settings and the avatar change. Robolectric does not launch
 * started activities itself, so each test pops the next started intent from the shadow and builds
 * the target activity from that intent. Tests change statics: the system settings object, the
 * logged-in user and APP_ID_FINAL. reset() restores these after every test, so a login or toggle
 * made in one test does not carry into the next. The stub server answers the login, user-info and
 * avatar-upload calls.
 */
package com.evvitix.childmain.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.autil.AutoInitData;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.SettingSystem;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.FileUtil;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivityTest;
import com.evvitix.childmain.receiver.MyNotificationReceiver;
import com.evvitix.childmain.setting.ChildSettingNewActivtiy;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.setting.SettingAbout;
import com.evvitix.childmain.setting.SettingFanKuiActivity;
import com.evvitix.childmain.setting.SettingSellerActivity;
import com.evvitix.childmain.setting.SettingSystemActivity;
import com.evvitix.childmain.setting.service.UserService;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The settings page (menu 23's ChildSettingNewActivtiy) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingNewFragmentTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void reset() {
		// Each line resets a static that some test changes; with userAccount null, the next test
		// starts logged out.
		DynamicMainActivityTest.leaveAll();
		BaseApplication.settingSystem = new SettingSystem();
		BaseApplication.userAccount = null;
		ConstData.APP_ID_FINAL = 0;
		new AutoInitData();
	}

	private static Intent next(Activity activity) {
		// Each call removes one intent from the shadow's queue, so the intent for one click must
		// be read before the next click.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static int receiverState(Activity activity) {
		// Stays COMPONENT_ENABLED_STATE_DEFAULT until something explicitly enables or disables the
		// receiver.
		return activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, MyNotificationReceiver.class));
	}

	private static String loadedUrl(Intent intent) {
		// Builds the page from the given intent and returns what its WebView last loaded; the URL
		// choice is made from the extras when the page starts.
		Activity page = Robolectric.buildActivity(SettingAbout.class, intent).setup().get();
		return shadowOf((WebView) page.findViewById(R.id.wv_setting_about_content)).getLastLoadedUrl();
	}

	@Test
	public void theSettingsPageOpensSystemSettingsAndTheAboutPage() throws Exception {
		Intent menu = new Intent(RuntimeEnvironment.getApplication(), ChildSettingNewActivtiy.class).putExtra("isShowBack", true);
		ChildSettingNewActivtiy settings = Robolectric.buildActivity(ChildSettingNewActivtiy.class, menu).setup().get();
		// No user is logged in, so the logged-out block is shown and the logged-in block is gone.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_setting_main_nologin).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.rl_setting_main_login).getVisibility());

		settings.findViewById(R.id.rl_setting_main_history_order).performClick();
		// Opening order history without a login leads to the login screen instead.
		assertEquals(CommonLoginNewActivtiy.class.getName(), next(settings).getComponent().getClassName());
		settings.findViewById(R.id.rl_setting_main_suggestion).performClick();
		assertEquals(SettingFanKuiActivity.class.getName(), next(settings).getComponent().getClassName());
		settings.findViewById(R.id.rl_setting_main_seller).performClick();
		// The seller screen is built from the intent the settings page started, so it gets that
		// intent's extras.
		SettingSellerActivity seller = Robolectric.buildActivity(SettingSellerActivity.class, next(settings)).setup().get();
		seller.findViewById(R.id.btn_setting_seller_selectImage).performClick();
		assertEquals(Intent.ACTION_GET_CONTENT, next(seller).getAction());

		settings.findViewById(R.id.rl_setting_main_about).performClick();
		assertTrue(loadedUrl(next(settings)).startsWith(ConstData.ShareUrl + "aboutApp.aspx?id="));

		((CommonTitleBar) settings.findViewById(R.id.view_titleber)).getImageButton().performClick();
		Intent intent = next(settings);
		assertEquals(SettingSystemActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<SettingSystemActivity> system = Robolectric.buildActivity(SettingSystemActivity.class, intent).setup();
		// Push is clicked once, turning it off; the image-load mode is clicked twice, so it ends
		// off again after showing true in between.
		system.get().findViewById(R.id.ctv_setting_system_messagePush).performClick();
		system.get().findViewById(R.id.ctv_setting_system_imageLoadMode).performClick();
		assertTrue(BaseApplication.settingSystem.isWifiLoadImage());
		system.get().findViewById(R.id.ctv_setting_system_imageLoadMode).performClick();
		// push is on at first; turned off, it stops when the screen closes
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, receiverState(settings));
		system.pause().stop().destroy();
		// The settings are read back from the object saved under "settingSystem", which shows the
		// destroy step wrote them.
		SettingSystem saved = (SettingSystem) BaseActivity.readObject(settings, "settingSystem");
		assertTrue(!saved.isMessagePush());
		assertTrue(!saved.isWifiLoadImage());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState(settings));
	}

	@Test
	public void aKeyOtherThanBackLeavesThePageOpen() {
		Intent about = new Intent(RuntimeEnvironment.getApplication(), SettingAbout.class).putExtra("title", "找回密码")
				.putExtra("url", ConstData.ShareUrl + "Findpwd.htm");
		Activity page = Robolectric.buildActivity(SettingAbout.class, about).setup().get();
		// Only the back key is expected to close the page; a volume key must leave it running.
		page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
	}

	@Test
	public void aPageGivenByUrlAloneLoadsThatUrl() throws Exception {
		String url = ConstData.ShareUrl + "Findpwd.htm";
		Intent findPassword = new Intent(RuntimeEnvironment.getApplication(), SettingAbout.class).putExtra("title", "找回密码")
				.putExtra("url", url);
		// With only a url extra, the page loads that URL unchanged.
		assertEquals(url, loadedUrl(findPassword));
		// a menu page (with its id) still goes through the portal
		assertTrue(loadedUrl(findPassword.putExtra("id", 7)).contains("url.aspx?url=" + java.net.URLEncoder.encode(url, "UTF-8")));
	}

	@Test
	public void onlyTheAppsOwnPagesGetTheBridge() {
		Intent lottery = new Intent(RuntimeEnvironment.getApplication(), SettingAbout.class).putExtra("title", "抽奖")
				.putExtra("url", ConstData.ShareUrl + "cj/index.aspx");
		Activity page = Robolectric.buildActivity(SettingAbout.class, lottery).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wv_setting_about_content);
		// A page under ConstData.ShareUrl gets the JavaScript interface registered as "android".
		assertNotNull(shadowOf(web).getJavascriptInterface("android"));
		// its link to another site opens in the browser, away from the bridge
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "http://outside.example/offer.htm"));
		assertEquals("http://outside.example/offer.htm", shadowOf(page).getNextStartedActivity().getDataString());
		assertEquals(ConstData.ShareUrl + "cj/index.aspx", shadowOf(web).getLastLoadedUrl());

		Intent outside = new Intent(lottery).putExtra("url", "http://outside.example/offer.htm");
		page = Robolectric.buildActivity(SettingAbout.class, outside).setup().get();
		// A start URL outside ShareUrl gets no "android" interface.
		assertNull(shadowOf((WebView) page.findViewById(R.id.wv_setting_about_content)).getJavascriptInterface("android"));
	}

	@Test
	public void anAlbumPictureBecomesTheUsersAvatar() throws Exception {
		// Logs in through the stub server, so the account used by the avatar upload is the
		// server's user.
		BaseApplication.userAccount = UserService.userLoginByApp("touxiang", "tx1234", "0", "0", "");
		DynamicMainActivity shell = DynamicMainActivityTest.open(101);
		// Position 5 is passed with null views, which is enough for the shell to switch to that
		// tab; idling then lets the tab's views be created.
		shell.itemClick(null, null, null, 5); // the footer's "更多" tab (flag 23)
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("换头像", ((TextView) shell.findViewById(R.id.txt_setting_main_userName)).getText().toString());
		ImageView head = (ImageView) shell.findViewById(R.id.iv_setting_main_userPhoto);
		head.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_album_layout).performClick();
		// The album option starts a GET_CONTENT request for a result instead of a plain activity.
		ShadowActivity.IntentForResult album = shadowOf(shell).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());

		File picked = new File(FileUtil.getSDPath(), "temp.jpg");
		picked.getParentFile().mkdirs();
		// The result intent below carries no data, so the picture is placed beforehand at the
		// fixed path under FileUtil.getSDPath().
		Files.copy(Paths.get("stubs/stubserver/placeholder.png"), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(shell).receiveResult(album.intent, Activity.RESULT_OK, new Intent());
		// Polls up to 100 times, 50 ms apart (about 5 s), while the avatar is still the empty
		// string, idling the main looper each time so the upload's callback can run.
		for (int i = 0; i < 100 && "".equals(BaseApplication.userAccount.getAvatar()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String avatar = BaseApplication.userAccount.getAvatar();
		assertTrue(avatar, avatar.contains("/images/avatar/12_"));
		// The new avatar must match what the server now returns for user 12, so the upload was
		// stored there and not only in memory.
		assertEquals(avatar, UserService.getUserInfo(12).getAvatar());
		assertTrue(head.getDrawable() instanceof BitmapDrawable);
	}
}

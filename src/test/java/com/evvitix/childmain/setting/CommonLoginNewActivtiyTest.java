/*
 * Drives CommonLoginNewActivtiy and CommonRegisterActivity against StubServer with the seeded user
 * "test". waitUntil idles the main looper until the screen finishes or any toast appears, for at
 * most about 5 s, which is why ShadowToast.reset() comes before each retry: a toast left from the
 * previous attempt would end the wait at once. Each test checks both the screen's outcome and the
 * static BaseApplication.userAccount, which logOut clears afterwards, and cross-checks results by
 * calling UserService directly.
 */
package com.evvitix.childmain.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialOAuthActivity;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.childmain.setting.service.UserService;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Log in by name and password, by Sina through the sign-in stand-in, and register, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommonLoginNewActivtiyTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void logOut() {
		BaseApplication.userAccount = null;
	}

	static void waitUntil(Activity activity) throws InterruptedException {
		// Up to 100 passes of 50 ms; on timeout it returns without failing, leaving the following
		// asserts to report it.
		for (int i = 0; i < 100 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void aSeededUserLogsInAndAWrongPasswordIsRefused() throws Exception {
		CommonLoginNewActivtiy login = Robolectric.buildActivity(CommonLoginNewActivtiy.class).setup().get();
		type(login, R.id.et_common_login_username, "test");
		type(login, R.id.et_common_login_password, "654321");
		login.findViewById(R.id.btn_common_login_login).performClick();
		waitUntil(login);
		// A wrong password keeps the screen open and leaves no account set.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(BaseApplication.userAccount);
		assertFalse(login.isFinishing());

		ShadowToast.reset();
		type(login, R.id.et_common_login_password, "123456");
		login.findViewById(R.id.btn_common_login_login).performClick();
		waitUntil(login);
		assertTrue(login.isFinishing());
		// The success path finishes the screen with result code 100 for its caller.
		assertEquals(100, shadowOf(login).getResultCode());
		UserAccount account = BaseApplication.userAccount;
		assertEquals(1, account.getuId());
		// the next log-in screen is filled from the saved name; the password is kept nowhere
		CommonLoginNewActivtiy again = Robolectric.buildActivity(CommonLoginNewActivtiy.class).setup().get();
		assertEquals("test", ((EditText) again.findViewById(R.id.et_common_login_username)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.et_common_login_password)).getText().toString());
		// Neither the account object nor the saved settings keep the password after log-in.
		assertEquals("", account.getPassword());
		assertEquals("", BaseApplication.settingSystem.getPassword());
	}

	@Test
	public void aSinaSignInLogsTheUserInThroughOAuth() throws Exception {
		CommonLoginNewActivtiy login = Robolectric.buildActivity(CommonLoginNewActivtiy.class).setup().get();
		// The Sina button starts the OAuth activity with media_type SINAWEIBO.
		login.findViewById(R.id.btn_common_login_sina).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(SocialOAuthActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(MediaType.SINAWEIBO.toString(), intent.getStringExtra("media_type"));

		SocialOAuthActivity oauth = Robolectric.buildActivity(SocialOAuthActivity.class, intent).setup().get();
		// The OAuth form is the first child of the content view; its child 1 is the id field and
		// child 2 the submit button.
		ViewGroup form = (ViewGroup) ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText("weibo-4711");
		form.getChildAt(2).performClick();
		waitUntil(login);
		assertTrue(login.isFinishing());
		// The user name is "oauth1_" plus the entered id; calling userOauthLoginByApp again with
		// the same id returns the same uId, so a repeat sign-in maps to the same account.
		assertEquals("oauth1_weibo-4711", BaseApplication.userAccount.getUserName());
		assertEquals(BaseApplication.userAccount.getuId(),
				UserService.userOauthLoginByApp("weibo-4711", 1, "0", "0", "", "").getuId());
	}

	@Test
	public void aNewUserRegistersAndCanLogIn() throws Exception {
		CommonLoginNewActivtiy login = Robolectric.buildActivity(CommonLoginNewActivtiy.class).setup().get();
		((CommonTitleBar) login.findViewById(R.id.view_titleber)).getImageButton().performClick();
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		CommonRegisterActivity register = Robolectric.buildActivity(CommonRegisterActivity.class, intent).setup().get();
		type(register, R.id.et_common_register_username, "xinren");
		// An email without "@" is refused on the screen with a toast, so no wait is needed before
		// reading it.
		type(register, R.id.et_common_register_email, "xinren.example.com");
		type(register, R.id.et_common_register_password, "pw2468");
		register.findViewById(R.id.btn_common_register).performClick();
		assertEquals("请输入正确的Email", ShadowToast.getTextOfLatestToast());

		type(register, R.id.et_common_register_username, "test");
		type(register, R.id.et_common_register_email, "xinren@example.com");
		ShadowToast.reset();
		register.findViewById(R.id.btn_common_register).performClick();
		waitUntil(register);
		// A name that is already taken is refused by the server and the screen stays open.
		assertEquals("该用户名已被注册", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());

		type(register, R.id.et_common_register_username, "xinren");
		ShadowToast.reset();
		register.findViewById(R.id.btn_common_register).performClick();
		// the request runs off the UI thread, so the screen is not held until the server replies
		assertFalse(register.isFinishing());
		waitUntil(register);
		assertTrue(register.isFinishing());
		// Success returns isRegister true, logs the new user in and keeps no password in the
		// settings.
		assertTrue(shadowOf(register).getResultIntent().getBooleanExtra("isRegister", false));
		assertEquals("", BaseApplication.settingSystem.getPassword());
		// Logging in directly with the new name and password confirms the account exists with the
		// same uId.
		UserAccount fresh = UserService.userLoginByApp("xinren", "pw2468", "0", "0", "");
		assertNotNull(fresh);
		assertEquals(fresh.getuId(), BaseApplication.userAccount.getuId());
	}
}

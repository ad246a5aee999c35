/*
 * Logs a merchant into StoreLoginActivity against StubServer as "laojie", first with a wrong
 * password and then with the right one, reading each outcome from the toast. A successful log-in
 * must finish the screen, start DynamicMainActivity, set ConstData.APP_ID_FINAL to city 101, and
 * keep the username for the next start. After each test the static APP_ID_FINAL is set back to 0
 * and AutoInitData is constructed again.
 */
package com.evvitix.autocitytime.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.evvitix.autocitytime.autil.AutoInitData;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.citytest.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The merchant log-in (a launcher entry of its own), against the stand-in server's merchants. */
@RunWith(RobolectricTestRunner.class)
public class StoreLoginActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void backToTheDefaultApp() {
		ConstData.APP_ID_FINAL = 0;
		// AutoInitData is built after APP_ID_FINAL is reset, so it is constructed with the value 0
		// in place.
		new AutoInitData();
	}

	private static void logIn(StoreLoginActivity activity, String password) throws InterruptedException {
		((EditText) activity.findViewById(R.id.et_store_login_username)).setText("laojie");
		((EditText) activity.findViewById(R.id.et_store_login_password)).setText(password);
		// Resetting first means the loop below waits for this attempt's toast. It polls up to 100
		// times at 50 ms, idling the main looper each time.
		ShadowToast.reset();
		activity.findViewById(R.id.btn_store_login).performClick();
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aMerchantLogsInAndTheShellOpensForItsCity() throws Exception {
		StoreLoginActivity activity = Robolectric.buildActivity(StoreLoginActivity.class).setup().get();
		logIn(activity, "000000");
		assertEquals("登录失败，请检查账号或密码是否成功", ShadowToast.getTextOfLatestToast());
		// After a failed log-in the same activity stays open, which lets the second attempt reuse
		// it.
		assertFalse(activity.isFinishing());

		logIn(activity, "123456");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals(DynamicMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The merchant's city replaces the default app id.
		assertEquals(101, ConstData.APP_ID_FINAL);
		// the next start fills in the saved name; the password is not kept
		StoreLoginActivity again = Robolectric.buildActivity(StoreLoginActivity.class).setup().get();
		assertEquals("laojie", ((EditText) again.findViewById(R.id.et_store_login_username)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.et_store_login_password)).getText().toString());
	}
}

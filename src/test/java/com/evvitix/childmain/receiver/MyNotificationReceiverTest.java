/*
 * Sends JPush's notification-opened broadcast with a JSON extra and checks which screen
 * MyNotificationReceiver starts, after city 102 has been stored in the "final_appid" preferences
 * and its shell opened. Helpers from DynamicMainActivityTest open and leave shells; reset leaves
 * them all and restores the static settings and APP_ID_FINAL after each test. In these tests type
 * 9 opens the city's home, type 8 with an id opens product details, and type 3 starts nothing. The
 * last test checks the receiver component's enabled state before and after onCreate reads saved
 * push settings.
 */
package com.evvitix.childmain.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.SettingSystem;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivityTest;
import com.evvitix.childmain.product.ProductDetailsActivity;
import com.evvitix.citytest.R;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Opened push notifications as JPush delivers them, with 深圳 picked; push received as the settings say. */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationReceiverTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void reset() {
		DynamicMainActivityTest.leaveAll();
		BaseApplication.settingSystem = new SettingSystem();
		ConstData.APP_ID_FINAL = 0;
	}

	/** The push receiver's state. */
	private static int receiver() {
		Application app = RuntimeEnvironment.getApplication();
		// getComponentEnabledSetting returns one of PackageManager's COMPONENT_ENABLED_STATE
		// constants; a fresh install reports DEFAULT.
		return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, MyNotificationReceiver.class));
	}

	/** Picks 深圳 as the city picker does: stores it and opens its shell. */
	private static void pickShenzhen() throws InterruptedException {
		// commit() writes synchronously, so the stored city is in place before the shell opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("final_appid", 0).edit().putInt("appid", 102).commit();
		DynamicMainActivityTest.open(102);
	}

	/** Delivers an opened notification as the JPush service does; returns the screen it starts. */
	private static Intent push(String extra) {
		Application app = RuntimeEnvironment.getApplication();
		// The category and package name the app, so the broadcast is delivered to this app's
		// receiver; the extra carries the JSON with type and id.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		// Idling runs the receiver before the started activity is read; a null result means
		// nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Opens the shell the intent names: 深圳's home, and 深圳 is still the stored city. */
	private static void assertOpensShenzhensHome(Intent intent) throws InterruptedException {
		assertEquals(DynamicMainActivity.class.getName(), intent.getComponent().getClassName());
		DynamicMainActivity home = DynamicMainActivityTest.open(intent);
		assertFalse(home.isFinishing());
		// The six footer labels of the shell's first footer group show that 深圳's layout was
		// loaded.
		assertEquals(List.of("首页", "品牌", "分类", "时光机", "图片", "视频"),
				DynamicMainActivityTest.texts(((ViewGroup) home.findViewById(R.id.ll_indexpage_bottom_container)).getChildAt(0)));
		assertEquals(102, home.getAppID());
	}

	@Test
	public void aHomePushOpensThePickedCityAlsoInAProcessStartedByThePush() throws Exception {
		pickShenzhen();
		assertOpensShenzhensHome(push("{\"type\":9,\"id\":0}"));

		// the app's process is gone; the push starts it again
		DynamicMainActivityTest.leaveAll();
		ConstData.APP_ID = 0;
		ConstData.APP_ID_FINAL = 0;
		RuntimeEnvironment.getApplication().onCreate();
		assertOpensShenzhensHome(push("{\"type\":9,\"id\":0}"));
	}

	@Test
	public void aProductPushOpensTheProductAndBackOpensThePickedCitysHome() throws Exception {
		pickShenzhen();
		Intent intent = push("{\"type\":8,\"id\":15}");
		ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
		DynamicMainActivityTest.waitUntil(() -> product.findViewById(R.id.linner_common_loading).getVisibility() == View.GONE);
		assertEquals("菠萝油", ((TextView) product.findViewById(R.id.product_detail_txt_shop_name)).getText().toString());

		// Back on a product opened from a push finishes it and starts the stored city's home.
		product.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(product.isFinishing());
		assertOpensShenzhensHome(shadowOf(product).getNextStartedActivity());
	}

	@Test
	public void aPushOfAnUnknownTypeOpensNothing() {
		assertNull(push("{\"type\":3,\"id\":1}"));
	}

	@Test
	public void aNewInstallReceivesPushAndWithPushOffTheAppStopsReceivingIt() {
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, receiver());

		Application app = RuntimeEnvironment.getApplication();
		SettingSystem settings = new SettingSystem();
		settings.setMessagePush(false);
		// saveObject stores the settings under "settingSystem", where the following onCreate reads
		// them and disables the receiver.
		BaseActivity.saveObject(app, "settingSystem", settings);
		app.onCreate();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiver());
	}
}

package com.evvitix.childmain.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.SettingSystem;
import com.evvitix.childmain.product.ProductDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opened push notifications, received as the settings say. */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationReceiverTest {

	@After
	public void reset() {
		BaseApplication.settingSystem = new SettingSystem();
	}

	/** Starts the app again with push messages on or off; returns the push receiver's state. */
	private static int startWithPush(boolean push) {
		Application app = RuntimeEnvironment.getApplication();
		SettingSystem settings = new SettingSystem();
		settings.setMessagePush(push);
		BaseActivity.saveObject(app, "settingSystem", settings);
		app.onCreate();
		return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, MyNotificationReceiver.class));
	}

	@Test
	public void anOpenedPushForAProductStartsItsDetailScreen() {
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, startWithPush(true));
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":8,\"id\":11}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(11, intent.getIntExtra("product_id", 0));
		assertTrue(intent.getBooleanExtra("isJpush", false));
	}

	@Test
	public void withPushOffTheAppStopsReceivingPush() {
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, startWithPush(false));
	}
}

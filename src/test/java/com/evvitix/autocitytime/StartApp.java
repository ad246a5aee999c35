package com.evvitix.autocitytime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.model.ChageCityBean;
import com.evvitix.citytest.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts the app in its host, as Android would: the stand-in server, then the manifest's launcher activity under
 * Robolectric (the application is BaseApplication, from the manifest). It prints the texts on screen and saves the
 * screen as target/start-1-cities.png, then picks the first open city and does the same for the home screen
 * (target/start-2-home.png). Not a test (its name does not end in Test): run it with
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName() + ", launcher: " + launcher);
		Activity cities = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lv_change_city);
		waitFor(cities.findViewById(R.id.linner_common_loading));
		show(cities, "start-1-cities.png");

		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ChageCityBean city = (ChageCityBean) list.getAdapter().getItem(i);
			if (city.isOpen() && city.getId() > 0) {
				System.out.println("Picking " + city.getName());
				list.performItemClick(null, i, i);
				break;
			}
		}
		Intent next = shadowOf(cities).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		waitFor(home.findViewById(R.id.sys_meihuaing));
		show(home, "start-2-home.png");
	}

	/** Runs the main looper until the loading view is gone (at most 10 s), then a little more for the images. */
	private static void waitFor(View loading) throws InterruptedException {
		for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void show(Activity activity, String png) throws Exception {
		View screen = activity.getWindow().getDecorView();
		System.out.println("---- " + activity.getClass().getSimpleName() + " ----");
		print(screen);
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target", png);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved as " + file.getAbsolutePath());
	}

	/** The texts of the views shown on screen, in layout order. */
	private static void print(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

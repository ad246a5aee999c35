/*
 * Tests the update check on the downloads screen against the local HTTP server. Each test builds
 * the downloads screen, runs the update task on it, and polls the main looper until a dialog or a
 * toast appears. The first test cancels the offered version. The second makes the installed
 * version current so that only a toast is shown. The third accepts the download, binds the
 * download service by hand, compares the saved package byte for byte with what the server serves,
 * and then reads the result off a fresh downloads screen.
 */
package com.evvitix.autocitytime.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.service.DownloadService;
import com.evvitix.autocitytime.download.DownLoadingMainActivity;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonUpdateDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The update check on start, the download it offers, and the downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class CommonSetviceUpdateTaskTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// This runs once before any test in the class, so all three tests talk to the same running
		// server.
		StubServer.start();
	}

	/**
	 * This polls at most 200 times, 50 ms apart, which is about ten seconds. It returns quietly on
	 * timeout, so the caller's assertions report the failure.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			// Robolectric's paused main looper does not run posted work by itself, so each round
			// drains it to let the task's results reach the UI.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the check as DynamicMainActivity does on start, from a screen of the app. */
	private DownLoadingMainActivity check(boolean showToast) throws Exception {
		// setup() takes the activity through create, start and resume, so it can host the dialog
		// the task may show.
		DownLoadingMainActivity activity = Robolectric.buildActivity(DownLoadingMainActivity.class).setup().get();
		// The second argument decides whether a toast is shown when no newer version is found (see
		// the second test).
		new CommonSetviceUpdateTask(activity, showToast).execute();
		// Either outcome ends the wait, and each test then asserts which one happened.
		waitFor(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null);
		return activity;
	}

	@Test
	public void aNewerVersionIsOfferedAndCancelStopsTheService() throws Exception {
		check(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CommonUpdateDialog);
		// The title is the fixed text followed by the server's version name, 1.1.
		assertEquals("城市时光发现新版本1.1", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
		dialog.findViewById(R.id.btnCancel).performClick();
		assertTrue(!dialog.isShowing());
		// Once the dialog is cancelled, the application holds no download intent, so nothing is
		// left to bind.
		assertNull(BaseApplication.getInstance().getDownloadintent());
		// The server's splash image is kept for the next start.
		assertTrue(FileUtil.isExists(ConstData.FILE_PATH_INDEX + "index.+"));
	}

	@Test
	public void theSameVersionOnlyToastsWhenAsked() throws Exception {
		// Raising the installed versionCode to 2 is what makes the check find no newer version.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.evvitix.doumentime").versionCode = 2;
		check(true);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("已经是最新版本了！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadWritesTheWholePackageAndTheScreenListsIt() throws Exception {
		check(false);
		// The system binds the service the application asked for.
		BaseApplication app = BaseApplication.getInstance();
		Intent intent = app.getDownloadintent();
		// Robolectric does not connect bound services itself. The test builds the service from the
		// stored intent and hands its binder to the first connection the application registered.
		DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
		shadowOf(app).getBoundServiceConnections().get(0)
				.onServiceConnected(new ComponentName(app, DownloadService.class), service.onBind(intent));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).performClick();
		// The download runs off the main thread; the success broadcast is the only signal the test
		// waits on.
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> ConstData.UPDATE_SUCCESS_ACTION.equals(i.getAction())));

		File apk = new File(ConstData.SAVEPATH, ConstData.UPDATE_SAVENAME);
		assertArrayEquals(fetch("http://127.0.0.1:8080/download/CityTime.apk"), Files.readAllBytes(apk.toPath()));
		// Zero is the value isDownload reports once the transfer has completed.
		assertEquals(0, app.isDownload());

		// The screen is built after the download, so its list reflects the finished state.
		DownLoadingMainActivity screen = Robolectric.buildActivity(DownLoadingMainActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_appDownloadMain);
		// The row view is taken straight from the adapter because the list is never laid out in
		// this test.
		TextView rate = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvAppinfo);
		assertEquals("下载完成", rate.getText().toString());
	}

	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at end of stream; it cannot return 0 here because the buffer is never
		// empty, so the loop stops only at the end.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}

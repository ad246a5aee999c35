/*
 * Tests CommonShowImageZoomActivity. A 40 by 30 PNG is written under the image cache root and
 * FILE_PATH_INFOR. The activity is then opened with that URL and the same filePath, and the test
 * waits for its ImageView to get a drawable. A touch down followed by a move must change the image
 * matrix's horizontal translation. No server is started, so the test depends on the file written
 * beforehand.
 */
package com.evvitix.autocitytime.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Zooming one image: the file kept under filePath for fileUrl is shown, and a drag moves it. */
@RunWith(RobolectricTestRunner.class)
public class CommonShowImageZoomActivityTest {

	@Test
	public void showsTheGivenFileAndADragMovesIt() throws Exception {
		// The image cache root, as the home shell sets it; the file is the one saved earlier for this URL.
		String files = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
		// Sets FileUtil's root to the parent of the files directory, with its trailing slash, so
		// getRootPath on the next line returns it.
		new FileUtil(files.substring(0, files.lastIndexOf("/") + 1));
		File file = new File(FileUtil.getRootPath() + ConstData.FILE_PATH_INFOR + "zoom.+");
		// The parent folders may not exist yet in a fresh Robolectric app, and FileOutputStream
		// does not create them.
		file.getParentFile().mkdirs();
		Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonShowImageZoomActivity.class)
				.putExtra("fileUrl", "http://127.0.0.1:8080/images/infor/zoom.png").putExtra("filePath", ConstData.FILE_PATH_INFOR);
		CommonShowImageZoomActivity activity = Robolectric.buildActivity(CommonShowImageZoomActivity.class, intent).setup().get();
		// The view is found as the first child of the content root, not by id.
		ImageView view = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A width of 40 shows that the bitmap written above is the one on screen.
		assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		// Index 2 of a 3x3 matrix's nine values is the x translation. The drag from (10,10) to
		// (60,40) moves 50 pixels right, so that value must change by more than 0.1.
		float[] before = new float[9], after = new float[9];
		view.getImageMatrix().getValues(before);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		view.getImageMatrix().getValues(after);
		assertNotEquals(before[2], after[2], 0.1f);
	}
}

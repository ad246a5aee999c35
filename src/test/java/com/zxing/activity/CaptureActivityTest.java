/*
 * Runs a scan from start to finish under Robolectric. The test creates CaptureActivity and calls
 * surfaceCreated on the preview's callbacks, then reads the private "camera" field by reflection.
 * A QR code is rendered into a frame the size of the preview and pushed through the shadow
 * camera's preview callback. The test polls the main looper until the activity starts another one,
 * checks that intent's "resultString" extra and that the capture activity is finishing, then opens
 * ScanCodeSuccessActivity with that same intent and checks what its WebView loaded.
 */
package com.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.evvitix.citytest.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Scanning: a preview frame holding a QR code opens the result screen with its text. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void aQrCodeInThePreviewOpensItsText() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// The fake holder creates no surface on its own, so each registered callback is called by
		// hand as if the preview surface had appeared.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// The field is read only after the callbacks have run, so it holds the camera they set up.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);

		// The camera hands over one frame (YUV: the luminance plane first) showing the code.
		int size = 240;
		Camera.Parameters parameters = camera.getParameters();
		// The preview size must match the frame's width and height, or the luminance bytes would
		// be read with the wrong row length.
		parameters.setPreviewSize(size, size);
		camera.setParameters(parameters);
		BitMatrix code = new QRCodeWriter().encode("CityTime 2014", BarcodeFormat.QR_CODE, size, size);
		// YUV 4:2:0 takes 1.5 bytes per pixel: 240*240 = 57600 luminance bytes plus 28800 chroma
		// bytes, 86400 in all. The chroma bytes stay zero.
		byte[] frame = new byte[size * size * 3 / 2];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Each set module becomes black (0) and every other pixel white (255), stored row
				// by row at y * size + x.
				frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		Intent result = null;
		// Polls up to 100 times, 50 ms apart, until a started activity is recorded. If none comes,
		// result stays null and the next line throws.
		for (int i = 0; i < 100 && result == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			result = shadowOf(capture).getNextStartedActivity();
		}
		assertEquals("CityTime 2014", result.getStringExtra("resultString"));
		assertTrue(capture.isFinishing());

		ScanCodeSuccessActivity success = Robolectric.buildActivity(ScanCodeSuccessActivity.class, result).setup().get();
		WebView page = (WebView) success.findViewById(R.id.webView1);
		assertEquals("CityTime 2014", shadowOf(page).getLastLoadDataWithBaseURL().data);
	}
}

/*
 * Barcode scanner. The camera opens once the activity is resumed and the preview surface exists,
 * and closes on pause or when the surface is lost. Frames arrive one at a time through a one-shot
 * preview callback, and each is decoded with ZXing in a background AsyncTask. A failed decode
 * re-arms the callback for the next frame; the first decoded text opens ScanCodeSuccessActivity
 * and ends this activity.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.evvitix.citytest.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫：相机预览，逐帧用zxing解码，扫到后打开ScanCodeSuccessActivity显示结果
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Kept by the surface callbacks; onResume opens the camera only if the surface already exists,
	 * otherwise surfaceCreated does it.
	 */
	private boolean hasSurface;
	/**
	 * True while a frame is being decoded, so frames that arrive meanwhile are dropped.
	 */
	private boolean decoding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_code_dialog);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		closeCamera();
	}

	private void openCamera() {
		// Both onResume and surfaceCreated call this, so the null check stops a second open.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Rotates only the on-screen preview; the frame bytes passed to the decoder keep the
			// sensor orientation.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.startPreview();
			// One-shot: a single frame is delivered, after which the callback has to be registered
			// again.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the camera is released, the user is told, and the activity ends.
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping, so no frame is delivered to a released
			// camera.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoding || data == null) {
			return;
		}
		decoding = true;
		// The default preview format is NV21, whose first width × height bytes are the luminance
		// plane that PlanarYUVLuminanceSource reads.
		Camera.Size size = camera.getParameters().getPreviewSize();
		new DecodeTask(data, size.width, size.height).execute();
	}

	/** 在后台解码一帧预览图(YUV)，解不出来就再取下一帧 */
	private class DecodeTask extends AsyncTask<Void, Void, String> {
		private byte[] data;
		private int width;
		private int height;

		DecodeTask(byte[] data, int width, int height) {
			this.data = data;
			this.width = width;
			this.height = height;
		}

		@Override
		protected String doInBackground(Void... params) {
			// The crop rectangle covers the whole frame and the image is not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			try {
				// A new reader is built for each frame; ReaderException covers frames with no
				// readable code.
				return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			} catch (ReaderException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, so clearing the flag before re-arming lets the next frame
			// in.
			decoding = false;
			if (result == null) {
				// camera is null if the activity paused during decoding; onResume or
				// surfaceCreated then opens and arms it again.
				if (camera != null) {
					camera.setOneShotPreviewCallback(CaptureActivity.this);
				}
				return;
			}
			Intent intent = new Intent(CaptureActivity.this, ScanCodeSuccessActivity.class);
			// 网址直接打开，其他内容当文字显示
			if (result.startsWith("http://") || result.startsWith("https://")) {
				intent.putExtra("URL", result);
			} else {
				intent.putExtra("resultString", result);
			}
			startActivity(intent);
			// Finishing triggers onPause, which releases the camera.
			finish();
		}
	}
}

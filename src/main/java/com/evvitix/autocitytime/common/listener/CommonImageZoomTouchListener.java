/*
 * Drags a bitmap with one finger and pinch-zooms it with two through the ImageView's matrix. The
 * constructor fits the bitmap to the screen width and centers it vertically; onTouch keeps the
 * matrix from the start of each gesture in savedMatrix and rebuilds the current matrix from it on
 * every move.
 */
package com.evvitix.autocitytime.common.listener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片拖动和两指缩放：图片先按屏幕宽度居中显示，再用Matrix移动、缩放
 */
public class CommonImageZoomTouchListener implements View.OnTouchListener {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private ImageView imageView;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;

	public CommonImageZoomTouchListener(Activity activity, ImageView imageView, Bitmap bitmap) {
		this.imageView = imageView;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 按屏幕宽度缩放并居中
		float scale = (float) dm.widthPixels / bitmap.getWidth();
		matrix.postScale(scale, scale);
		// Centers vertically. A 480 by 800 screen and a 240 by 300 bitmap give scale 2 and a
		// scaled height of 600, so the offset is (800 - 600) / 2 = 100.
		matrix.postTranslate(0, (dm.heightPixels - bitmap.getHeight() * scale) / 2);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageBitmap(bitmap);
		imageView.setImageMatrix(matrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Zooming starts only when the fingers are more than 10 pixels apart, which keeps
			// newDist / oldDist from dividing by a near-zero distance.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The scale is relative to the start of the gesture: fingers 100 pixels apart
					// that are now 150 apart give 1.5, applied around the midpoint saved at the
					// second touch.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		imageView.setImageMatrix(matrix);
		return true;
	}

	/** 两个手指的距离 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}

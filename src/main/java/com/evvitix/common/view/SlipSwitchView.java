/*
 * Two-state switch drawn from three bitmaps. setImageResource decodes the on and off backgrounds
 * and the knob, onMeasure sizes the view to the on background, and onDraw picks the background and
 * knob side from isSwitchOn. A finger lift flips the state and reports the new value;
 * setSwitchState changes it without calling the listener.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：开时滑块在右边，关时在左边，点一下切换
 */
public class SlipSwitchView extends View {
	private Bitmap switchOnBg;
	private Bitmap switchOffBg;
	private Bitmap slipBtn;
	private boolean isSwitchOn = false;
	private OnSwitchListener onSwitchListener;

	public SlipSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置开、关两种背景和滑块的图片
	 */
	public void setImageResource(int switchOnBkg, int switchOffBkg, int slipBtnRes) {
		switchOnBg = BitmapFactory.decodeResource(getResources(), switchOnBkg);
		switchOffBg = BitmapFactory.decodeResource(getResources(), switchOffBkg);
		slipBtn = BitmapFactory.decodeResource(getResources(), slipBtnRes);
		requestLayout();
		invalidate();
	}

	public void setSwitchState(boolean switchState) {
		isSwitchOn = switchState;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before setImageResource the view measures 0 × 0 unless the parent imposes an exact size.
		int w = switchOnBg != null ? switchOnBg.getWidth() : 0;
		int h = switchOnBg != null ? switchOnBg.getHeight() : 0;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bg = isSwitchOn ? switchOnBg : switchOffBg;
		if (bg != null) {
			canvas.drawBitmap(bg, 0, 0, null);
		}
		if (slipBtn != null) {
			// The knob sits flush left when off and flush right when on, centred vertically.
			float left = isSwitchOn ? getWidth() - slipBtn.getWidth() : 0;
			canvas.drawBitmap(slipBtn, left, (getHeight() - slipBtn.getHeight()) / 2f, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP toggles, so each tap or drag flips the switch exactly once, wherever the
		// finger moved.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			isSwitchOn = !isSwitchOn;
			invalidate();
			if (onSwitchListener != null) {
				onSwitchListener.onSwitched(isSwitchOn);
			}
		}
		// Returning true for ACTION_DOWN is what lets the later ACTION_UP reach this method.
		return true;
	}

	public interface OnSwitchListener {
		public void onSwitched(boolean isSwitchOn);
	}
}

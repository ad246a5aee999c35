/*
 * A Gallery whose flings move exactly one item in the fling's direction instead of scrolling with
 * momentum.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 广告Gallery：每次滑动只翻一张
 */
public class CommonDetialGalleryView extends Gallery {

	public CommonDetialGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 用按键翻页代替惯性滑动，一次一张
		if (velocityX > 0) {
			// A positive velocityX means the finger moved right, which selects the previous item.
			// The D-pad key codes make Gallery step by one, and it reads only the key code here,
			// not the null event.
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		// Returning true consumes the fling so the default momentum scroll never runs.
		return true;
	}
}

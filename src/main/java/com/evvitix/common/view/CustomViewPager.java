/*
 * ViewPager that ignores all touch input, so pages change only through setCurrentItem calls.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主页面的ViewPager：页面只由底部菜单切换(setCurrentItem)，不响应左右滑动
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from both handlers means the pager never claims a gesture, so a swipe
		// can never turn a page.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}

/*
 * A VideoView whose onMeasure ignores the video's own dimensions and takes the size the parent's
 * measure specs give.
 */
package com.evvitix.childmain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频播放控件：铺满父布局给的大小，不按视频比例缩小
 */
public class MyVideoView extends VideoView {

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 returns the spec's size under EXACTLY or AT_MOST, and 0 under
		// UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}

/*
 * A GridView that reports its full content height, so a scrolling parent can show every row.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView中的GridView：按全部行的高度测量，不再自己滚动
 */
public class CommMeasureGridView extends GridView {

	public CommMeasureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST height lets GridView measure all its rows instead of the height the
		// parent offered.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

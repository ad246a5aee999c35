/*
 * Pull-to-refresh list that reports the full height of its rows, so an enclosing scroll container
 * does the scrolling instead of the list.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView里的下拉刷新列表：按全部行的高度测量，加载更多靠点击底部
 */
public class CommonPullToRefreshListViewByScrollView extends CommonPullToRefreshListView {

	public CommonPullToRefreshListViewByScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// that fits; with AT_MOST the list asks for as much height as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

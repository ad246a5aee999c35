/*
 * Page indicator: pageSize circles, each in an equal-width cell, centred in the view, with the
 * circle at pageIndex drawn at the larger diameter. Setters that change sizes also request layout
 * because onMeasure depends on them; colour and index changes only redraw.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 页码圆点：共pageSize个点，当前页的点画得大一些
 */
public class PointPageView extends View {
	private int pageSize;
	private int pageIndex;
	/** 默认点的直径 */
	private int pointSize = 6;
	/** 选中点的直径 */
	private int selectPointSize = 10;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PointPageView(Context context) {
		super(context);
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		requestLayout();
		invalidate();
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		invalidate();
	}

	public void setPointSize(int pointSize) {
		this.pointSize = pointSize;
		requestLayout();
		invalidate();
	}

	public void setSelectPointSize(int selectPointSize) {
		this.selectPointSize = selectPointSize;
		requestLayout();
		invalidate();
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/** 每个点占的宽度：选中点的直径再加一个默认点的间隔 */
	private int cell() {
		// With the defaults each cell is 16 px, so 5 pages ask for 80 px of width.
		return selectPointSize + pointSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(pageSize * cell(), widthMeasureSpec),
				resolveSize(selectPointSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		// The offset centres the row, and half a cell reaches the first centre; e.g. width 100 and
		// 5 cells of 16: (100 - 80) / 2 + 8 = 18, then 34, 50, 66, 82.
		float x = (getWidth() - pageSize * cell()) / 2f + cell() / 2f;
		for (int i = 0; i < pageSize; i++) {
			int size = (i == pageIndex) ? selectPointSize : pointSize;
			canvas.drawCircle(x + i * cell(), cy, size / 2f, paint);
		}
	}
}

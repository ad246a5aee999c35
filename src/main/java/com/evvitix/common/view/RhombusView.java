/*
 * Shows an image clipped to a diamond. setBitmap draws the source once into a private width ×
 * height bitmap, clipped to the lines joining the edge midpoints, and onMeasure and onDraw then
 * use only that bitmap and its size. Nothing is drawn until setBitmap has been called.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 菱形图片：把图片裁成宽width、高height的菱形显示
 */
public class RhombusView extends View {
	private Bitmap rhombus;
	private int width;
	private int height;

	public RhombusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置图片。图片在这里就画进自己的位图，调用者之后可以回收传入的bitmap
	 */
	public void setBitmap(Bitmap bitmap, int width, int height, boolean isLocal) {
		this.width = width;
		this.height = height;
		// The previous diamond is recycled before it is replaced, so the view holds only one copy.
		if (rhombus != null && !rhombus.isRecycled()) {
			rhombus.recycle();
		}
		rhombus = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rhombus);
		Path path = new Path();
		path.moveTo(width / 2f, 0);
		path.lineTo(width, height / 2f);
		path.lineTo(width / 2f, height);
		path.lineTo(0, height / 2f);
		path.close();
		// Outside the clip path nothing is drawn, so the four corners stay transparent in the
		// ARGB_8888 bitmap.
		canvas.clipPath(path);
		// 图片居中放入菱形
		canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f,
				(height - bitmap.getHeight()) / 2f, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rhombus != null) {
			// Centres the diamond when the view is laid out larger than width × height.
			canvas.drawBitmap(rhombus, (getWidth() - width) / 2f, (getHeight() - height) / 2f, null);
		}
	}
}

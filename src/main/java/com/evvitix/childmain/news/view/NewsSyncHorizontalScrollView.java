/*
 * Shows or hides the left and right arrow images around a horizontally scrolling navigation bar.
 * setSomeParam hands in the bar, the two arrows and the visible width. After that, every layout
 * pass and every scroll change recomputes both arrows from the current scroll offset.
 */
package com.evvitix.childmain.news.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 资讯类别导航栏的横向滚动条：导航栏比屏幕宽时，按滚动位置显示左、右箭头
 */
public class NewsSyncHorizontalScrollView extends HorizontalScrollView {
	private View rl_nav;
	private ImageView leftImage;
	private ImageView rightImage;
	private int windowWitdh = 0;

	public NewsSyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param rl_nav 滚动的导航栏
	 * @param windowWitdh 屏幕宽度
	 */
	public void setSomeParam(View rl_nav, ImageView leftImage, ImageView rightImage, Activity context, int windowWitdh) {
		this.rl_nav = rl_nav;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		this.windowWitdh = windowWitdh;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showAndHideArrow();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}

	private void showAndHideArrow() {
		// Until setSomeParam has supplied the bar and both arrows, layout and scroll events leave
		// the arrows alone.
		if (rl_nav == null || leftImage == null || rightImage == null) {
			return;
		}
		// 左边还有内容时显示左箭头，右边还有内容时显示右箭头
		leftImage.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
		// Example: with windowWitdh 480, a bar 800 wide and scrollX 200, 200 + 480 = 680 is below
		// 800, so the right arrow shows; at scrollX 320 the sum reaches 800 and the arrow hides.
		// The check uses the width passed in, not this view's own width.
		rightImage.setVisibility(getScrollX() + windowWitdh < rl_nav.getWidth() ? View.VISIBLE : View.GONE);
	}
}

/*
 * Forwards every size change of this RelativeLayout to one optional listener, after the
 * framework's own handling. A listener can compare h with oldh to tell a shrinking view, such as
 * when a soft keyboard opens, from a growing one.
 */
package com.evvitix.childmain.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 大小改变时（如软键盘弹出、收起）通知监听者的布局
 */
public class NewsResizeLayout extends RelativeLayout {
	/**
	 * Holds a single listener: setting another replaces it, and null turns forwarding off.
	 */
	private IlayoutSizeChanged layoutSizeChanged;

	public NewsResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutSizeChanged(IlayoutSizeChanged layoutSizeChanged) {
		this.layoutSizeChanged = layoutSizeChanged;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (layoutSizeChanged != null) {
			layoutSizeChanged.layoutSizeChanged(w, h, oldw, oldh);
		}
	}

	public interface IlayoutSizeChanged {
		public void layoutSizeChanged(int w, int h, int oldw, int oldh);
	}
}

/*
 * PagerAdapter whose pages are prepared View objects from the caller's list; pages are added to
 * the pager when needed and removed when destroyed. Because getItemPosition always returns
 * POSITION_NONE, notifyDataSetChanged rebuilds every page.
 */
package com.evvitix.autocitytime.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面是View的ViewPager适配器。保存的是调用者的List本身，调用者往里加页面后notifyDataSetChanged即可
 */
public class CommonAwesomePagerAdapter extends PagerAdapter {
	private List<View> views;

	public CommonAwesomePagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so each listed view must not already sit in another
		// container.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** 刷新时所有页面都重建，这样换了新的页面也能显示 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}

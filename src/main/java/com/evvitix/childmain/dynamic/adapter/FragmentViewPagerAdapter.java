/*
 * Shows a fixed list of fragments as ViewPager pages. The first time a page is needed,
 * instantiateItem adds its fragment to the FragmentManager without a container and attaches the
 * fragment's view to the pager itself. destroyItem only detaches that view, so the fragment stays
 * added and the same view is put back when the user returns. The adapter also registers itself as
 * the pager's page-change listener and passes only page selection on to an optional extra
 * listener.
 */
package com.evvitix.childmain.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以 fragment 为页的 ViewPager 适配器。每个 fragment 只添加一次，翻走的页只移除它的 View，
 * fragment 保留，翻回来时放回同一个 View。
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		// 调用者之后设置自己的监听时，这里的监听被替换
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the fragment itself as the page key.
		return view == ((Fragment) object).getView();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The fragment stays added, so when this page comes back, instantiateItem skips the
		// transaction and only re-adds the view.
		container.removeView(((Fragment) object).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			// 不指定容器，由 fragment 自己建 View，再由本适配器放进 ViewPager
			fragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName() + position).commit();
			// commit() is asynchronous. Running it now creates the fragment's view before
			// getView() is read below.
			fragmentManager.executePendingTransactions();
		}
		// addView throws if the view already has a parent, so a page whose view was never detached
		// is not added twice.
		if (fragment.getView().getParent() == null) {
			container.addView(fragment.getView());
		}
		return fragment;
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageSelected(int i) {
		// Without an extra listener, page selection is simply ignored.
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(i);
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	/**
	 * 翻页时额外的回调
	 */
	public interface OnExtraPageChangeListener {
		public void onExtraPageSelected(int i);
	}
}

/*
 * FragmentPagerAdapter that serves Fragments from the caller's list by position and sizes the
 * pager to the list.
 */
package com.evvitix.autocitytime.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面是Fragment的ViewPager适配器
 */
public class CommonFragentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public CommonFragentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The FragmentManager keeps a fragment per position once created, so getItem is only asked
		// for positions with no existing fragment.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

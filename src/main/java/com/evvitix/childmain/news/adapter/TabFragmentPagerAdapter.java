/*
 * Gives a pager one CommonUIFragment per news category and passes the category id under the
 * "TypeID" argument key. The page count follows the size of the category list.
 */
package com.evvitix.childmain.news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvitix.childmain.news.framgent.CommonUIFragment;
import com.evvitix.childmain.news.mode.NewsTypes;

import java.util.List;

/**新闻分栏目适配器
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
	
	private static final String TAG = "TabFragmentPagerAdapter";
	private List<NewsTypes> newsTypes;//分类列表

	public TabFragmentPagerAdapter(FragmentManager fm,List<NewsTypes> newsTypes) {
		super(fm);
		this.newsTypes=newsTypes;
	}

	@Override
	public Fragment getItem(int position) {
		
		// FragmentPagerAdapter calls getItem only when no fragment exists yet for that page, so a
		// new fragment is built each time. The id goes into the arguments so that it survives when
		// the fragment is recreated.
		Fragment ft=new CommonUIFragment();
        Bundle args = new Bundle();  
        args.putLong("TypeID",newsTypes.get(position).getTypeID());  //传递分类ID到Fragment中去
        ft.setArguments(args);
        return ft; 
	}
	
	@Override
	public int getCount() {
		
		return newsTypes.size();
	}

}

/*
 * Wraps the parent fragment's news list under a title bar from its own layout, with no category
 * navigation. onCreateView first converts the TypeID argument. It then sets up the title bar from
 * the title and isShowBack arguments. Finally it appends the view built by super.onCreateView
 * below the bar.
 */
package com.evvitix.childmain.news.framgent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

/**
 * 一个类别的资讯列表，不带类别导航栏，只有标题栏（菜单进入）。
 * 参数：title 标题，TypeID 类别id(int)，isShowBack 是否显示返回键
 */
public class NoHeadCommonUIFragment extends CommonUIFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// The conversion happens before super.onCreateView runs, so the parent sees the long
		// value; instanceof is false for null, so a missing TypeID is left untouched.
		if (bundle != null && bundle.get("TypeID") instanceof Integer) {
			// 菜单传的是 int，列表按 long 读取
			bundle.putLong("TypeID", bundle.getInt("TypeID"));
		}
		View rootView = inflater.inflate(R.layout.no_head_common_news_fragment, container, false);
		// The host activity must be a BaseActivity, or this cast throws ClassCastException.
		final BaseActivity baseActivity = (BaseActivity) getActivity();
		CommonTitleBar titleBar = (CommonTitleBar) rootView.findViewById(R.id.view_titleber);
		titleBar.hideImageButton();
		if (bundle != null && bundle.getString("title") != null) {
			titleBar.setTitleText(bundle.getString("title"));
		}
		// getBoolean defaults to false, so the back button is hidden unless isShowBack is true,
		// and also when there are no arguments at all.
		if (bundle == null || !bundle.getBoolean("isShowBack")) {
			titleBar.hideBackButton();
		}
		// The listener is attached even when the button is hidden; a tap finishes the whole host
		// activity, not just this fragment.
		titleBar.setBackButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseActivity.finish();
			}
		});
		baseActivity.setHeaderBackGroud(titleBar.getTitleView(), rootView.findViewById(R.id.head_bg));
		// 标题栏下面是资讯列表
		((ViewGroup) rootView).addView(super.onCreateView(inflater, container, savedInstanceState),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return rootView;
	}
}

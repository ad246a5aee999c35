/*
 * Hosts DownLoadingMainFragment in a blank layout, passing the launching Intent's extras to it as
 * arguments.
 */
package com.evvitix.autocitytime.download;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.citytest.R;

/**
 * 下载管理页面，extras（titleName、isShowBack）作为DownLoadingMainFragment的参数
 */
public class DownLoadingMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_blank_layout);
		// After recreation the fragment manager restores the existing fragment, so adding one
		// again would stack a duplicate.
		if (savedInstanceState == null) {
			DownLoadingMainFragment fragment = new DownLoadingMainFragment();
			fragment.setArguments(getIntent().getExtras());
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.linner_main_fragment, fragment).commit();
		}
	}
}

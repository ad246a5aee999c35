/*
 * Hosts a NoHeadCommonUIFragment in linner_main_fragment of a blank layout and passes it the
 * intent's extras as its arguments. When saved state exists it returns early, so the restored
 * fragment is not duplicated.
 */
package com.evvitix.childmain.news;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.childmain.news.framgent.NoHeadCommonUIFragment;
import com.evvitix.citytest.R;

public class NoHeadNewsChannelActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用基础空白布局
		setContentView(R.layout.base_blank_layout);
		if (savedInstanceState != null) {
			return;
		}
		// getExtras returns null when the intent has no extras, and the fragment then gets null
		// arguments.
		Bundle bundle = getIntent().getExtras();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		NoHeadCommonUIFragment mExample = new NoHeadCommonUIFragment();
		mExample.setArguments(bundle);
		fragmentTransaction.add(R.id.linner_main_fragment, mExample).commit();
	}
}

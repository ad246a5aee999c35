/*
 * Hosts one TimeFlowMainFragment in a blank layout and hands it the launching intent's extras as
 * its arguments.
 */
package com.evvitix.childmain.timeflow;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.childmain.timeflow.fragment.TimeFlowMainFragment;
import com.evvitix.citytest.R;

/**
 * 时光流法Activity
 *
 */
public class TimeFlowMainActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_blank_layout);
		// On recreation the fragment manager restores the fragment it already holds, so adding
		// another here would stack a duplicate.
		if (savedInstanceState != null) return;
		
		Bundle bundle = getIntent().getExtras();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		TimeFlowMainFragment fragment = new TimeFlowMainFragment();
		fragment.setArguments(bundle);
		ft.add(R.id.linner_main_fragment, fragment).commit();
		
	}
	
}

/*
 * Hosts PreferentialMainNewFragment in preferential_fragment_container and passes the launching
 * intent's extras through as the fragment's arguments.
 */
package com.evvitix.childmain.preferential;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.childmain.preferential.fragment.PreferentialMainNewFragment;
import com.evvitix.citytest.R;

public class PreferentialMainNewActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferential_main_fragment);
		// On recreation the fragment manager restores the fragment already attached, so adding
		// another one would create a duplicate.
		if (savedInstanceState != null) return;
		Bundle bundle = getIntent().getExtras();

		//创建fragment的管理器
		FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
		//创建要嵌入的fragment
		PreferentialMainNewFragment preferentialMainNewFragment=new PreferentialMainNewFragment();

		preferentialMainNewFragment.setArguments(bundle);

		//把页面嵌入到layout布局中
		fragmentTransaction.add(R.id.preferential_fragment_container,preferentialMainNewFragment).commit();
		
	}

}

/*
 * Hosts the product classification screen: onCreate sets the container layout and adds one
 * ClassifyFragment, which receives the starting intent's extras as its arguments.
 */
package com.evvitix.childmain.product;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.childmain.product.fragment.ClassifyFragment;
import com.evvitix.citytest.R;

/**
 * 商品主分类(新版本)
 * 
 */
public class ClassifyNewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_main_fragment);
		// On recreation the fragment manager brings back the earlier fragment, so adding another
		// here would stack a duplicate on top of it.
		if (savedInstanceState != null) return;
		Bundle bundle = getIntent().getExtras();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		ClassifyFragment classifyFragment = new ClassifyFragment();
		classifyFragment.setArguments(bundle);
		fragmentTransaction.add(R.id.classify_fragment_container, classifyFragment).commit();
	}
}

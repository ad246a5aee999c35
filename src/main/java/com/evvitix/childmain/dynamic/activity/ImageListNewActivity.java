/*
 * Hosts an ImageListFragment in image_fragment_container and hands it the launching intent's
 * extras as its arguments.
 */
package com.evvitix.childmain.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.childmain.dynamic.fragment.ImageListFragment;
import com.evvitix.citytest.R;

public class ImageListNewActivity extends BaseActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_list_fragment_activity);
		// On re-creation the fragment manager restores the existing fragment, so adding a new one
		// here would stack a duplicate.
		if (savedInstanceState != null) return;
	    Bundle extra  = getIntent().getExtras();
	    FragmentManager fm = getSupportFragmentManager();
	    FragmentTransaction ft = fm.beginTransaction();  
	    ImageListFragment imageListFragment = new ImageListFragment();
	    imageListFragment.setArguments(extra);  
	    ft.add(R.id.image_fragment_container, imageListFragment).commit();
	    
	}
}

/*
 * Hosts BrandMainFragment in brandfragment_container, handing it the launching intent's extras as
 * its arguments so the fragment reads the same keys the activity was started with.
 */
package com.evvitix.childmain.brand;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.childmain.brand.fragment.BrandMainFragment;
import com.evvitix.citytest.R;

public class BrandNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brand_main_fragment_activity);
        // On re-creation the FragmentManager restores the earlier fragment itself, so adding a new
        // one would put a second copy in the container.
        if (savedInstanceState != null) return;

        Bundle bundle = this.getIntent().getExtras();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        BrandMainFragment fragment = new BrandMainFragment();
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.brandfragment_container, fragment).commit();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}

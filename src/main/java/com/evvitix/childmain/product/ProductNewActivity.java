/*
 * Hosts the main product screen by adding a single ProductMainFragment, given the starting
 * intent's extras as its arguments, into the product fragment container.
 */
package com.evvitix.childmain.product;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.childmain.product.fragment.ProductMainFragment;
import com.evvitix.citytest.R;

public class ProductNewActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_main_fragment_activity);
        // Skipped when restoring from saved state, because the fragment manager brings back the
        // earlier fragment and a second add would duplicate it.
        if (savedInstanceState != null) return;

        Bundle bundle = getIntent().getExtras();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ProductMainFragment productMainFragment = new ProductMainFragment();
        productMainFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.productfragment_container, productMainFragment).commit();
    }
}

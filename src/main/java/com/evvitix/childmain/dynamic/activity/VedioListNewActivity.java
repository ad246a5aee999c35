/*
 * Hosts a VedioListFragment in R.id.vedio_fragment_container and hands it this activity's intent
 * extras as its arguments. When the activity is recreated with saved state, the fragment manager
 * restores the fragment it already had. In that case onCreate returns before adding one, which
 * avoids a second copy stacked in the container.
 */
package com.evvitix.childmain.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.childmain.dynamic.fragment.VedioListFragment;
import com.evvitix.citytest.R;

/**
 * 视频列表
 */
public class VedioListNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vedio_list_fragment_activity);
        // May be null when the intent has no extras; the fragment then simply gets null arguments.
        Bundle bundle = this.getIntent().getExtras();
        if (savedInstanceState != null) {
            return;
        }
        // 使用碎片之前先初始化容器
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        VedioListFragment vedioFragment = new VedioListFragment();
        vedioFragment.setArguments(bundle);
        transaction.add(R.id.vedio_fragment_container, vedioFragment)
                .commit();
    }
}

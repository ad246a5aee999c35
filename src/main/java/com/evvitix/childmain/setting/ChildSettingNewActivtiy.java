/*
 * Shows the settings layout and, on each resume, asks the SettingNewFragment found under that tag
 * to reload its view.
 */
package com.evvitix.childmain.setting;

import android.os.Bundle;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.childmain.setting.fragment.SettingNewFragment;
import com.evvitix.citytest.R;

public class ChildSettingNewActivtiy extends BaseActivity {
    private static final String TAG = "ChildSettingNewActivtiy";
    SettingNewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main_new);
        // Null when no fragment carries the tag, in which case onResume does nothing extra.
        fragment = (SettingNewFragment) getSupportFragmentManager().findFragmentByTag("SettingNewFragment");
    }

    @Override
    protected void onResume() {
        if (fragment != null) {
            fragment.reLoadView();
        }
        super.onResume();
    }
}

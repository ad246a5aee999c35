/*
 * Hosts a shopping-cart fragment, found in the layout by its tag, and asks it to reload the cart
 * when the screen returns after a pause. onPause sets the flag and onResume checks and clears it,
 * so the first resume after onCreate does not reload, and each later resume reloads once per
 * pause.
 */
package com.evvitix.childmain.setting;

import android.os.Bundle;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.childmain.setting.fragment.ShoppingCarNewFragment;
import com.evvitix.citytest.R;

public class ShoppingCarNewActivity extends BaseActivity {
	ShoppingCarNewFragment fragment;
	private boolean isStoped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_usershopcar_fragment);
		fragment = (ShoppingCarNewFragment) this.getSupportFragmentManager()
				.findFragmentByTag("ShoppingCarNewFragment");

	}

	@Override
	protected void onResume() {
		if (isStoped) {
			// 重新加载最新的数。。
			fragment.reLoadShopCar();
			isStoped = false;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isStoped = true;
	}
}

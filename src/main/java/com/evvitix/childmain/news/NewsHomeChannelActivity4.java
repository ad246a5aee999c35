/*
 * Hosts a NewsChannelMainFragment in news_brandfragment_container and passes it the launching
 * intent's extras as its arguments. When recreated with saved state it adds nothing, because the
 * fragment manager restores the earlier fragment.
 */
package com.evvitix.childmain.news;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.childmain.news.framgent.NewsChannelMainFragment;
import com.evvitix.citytest.R;

public class NewsHomeChannelActivity4 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_home_channel_layout4);
		// The extras are read before the saved-state check but are used only on first creation.
		Bundle bundle = getIntent().getExtras();
		if (savedInstanceState != null) return;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		NewsChannelMainFragment mExample = new NewsChannelMainFragment();
		mExample.setArguments(bundle);
		fragmentTransaction.add(R.id.news_brandfragment_container, mExample)
				.commit();
	}
}

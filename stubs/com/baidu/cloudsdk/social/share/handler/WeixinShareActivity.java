// Stand-in for the Baidu social SDK's WeixinShareActivity: the screen WeChat opens with its reply to a share; it checks that a reply came and closes (the real SDK can't be had here).
package com.baidu.cloudsdk.social.share.handler;

import android.app.Activity;
import android.os.Bundle;

public class WeixinShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
		finish();
	}

	/** No WeChat client library is here to decode the reply, so it only tells whether one came. */
	protected boolean handleIntent() {
		return getIntent() != null && getIntent().getExtras() != null;
	}
}

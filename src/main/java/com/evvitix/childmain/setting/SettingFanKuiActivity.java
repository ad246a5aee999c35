/*
 * Shows the app's feedback web page in the same layout as the about screen, with a title bar whose
 * back button closes it. The address is ShareUrl plus FeedBack.aspx with APP_ID, loaded through
 * SystemUtil with rl_load as the loading view.
 */
package com.evvitix.childmain.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

public class SettingFanKuiActivity extends BaseActivity {

	private LinearLayout rlLoad;
	private WebView wvAbout;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);

		findTitleBar(R.id.view_titleber);
		titleBar.hideImageButton();
		titleBar.setTitleText(R.string.setting_fankui);
		titleBar.setBackButtonClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingFanKuiActivity.this.finish();
			}
		});

		rlLoad = (LinearLayout) this.findViewById(R.id.rl_load);
		// The application context, not the activity, is passed to the loader.
		mContext = getApplicationContext();
		wvAbout = (WebView) this.findViewById(R.id.wv_setting_about_content);
		SystemUtil.setWebviewloadUrl(mContext, wvAbout,ConstData.ShareUrl+"FeedBack.aspx?appid="+ConstData.APP_ID,rlLoad);
		setHeaderBackGroud(titleBar.getTitleView());
	}
}

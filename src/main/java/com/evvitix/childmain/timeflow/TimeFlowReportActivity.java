/*
 * Shows a report page for an item in a WebView. It reads id, type and user_id from the intent
 * extras, builds a query URL from them and the app id, and passes that URL to the shared loader
 * along with the loading layout.
 */
package com.evvitix.childmain.timeflow;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

public class TimeFlowReportActivity extends BaseActivity {
	
	private static final String TAG = "TimeFlowReportActivity";
	
	private LinearLayout rlLoad;
	private WebView contentWebView;
	private int id;
	private int type;
	private int user_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_flow_report);
		
		loadTitleBar();
		
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, the three fields keep their default of 0, and the URL is still built
		// using those zeros.
		if(bundle != null){
			id = bundle.getInt("id");
			type = bundle.getInt("type");
			user_id = bundle.getInt("user_id");
			SystemUtil.log(TAG, "id==" + id + "type==" + type);
		}
		
		contentWebView = (WebView) findViewById(R.id.wv_report_info);
		rlLoad = (LinearLayout) findViewById(R.id.rl_load);
		
		// APP_ID_FINAL is used unless it is 0, in which case APP_ID is used instead; for example,
		// id 5 and type 2 give "&id=5&type=2".
		String url = "http://app.service.example/common/report.aspx?app_id=" + (ConstData.APP_ID_FINAL == 0?ConstData.APP_ID:ConstData.APP_ID_FINAL) + "&id=" + id + "&type=" + type + "&user_id=" + user_id + "&token=YOUR_TOKEN";
		SystemUtil.setWebviewloadUrl(this, contentWebView, url, rlLoad);
	}

	private void loadTitleBar(){
		findTitleBar(R.id.view_titleber);
		titleBar.setBackButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.hideImageButton();
		titleBar.setTitleText("举报");
		setHeaderBackGroud(titleBar.getTitleView());
	}
}

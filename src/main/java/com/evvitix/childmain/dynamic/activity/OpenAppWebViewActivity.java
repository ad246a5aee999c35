/*
 * Displays a web page in a WebView under a title bar, taking the title and URL from the launching
 * intent. Without a URL it loads an app-info page built from ConstData; with one it also exposes a
 * JsObj to the page's JavaScript. A loading view stays visible until a page finishes loading.
 */
package com.evvitix.childmain.dynamic.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.HomePageModel;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.JsObj;
import com.evvitix.citytest.R;

import java.util.ArrayList;

public class OpenAppWebViewActivity extends BaseActivity {
	private static final String TAG = "OpenAppWebViewActivity";
	private WebView wvAbout;
	private LinearLayout rlLoad;

	private String title = null;
	private String url = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
	
		Bundle extra = this.getIntent().getExtras();
		// Title and URL are read only when both keys are present; otherwise both stay null and the
		// fallbacks below apply.
		if (extra != null 
				&& extra.containsKey("title")
				&& extra.containsKey("url")) {
			title = extra.getString("title");
			url = extra.getString("url");
		}
		findTitleBar(R.id.view_titleber);
		titleBar.hideImageButton();
		
		// An empty or missing title falls back to the setting_about string resource.
		if (title != null && !title.equals("")) {
			titleBar.setTitleText(title);
		} else {
			titleBar.setTitleText(R.string.setting_about);
		}
		titleBar.setBackButtonClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		

		setHeaderBackGroud(titleBar.getTitleView());

		rlLoad = (LinearLayout) this.findViewById(R.id.rl_load);
		wvAbout = (WebView) this
				.findViewById(R.id.wv_setting_about_content);
		WebSettings webSettings = wvAbout.getSettings();
		webSettings.setJavaScriptEnabled(true);

		wvAbout.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				rlLoad.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});
		if (url == null || url.equals("")) {
			// The fallback URL uses APP_ID_FINAL unless it is 0, in which case APP_ID is used, and
			// it always asks for type 1.
			wvAbout.loadUrl(ConstData.ShareUrl
					+ "aboutApp.aspx?id="
					+ (ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID
							: ConstData.APP_ID_FINAL) + "&type=" + 1);
			
		} else {JsObj wo = new JsObj(this,new ArrayList<String>(),null);
		// The bridge is registered under the name "android" only for caller-supplied URLs; the
		// fallback page is loaded without it.
		wvAbout.addJavascriptInterface(wo, "android");
			wvAbout.loadUrl(url);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

}

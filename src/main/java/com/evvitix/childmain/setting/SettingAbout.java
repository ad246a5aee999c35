/*
 * Shows a web page with back, forward and refresh/stop buttons, titled and addressed by optional
 * intent extras. onCreate picks one of three load paths. An url with a non-zero id is wrapped in a
 * portal redirect carrying app id, id and IMEI; an url alone is loaded as given; with no url, the
 * app's about page is loaded through SystemUtil. The first two paths use the local
 * setWebviewloadUrl, which decides once whether the start page is one of the app's own.
 * MyWebChromeClient keeps isLoading and the button states in step with load progress, and the
 * buttons and back key act on the WebView history.
 */
package com.evvitix.childmain.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.JsObj;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SettingAbout extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "SettingAbout";
	private WebView wvAbout;
	private LinearLayout rlLoad;

	private String title = null;
	private String url = null;

	private Button btnGoBack;
	private Button btnGoforWard;
	private Button btnRefresh;

	/**
	 * Written by MyWebChromeClient and read by the refresh button.
	 */
	private boolean isLoading = false;// 判断webview是否正在更新

	private int id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Extras count only when both title and url are present. A missing id reads as 0,
			// which selects the direct-url path.
			if (bundle.containsKey("title") && bundle.containsKey("url")) {
				title = bundle.getString("title");
				url = bundle.getString("url");
				id = bundle.getInt("id");
			}
		}

		findTitleBar(R.id.view_titleber);
		titleBar.hideImageButton();
		if (title != null && !title.equals("")) {
			titleBar.setTitleText(title);
		} else {
			titleBar.setTitleText(R.string.setting_about);
		}

		titleBar.setBackButtonClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingAbout.this.finish();
			}
		});
		setHeaderBackGroud(titleBar.getTitleView());
		rlLoad = (LinearLayout) this.findViewById(R.id.rl_load);

		btnGoBack = (Button) this.findViewById(R.id.btnGoBack);
		btnGoforWard = (Button) this.findViewById(R.id.btnGoforWard);
		btnRefresh = (Button) this.findViewById(R.id.btnRefresh);

		wvAbout = (WebView) this.findViewById(R.id.wv_setting_about_content);
		btnGoBack.setOnClickListener(this);
		btnGoforWard.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);

		if (url != null && !url.equals("") && id != 0) {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			try {
				// Encoding makes the whole url one query value, e.g. "a/b?c=1" becomes
				// "a%2Fb%3Fc%3D1". If encoding throws, the url stays unencoded.
				url = URLEncoder.encode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// APP_ID_FINAL is sent when non-zero, otherwise APP_ID.
			url = "http://portal.example/common/url.aspx?url=" + url
					+ "&app_id= "
					+ (ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL)
					+ "&id= " + id + "&imei=" + imei + "&client_type=1";
			setWebviewloadUrl(SettingAbout.this, wvAbout, url, rlLoad);
		} else if (url != null && !url.equals("")) {
			setWebviewloadUrl(SettingAbout.this, wvAbout, url, rlLoad);
		} else {
			SharedPreferences sharedPre = getSharedPreferences("final_appid",
					Context.MODE_PRIVATE);
			// Reads 0 when no appid was ever saved in the final_appid preferences.
			int appid = sharedPre.getInt("appid", 0);

			SystemUtil.setWebviewloadUrl(this, wvAbout, ConstData.ShareUrl + "aboutApp.aspx?id=" + appid + "&type=1", rlLoad);
		}
	}

	/**
	 * ownPage is fixed from the starting url, so later navigation never changes whether the bridge
	 * is attached or how links are routed.
	 */
	private void setWebviewloadUrl(final Context context, final WebView webView,
			String url, final View Loadview) {
		// Only the app's own pages get the bridge below.
		final boolean ownPage = url.startsWith(ConstData.ShareUrl);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				if (Loadview != null) {
					Loadview.post(new Runnable() {
						@Override
						public void run() {
							Loadview.setVisibility(View.GONE);
						}
					});
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The extension test runs on the lower-cased whole url, so ".APK" or a ".zip"
				// inside a query string also counts. Returning true in both branches means in-app
				// pages load only through the explicit loadUrl.
				String temp_url = url.toLowerCase();
				SystemUtil.log("SettingAbout", "loadUrl==" + url);
				// downloads, and links from the app's own pages to other sites, are handed to an external app
				if (temp_url.contains(".apk") || temp_url.contains(".zip")
						|| temp_url.contains(".rar") || (ownPage && !url.startsWith(ConstData.ShareUrl))) {
					webView.stopLoading();
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		webView.setWebChromeClient(new MyWebChromeClient());
		WebSettings webSettings = webView.getSettings();
		// Wide viewport with overview mode fits pages to the screen width, and zoom lets the user
		// enlarge them.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setDomStorageEnabled(true);
		JsObj jsObj = new JsObj(context,null,null);
		if (ownPage) {
			webView.addJavascriptInterface(jsObj, "android");
		}
		// JavaScript is on for every page; only the "android" bridge depends on ownPage.
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first. With no history left, it finishes the activity and
		// still passes the key to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK && wvAbout.canGoBack()) {
			wvAbout.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				SettingAbout.this.finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress 100 marks the load finished. Below that the page counts as loading and the
			// back and forward buttons are set from the history, so they update only while
			// loading.
			if (newProgress == 100) {
				isLoading = false;
				btnRefresh.setBackgroundResource(R.drawable.webview_refresh);
			} else {
				// 加载中
				isLoading = true;
				btnRefresh.setBackgroundResource(R.drawable.webview_stop);
				if (wvAbout.canGoBack()) {
					btnGoBack.setEnabled(true);
					btnGoBack.setBackgroundResource(R.drawable.webview_goback2_select);
					btnGoBack.setSelected(false);
				} else {
					btnGoBack.setEnabled(false);
					btnGoBack
							.setBackgroundResource(R.drawable.webview_goback_select);
					btnGoBack.setSelected(false);
				}

				if (wvAbout.canGoForward()) {
					btnGoforWard.setEnabled(true);
					btnGoforWard.setBackgroundResource(R.drawable.webview_goforward2_select);
					btnGoforWard.setSelected(false);
				} else {
					btnGoforWard
							.setBackgroundResource(R.drawable.webview_goforward_select);
					btnGoforWard.setSelected(false);
					btnGoforWard.setEnabled(false);
				}
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGoBack:
			if (wvAbout.canGoBack()) {
				wvAbout.goBack();
			}
			break;
		case R.id.btnGoforWard:
			if (wvAbout.canGoForward()) {
				wvAbout.goForward();
			}
			break;
		case R.id.btnRefresh:
			// Acts as stop while loading and as reload otherwise, switching the icon at once ahead
			// of the progress callbacks.
			if (isLoading) {
				btnRefresh.setBackgroundResource(R.drawable.webview_refresh);
				wvAbout.stopLoading();
			} else {
				btnRefresh.setBackgroundResource(R.drawable.webview_stop);
				wvAbout.reload();
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Shows one news item in a WebView loaded from the share base URL, with a bottom bar that swaps
 * between a hint field and a comment composer, plus a share action in the title bar. onCreate
 * reads the extras, and only when newsInforId is present does it build the title bar and then call
 * findView, which calls findFootView and then setClickListener. The listeners, the WebView client
 * and the first page load are all set up there, so the views must already be found by then. The
 * static shareImgUrl and info_title are read when sharing but are not assigned in this class. The
 * hint and publish layouts are always toggled together, so one shows while the other is gone.
 */
package com.evvitix.childmain.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.ShowNewImagesActivity;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.JsObj;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.news.service.NewsService;
import com.evvitix.childmain.news.view.NewsResizeLayout;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

/**
 * 新闻详情页：网页内容、分享与评论
 */
public class NewsDetailsNewActivity extends BaseActivity {
	protected static final String TAG = "NewsDetailsActivity";
	/**
	 * Static and shared across instances; when non-empty it is the share image, otherwise a fixed
	 * QR-code URL is built instead.
	 */
	public static String shareImgUrl;
	/**
	 * The share button does nothing while this is null or empty.
	 */
	public static String info_title;
	private WebView contentWebView;// 新闻内容
	private LinearLayout loadingLayout;// 加载层
	private Context mContext;
	/**
	 * Parsed from the extra's string form, so an Integer, a Long or a numeric String extra all
	 * work; a value of 0 keeps the comment list from opening.
	 */
	private int newsInforId;
	/**
	 * Sent as the flag query parameter of the page URL; stays 0 when the extra is absent.
	 */
	private int flag;
	private RelativeLayout hintLayout;// 默认显示
	private RelativeLayout publishLayout;// 点击发表评论显示
	private EditText hintEdit;// 底部的editview
	private EditText publishEdit;// 底部的editview
	private Button lookCommentBtn;// 查看评论按钮
	private Button sendRaplyBtn;// 发表评论按钮
	/**
	 * Assigned only in the hint field's touch handler, which is the only place that shows the
	 * publish bar, and sendComment relies on it being set by then.
	 */
	private InputMethodManager imm;
	private View bottomView;// 底部点击加载进来的总view

	private NewsResizeLayout resizeLayout; // 触发键盘回退的自定义布局
	private String titleName;
	/**
	 * When true, back navigation starts DynamicMainActivity after finishing instead of only
	 * finishing.
	 */
	private boolean isJpush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details_new);
		mContext=this;
		Bundle bundle = getIntent().getExtras();
		// If the extras exist but lack newsInforId, neither the title bar nor the views are set
		// up.
		if (null == bundle)
			finish();
		else if (bundle.containsKey("newsInforId")) {
			if(bundle.containsKey("isJpush"))
				isJpush=bundle.getBoolean("isJpush");
			if (bundle.containsKey("flag")) {
				flag = bundle.getInt("flag");
			}
			if (bundle.containsKey("titleName"))
				titleName = bundle.getString("titleName");
			// For example, a Long extra of 42 becomes "42" and then the int 42; a non-numeric
			// value throws NumberFormatException.
			newsInforId = Integer.parseInt(bundle.get("newsInforId").toString());// 获取新闻详情id
			loadTitleBar();
			findView();
		}
	}

	protected void loadTitleBar() {
		CommonTitleBar titleBar = (CommonTitleBar) this.findViewById(R.id.view_titleber);
		titleBar.setwidget_Button(new View.OnClickListener() {
			//监听导航栏的返回button
			@Override
			public void onClick(View v) {
				if(isJpush){
					NewsDetailsNewActivity.this.finish();
					Intent intent = new Intent(NewsDetailsNewActivity.this,
							com.evvitix.childmain.dynamic.activity.DynamicMainActivity.class);
					NewsDetailsNewActivity.this.startActivity(intent);
				}else{
					NewsDetailsNewActivity.this.finish();					
				}
			}
		});
		//自定义分享
		titleBar.setImageButtonOnclick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// uId stays 0 for a logged-out user and still goes into the share link.
				if (info_title!=null&&!info_title.equals("")) {
					int uId = 0;
					if(BaseApplication.userAccount!=null)
						uId = BaseApplication.userAccount.getuId();
					int appId;
					// An APP_ID_FINAL of 0 means it is unset, so the code falls back to APP_ID.
					if(ConstData.APP_ID_FINAL==0){
						appId = ConstData.APP_ID;
					}else{
						appId = ConstData.APP_ID_FINAL;
					}
					//有外链接就用外连接二维制码，没有就用规范连接二维码
					String imageUrl;
					if(shareImgUrl!=null&&!shareImgUrl.equals("")){
						imageUrl = shareImgUrl;
					}else{
						imageUrl="http://share.example/AutoQRCode/ewm.aspx?linkurl=http%3a%2f%2fshare.example%2fewm.htm%3fapp_id%3d"+appId+"%26type%3d2%26flag%3d4%26id%3d"+appId+"%26size%3d800%26out%3d830";
					}
					
						// The placeholders take the app id, the user id and the news id; app 5,
						// user 0 and news 42 give ShareUrl + "5-0-42-4-android.htm".
						String shareUrl = ConstData.ShareUrl
								+ "%1$s-%2$s-%3$s-4-android.htm";
						//分享
						ShareContent mImageContent = new ShareContent(
								info_title,
								"我在"
										+ ConstData.APP_NAME
										+ "，看到这个资讯，你可能还不知道吧。#"
										+ info_title
										+ "#。更多本地商家最新、最热商家资讯，请关注@"
										+ ConstData.APP_NAME + "。", String.format(
										shareUrl, ConstData.APP_ID_FINAL==0?ConstData.APP_ID:ConstData.APP_ID_FINAL, uId, newsInforId),
										Uri.parse(imageUrl));

						// Opens the share panel anchored on the window's decor view and reports
						// results to the application's default listener.
						SocialShare.getInstance(mContext,BaseApplication.clientID).show(
								getWindow().getDecorView(), mImageContent,
								SocialShare.UIWidgetStyle.DEFAULT,
								BaseApplication.mDefaultListener);
					}
			}
		});
		// "详情" is the default title, replaced only by a titleName that is not blank.
		titleBar.setTitleText("详情");
		if(titleName!=null&&!titleName.trim().equals("")){
			titleBar.setTitleText(titleName);
		}
		
		setHeaderBackGroud(titleBar.getTitleView());
	}

	private void findView() {
		loadingLayout = (LinearLayout) this
				.findViewById(R.id.linner_common_loading);
		resizeLayout = (NewsResizeLayout) this
				.findViewById(R.id.common_news_layout_resizeLayout);
		// Restores the hint bar whenever the layout grows back, for example when the keyboard
		// closes.
		resizeLayout.setLayoutSizeChanged(new LayoutSizeChanged());
		contentWebView = (WebView) this
				.findViewById(R.id.common_news_webview_content);// 新闻内容
		findFootView();
	}

	private void findFootView() {
		bottomView = this
				.findViewById(R.id.common_news_ditails_layout_bottom);// 底部总view
		hintLayout = (RelativeLayout) bottomView
				.findViewById(R.id.common_news_layout_hint);
		publishLayout = (RelativeLayout) bottomView
				.findViewById(R.id.common_news_layout_publish);
		hintEdit = (EditText) bottomView.findViewById(R.id.common_news_edit_hint);
		publishEdit = (EditText) bottomView.findViewById(R.id.common_news_edit_publish);
		lookCommentBtn = (Button) bottomView
				.findViewById(R.id.common_news_btn_lookComment);// 查看评论按钮
		sendRaplyBtn = (Button) bottomView
				.findViewById(R.id.common_news_btn_sendRaply);// 发表评论按钮
		publishLayout.setVisibility(View.GONE);
		setClickListener();
	}

	/**
	 * 发表评论
	 */
	private void sendComment() {
		// The text is captured on the UI thread before the background work starts, so later edits
		// do not change what is sent.
		final String content = publishEdit.getText().toString();
		new AsyncTask<Void, Void, ErrorInfo>() {
			@Override
			protected ErrorInfo doInBackground(Void... params) {
				// userAccount is dereferenced without a check because the send button only calls
				// this when the user is logged in.
				return NewsService.addComment(newsInforId,
						BaseApplication.userAccount.getuId(), content, "0", 0);
			}

			@Override
			protected void onPostExecute(ErrorInfo errorInfo) {
				// A null result shows no message and leaves the publish bar open.
				if (errorInfo != null) {
					if (errorInfo.isTrue()) {
						publishLayout.setVisibility(View.GONE);
						hintLayout.setVisibility(View.VISIBLE);
						SystemUtil.showToast(mContext, mContext.getResources()
								.getString(R.string.common_news_news_send_ok));
						// The field is cleared only if the user has not typed anything since
						// sending.
						if (publishEdit.getText().toString().equals(content)) {
							publishEdit.setText("");
						}
						imm.hideSoftInputFromWindow(
								publishEdit.getWindowToken(), 0);
					} else {
						SystemUtil.showToast(mContext, errorInfo.getErrMessage());
					}
				}
			}
		}.execute();
	}

	private void setClickListener() {
		// The first touch swaps in the publish bar and moves focus and the keyboard to
		// publishEdit; returning true consumes the event, so the disabled hint field never takes
		// focus.
		hintEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				publishLayout.setVisibility(View.VISIBLE);
				hintLayout.setVisibility(View.GONE);
				hintEdit.setFocusable(false);
				hintEdit.setEnabled(false);
				hintEdit.clearFocus();
				publishEdit.setFocusable(true);
				publishEdit.setFocusableInTouchMode(true);
				publishEdit.requestFocus();
				imm.showSoftInput(publishEdit, 0);
				return true;
			}
		});
		lookCommentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsDetailsNewActivity.this,
						NewsDetailsCommentListActivity.class);
				if (newsInforId != 0) {
					// The id is passed as a Long extra.
					intent.putExtra("newsInforId",
							new Long(newsInforId));
					startActivity(intent);
				}
			}
		});
		sendRaplyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text that is only whitespace is rejected with a hint toast.
				if (publishEdit.getText().toString().trim().equals("")) {
					SystemUtil
							.showToast(
									mContext,
									mContext.getResources().getString(
											R.string.common_news_news_send_hint));
				} else {
					if (BaseApplication.userAccount != null) {
						// 如果登录了
						sendComment();
					} else {
						// 跳到登录界面
						try {
							// The login screen is looked up by name and started with request code
							// 180; if the class is absent, only the stack trace is printed.
							Intent intent = new Intent(mContext,
									Class.forName("com.evvitix.childmain.setting.CommonLoginNewActivtiy"));
							startActivityForResult(intent, 180);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		// The page is told 1 on Wi-Fi and 0 otherwise.
		int isWifi = 0;
		if (SystemUtil.isWifi(mContext))
			isWifi = 1;

		final JsObj jsObj = new JsObj(this, null, ShowNewImagesActivity.class);
		// For example, news 42, app 5, flag 0 on Wi-Fi gives ShareUrl +
		// "wap.aspx?id=42&app_id=5&flag=0&wifi=1".
		final String loadurl = ConstData.ShareUrl + "wap.aspx?id="
				+ newsInforId + "&app_id="+ (ConstData.APP_ID_FINAL==0?ConstData.APP_ID:ConstData.APP_ID_FINAL) + "&flag=" + flag + "&wifi="
				+ isWifi;
		contentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (loadingLayout != null) {
					// The hide is posted to the layout's queue so it runs on the UI thread.
					loadingLayout.post(new Runnable() {
						@Override
						public void run() {
							loadingLayout.setVisibility(View.GONE);
						}
					});
				}
				// Only the initial article URL triggers a script that passes the body HTML to the
				// "android" object's showSource.
				if (url.equals(loadurl))
					view.loadUrl("javascript:window.android.showSource(document.body.innerHTML);");
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matching is done on a lowercased copy, so ".APK" counts as a download too.
				String newUrl = url.toLowerCase();
				if (newUrl.contains(".apk") || newUrl.contains(".zip")
						|| newUrl.contains(".rar")) {
					// 如果为下载类型，则启动系统默认程序进行下载
					contentWebView.stopLoading();
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				} else {
					// The "android" bridge is attached only when the target host matches the
					// ShareUrl host and is removed otherwise, before the page loads.
					if (isContentHost(url))
						view.addJavascriptInterface(jsObj, "android");
					else
						view.removeJavascriptInterface("android");
					view.loadUrl(url);
				}
				// Always true because the WebView handles every URL itself, either handing
				// downloads to another app or loading the URL directly.
				return true;
			}
		});
		// 获取webview之后，开启js解析
		WebSettings webSettings = contentWebView.getSettings();
		webSettings.setUseWideViewPort(true);// 支持viewport
		webSettings.setLoadWithOverviewMode(true);// 适应高宽
		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
		webSettings.setDefaultTextEncodingName("UTF-8");// 编码
		webSettings.setDomStorageEnabled(true);// 启用DOM存储
		webSettings.setJavaScriptEnabled(true);
		contentWebView.loadUrl(loadurl);
		contentWebView.addJavascriptInterface(jsObj, "android");

	}

	private boolean isContentHost(String url) {
		String host = Uri.parse(url).getHost();
		String baseHost = Uri.parse(ConstData.ShareUrl).getHost();
		// The comparison ignores case, and a URL with no host, or a ShareUrl with no host, gives
		// false.
		return host != null && baseHost != null
				&& host.equalsIgnoreCase(baseHost);
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open publish bar.
		if (publishLayout.getVisibility() == View.VISIBLE) {
			publishLayout.setVisibility(View.GONE);
			hintLayout.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes an open publish bar, otherwise it finishes the screen. When opened
		// from a push, the main dynamic screen is started in its place.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (publishLayout != null && publishLayout.getVisibility() == View.VISIBLE) {
				publishLayout.setVisibility(View.GONE);
				hintLayout.setVisibility(View.VISIBLE);
				return true;
			}
			if(isJpush){
				this.finish();
				Intent intent = new Intent(this,
						DynamicMainActivity.class);
				this.startActivity(intent);
			}else{
				this.finish();					
			}
		}
		// Every other key, and the back key after the screen finishes, still reaches the
		// superclass.
		return super.onKeyDown(keyCode, event);
	}

	class LayoutSizeChanged implements NewsResizeLayout.IlayoutSizeChanged {
		@Override
		public void layoutSizeChanged(int w, int h, int oldw, int oldh) {
			// A height that stays the same or grows, such as 700 to 1200, is read as the keyboard
			// closing; the hint field is re-enabled because the touch handler disabled it.
			if (h >= oldh) {
				publishLayout.setVisibility(View.GONE);
				hintLayout.setVisibility(View.VISIBLE);
				hintEdit.setEnabled(true);
			}
		}
	}
}

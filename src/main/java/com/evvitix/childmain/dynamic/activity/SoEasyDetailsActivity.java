/*
 * Shows the detail of one news item: a header image, a title and HTML content rendered in a
 * WebView. It is opened either with raw "InfoId", "flag" and "titleName" extras (TYPE_INIT) or
 * with a whole HomePageModel from a list (TYPE_HAVE_INIT), and typeId records which. In both cases
 * LoadHomePageDetailData fetches the full item through SoEasyServie.getNewsDetails. With a
 * pageModel the header is filled at once and the fetch only supplies the content; without one,
 * everything is filled after the fetch. When isJpush is set, leaving the screen also starts
 * DynamicMainActivity.
 */
package com.evvitix.childmain.dynamic.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.ShowNewImagesActivity;
import com.evvitix.autocitytime.common.model.HomePageModel;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.dynamic.service.SoEasyServie;
import com.evvitix.citytest.R;

import java.io.IOException;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 轻松生活详细
 * 
 */
public class SoEasyDetailsActivity extends BaseActivity {

	private ImageView detailIamge;
	private TextView titleView;
	private ImageButton titleImageShare;
	private TextView titleBarView;
	private WebView contentWebView;
	private Button btnBack;
	private int InfoId;
	/**
	 * Either TYPE_INIT or TYPE_HAVE_INIT; init and onPostExecute use it to decide which fields
	 * come from the list model and which from the fetch.
	 */
	private String typeId;
	private String titleName;

	//flag
	private int flg=0;
	
	private AsyncNewImageLoader mAsyncNewImageLoader;

	private static final String TYPE_INIT = "init";
	private static final String TYPE_HAVE_INIT = "haveinit";
	private static final String TAG = "SoEasyDetailsActivity";
	private boolean isJpush;
	private HomePageModel pageModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.so_easy_detail);
		Bundle extras = this.getIntent().getExtras();
		mAsyncNewImageLoader = new AsyncNewImageLoader(this);
		if (extras != null) {
			// Any one of these three keys selects TYPE_INIT. Missing keys read as the Bundle
			// defaults, 0 or null, and a null titleName gets a default title in findView.
			if (extras.containsKey("InfoId") || extras.containsKey("flag")
					|| extras.containsKey("titleName")) {
				if (extras.containsKey("isJpush")) {
					isJpush = extras.getBoolean("isJpush");
				}
				Log.e(TAG, "没有列表数据");
				InfoId = extras.getInt("InfoId");
				flg = extras.getInt("flag");
				titleName = extras.getString("titleName");
				typeId = TYPE_INIT;
				findView();
				init();
			} else if (extras.containsKey("pageModel")) {
				typeId = TYPE_HAVE_INIT;
				pageModel = (HomePageModel) extras.get("pageModel");
				if (pageModel != null) {
					Log.e(TAG, "列表传过来的值===" + pageModel.toString());
					InfoId = pageModel.getInforId();
					findView();
					init();
				}
			} else {
				this.finish();
			}
		}

	}

	private void init() {
		// The list model already carries the type name, logo and title, so they are shown before
		// the fetch completes.
		if (typeId.equals(TYPE_HAVE_INIT)) {
			titleBarView.setText(pageModel.getTypeName());
			SystemUtil.initImages(this, pageModel.getLogo(), detailIamge,
					mAsyncNewImageLoader, false,R.drawable.default_activity);
			titleView.setText(pageModel.getTitle());
		}
		new LoadHomePageDetailData().execute();
	}

	private void findView() {
		detailIamge = (ImageView) this.findViewById(R.id.iv_easy_detail_iamge);
		titleView = (TextView) this.findViewById(R.id.txt_easy_detail_title);
		contentWebView = (WebView) this
				.findViewById(R.id.txt_easy_detail_content);
		titleBarView = (TextView) this.findViewById(R.id.title_bar_text);
		btnBack = (Button) this.findViewById(R.id.title_bar_btn_back);
		titleImageShare = (ImageButton) findViewById(R.id.title_btn_share);

		if (titleName == null) {
			titleName = "资讯详情";
		}
		titleBarView.setText(titleName);
		titleImageShare.setVisibility(View.GONE);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With isJpush set, finishing is followed by starting DynamicMainActivity;
				// otherwise the activity only finishes.
				if (isJpush) {
					finish();
					Intent tabAnimationIntent = new Intent(
							SoEasyDetailsActivity.this,
							DynamicMainActivity.class);
					startActivity(tabAnimationIntent);
				} else {
					finish();
				}
			}
		});

		this.setHeaderBackGroud((TextView) this
				.findViewById(R.id.title_bar_text));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK, so the hardware back key takes the same path as the title
		// bar's back button.
		if (keyCode == 4) {
			if (isJpush) {
				finish();
				Intent tabAnimationIntent = new Intent(
						SoEasyDetailsActivity.this, DynamicMainActivity.class);
				startActivity(tabAnimationIntent);
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	class LoadHomePageDetailData extends
			AsyncTask<Void, Void, HomePageModel> {

		@Override
		protected HomePageModel doInBackground(Void... params) {
			HomePageModel detailModel = null;
			try {
				// In TYPE_HAVE_INIT the list model's flag replaces any flag taken from the extras
				// before the request is made.
				if(pageModel!=null){
					flg=pageModel.getFlag();
				}
				Log.e(TAG, "flg的值 == == ="+flg+"    InfoId"+InfoId);
				detailModel = SoEasyServie
						.getNewsDetails(InfoId, flg);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return detailModel;
		}

		@Override
		protected void onPostExecute(HomePageModel result) {
			if (result != null) {
				if (typeId.equals(TYPE_INIT)) {
					titleBarView.setText(result.getTypeName());
					SystemUtil.initImages(SoEasyDetailsActivity.this,
							result.getLogo(), detailIamge, mAsyncNewImageLoader,
							false,R.drawable.default_activity);
					titleView.setText(result.getTitle());
					setLoadWebViewData(result);
					pageModel = result;
				} else if (typeId.equals(TYPE_HAVE_INIT)) {
					// The header was already set from the list model, so only the content is
					// rendered here.
					setLoadWebViewData(result);
				}
			} else {
				SystemUtil.showToast(SoEasyDetailsActivity.this, "加载失败");
			}
		}

		private void setLoadWebViewData(HomePageModel result) {
			// SystemUtil.setWebviewData renders the item's HTML content into the WebView and is
			// passed ShowNewImagesActivity.class.
			SystemUtil.setWebviewData(SoEasyDetailsActivity.this,
					contentWebView, result.getContent(),
					ShowNewImagesActivity.class);
		}
	}

}

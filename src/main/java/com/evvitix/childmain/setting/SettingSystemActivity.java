/*
 * Shows system settings as checkable rows and edits a shared settings object held in
 * BaseApplication.settingSystem. onCreate loads that object through getSettingSystem before
 * findView and init, because init reads it to set the starting checks on the image-load and
 * message-push rows. Each row click flips its check and copies the new state into the shared
 * object, which onDestroy hands back to setSettingSystem. Two more rows clear cached files and the
 * download Dao records on a background thread, and remove the stored social sessions.
 */
package com.evvitix.childmain.setting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.baidu.cloudsdk.social.core.SessionManager;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.FileUtil;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.autocitytime.download.Dao;
import com.evvitix.citytest.R;

public class SettingSystemActivity extends BaseActivity {
	private static final String TAG = "SettingSystemActivity";
	private CheckedTextView ctvImageLoadMode;
	private CheckedTextView ctvMessagePush;
	private RelativeLayout rlImageClear;
	private Context mContext;
	private CheckedTextView clearShouQuan;
	int idImageLoadMode = R.id.ctv_setting_system_imageLoadMode;
	int idMessagePush = R.id.ctv_setting_system_messagePush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_system);
		mContext = this;
		BaseApplication.settingSystem = getSettingSystem();
		showSettingSystem();

		findView();

	}

	private void findView() {
		this.ctvImageLoadMode = (CheckedTextView) this
				.findViewById(R.id.ctv_setting_system_imageLoadMode);
		this.ctvMessagePush = (CheckedTextView) this
				.findViewById(R.id.ctv_setting_system_messagePush);
		this.rlImageClear = (RelativeLayout) this
				.findViewById(R.id.rl_setting_system_imageClear);
		this.clearShouQuan = (CheckedTextView) this.findViewById(R.id.ctv_setting_system_clearShouQuan);
		findTitleBar(R.id.view_titleber);
		init();
	}

	private void init() {
		this.titleBar.hideImageButton();
		this.titleBar.setTitleText(R.string.setting_system);
		this.titleBar.setBackButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.titleBar.setImageButtonOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSettingSystem(BaseApplication.settingSystem);
			}
		});

		setHeaderBackGroud(titleBar.getTitleView());
		this.setClickListener();
		this.ctvImageLoadMode
				.setChecked(BaseApplication.settingSystem.isWifiLoadImage());
		this.ctvMessagePush
				.setChecked(BaseApplication.settingSystem.isMessagePush());
	}

	private void setClickListener() {
		this.ctvImageLoadMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view does not toggle itself, so its state is flipped by hand first and then
				// read into the settings object; swapping these two steps would store the old
				// state.
				setCheckedTextViewState(ctvImageLoadMode);
				BaseApplication.settingSystem.setWifiLoadImage(ctvImageLoadMode
						.isChecked());
			}
		});

		this.ctvMessagePush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCheckedTextViewState(ctvMessagePush);
				BaseApplication.settingSystem.setMessagePush(ctvMessagePush
						.isChecked());
			}
		});

		this.rlImageClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// File deletion and Dao.deleteAll run in doInBackground, off the main thread; the
				// toast waits for onPostExecute, which runs on the main thread after both have
				// finished.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// Two locations are cleared, the images/infor/ folder under
						// FileUtil.getRootPath() and ConstData.SAVEPATH, and then every record
						// held by the download Dao.
						String path = FileUtil.getRootPath() + "images/infor/";
						SystemUtil.clearFile(path);
						SystemUtil.clearFile(ConstData.SAVEPATH);		
						Dao.getInstance(mContext).deleteAll();
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						SystemUtil.showToast(mContext, "清除成功");
					}
				}.execute();
			}

		});
		
		this.clearShouQuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SessionManager manager = SessionManager.getInstance(mContext);
				// Sessions are removed only when getInstance returns an instance, but the
				// confirmation toast is shown in either case.
				if (manager != null) {					
					manager.removeAll();
				}
				SystemUtil.showToast(mContext, getResources().getString(R.string.setting_clearQuanXianOK));
			}
		});
	}

	/**
	 * 设置选择相应的checkedTextView
	 * 
	 * @param view
	 */
	private void setCheckedTextViewState(CheckedTextView view) {
		if (view.isChecked()) {
			view.setChecked(false);
		} else {
			view.setChecked(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clicks only change the in-memory object; when the screen is destroyed, that object, with
		// any toggles made here, is passed to setSettingSystem.
		this.setSettingSystem(BaseApplication.settingSystem);
	}
}

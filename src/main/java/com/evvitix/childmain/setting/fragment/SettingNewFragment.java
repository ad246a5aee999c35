/*
 * Drives the settings screen, switching between a logged-out panel and a logged-in panel with
 * avatar and name based on BaseApplication.userAccount. onResume re-runs that check every time, so
 * returning from login shows the new state. Row taps either start an activity or are forwarded to
 * the host through IIUpdateHeadClickListenerClickListener. The avatar and city rows use that host
 * listener and do nothing until the host sets it. The title bar reads, and may flip, the shared
 * ConstData.isShowBackMore flag and ConstData.Title_More.
 */
package com.evvitix.childmain.setting.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.setting.HistoryOrderActivity;
import com.evvitix.childmain.setting.SettingAbout;
import com.evvitix.childmain.setting.SettingFanKuiActivity;
import com.evvitix.childmain.setting.SettingSellerActivity;
import com.evvitix.childmain.setting.SettingSystemActivity;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

/** 更多（设置）Fragment */
public class SettingNewFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "SettingNewFragment";
	private BaseActivity baseActivity;
	/** 未登录 */
	private View rlNoLogin;
	/** 已登录：头像和用户名 */
	private View rlLogin;
	private ImageView ivUserPhoto;
	private TextView txtUserName;
	private AsyncNewImageLoader asyncNewImageLoader;
	/**
	 * This stays null until the host calls the setter below. onClick checks for null before each
	 * use.
	 */
	private IIUpdateHeadClickListenerClickListener iUpdateHeadClickListener;

	/** 修改头像、切换城市由宿主Activity处理 */
	public interface IIUpdateHeadClickListenerClickListener {
		/** 修改头像 */
		void updateHead();
		/** 点击定位（切换城市） */
		void clickDingWei();
	}

	public void setIUpdateHeadClickListenerClickListener(IIUpdateHeadClickListenerClickListener listener) {
		this.iUpdateHeadClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_main, container, false);
		// The cast requires the host activity to be a BaseActivity, otherwise it throws
		// ClassCastException.
		baseActivity = (BaseActivity) getActivity();
		asyncNewImageLoader = new AsyncNewImageLoader(baseActivity);
		rlNoLogin = view.findViewById(R.id.rl_setting_main_nologin);
		rlLogin = view.findViewById(R.id.rl_setting_main_login);
		ivUserPhoto = (ImageView) view.findViewById(R.id.iv_setting_main_userPhoto);
		txtUserName = (TextView) view.findViewById(R.id.txt_setting_main_userName);
		view.findViewById(R.id.btn_setting_main_nowlogin).setOnClickListener(this);
		ivUserPhoto.setOnClickListener(this);
		view.findViewById(R.id.rl_setting_main_dingweicity).setOnClickListener(this);
		view.findViewById(R.id.rl_setting_main_history_order).setOnClickListener(this);
		view.findViewById(R.id.rl_setting_main_suggestion).setOnClickListener(this);
		view.findViewById(R.id.rl_setting_main_seller).setOnClickListener(this);
		view.findViewById(R.id.rl_setting_main_about).setOnClickListener(this);
		loadTitleBar(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从登录页面返回后刷新
		reLoadView();
	}

	/** 按登录状态显示头像和用户名 */
	public void reLoadView() {
		UserAccount account = BaseApplication.userAccount;
		// Logged in means a non-null account with a non-zero uId. The history-order tap uses the
		// same test.
		if (account == null || account.getuId() == 0) {
			rlNoLogin.setVisibility(View.VISIBLE);
			rlLogin.setVisibility(View.GONE);
		} else {
			rlNoLogin.setVisibility(View.GONE);
			rlLogin.setVisibility(View.VISIBLE);
			txtUserName.setText(account.getDiminutive());
			// The avatar is loaded rounded, with the default head picture used as its placeholder.
			SystemUtil.initImagesToRound(baseActivity, account.getAvatar(), ivUserPhoto,
					asyncNewImageLoader, false, R.drawable.head_sculpture_default);
		}
	}

	/** 头像上传成功后显示新头像 */
	public void setHeadImageView(Bitmap bitmap) {
		// The photo view exists only after onCreateView, so calling this earlier throws
		// NullPointerException.
		ivUserPhoto.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting_main_nowlogin:
			startActivity(new Intent(baseActivity, CommonLoginNewActivtiy.class));
			break;
		case R.id.iv_setting_main_userPhoto:
			if (iUpdateHeadClickListener != null) {
				iUpdateHeadClickListener.updateHead();
			}
			break;
		case R.id.rl_setting_main_dingweicity:
			if (iUpdateHeadClickListener != null) {
				iUpdateHeadClickListener.clickDingWei();
			}
			break;
		case R.id.rl_setting_main_history_order:
			// 未登录先登录
			if (BaseApplication.userAccount == null || BaseApplication.userAccount.getuId() == 0) {
				// Logged-out users are sent to login instead, and they don't reach the history
				// page after logging in without tapping again.
				startActivity(new Intent(baseActivity, CommonLoginNewActivtiy.class));
			} else {
				startActivity(new Intent(baseActivity, HistoryOrderActivity.class));
			}
			break;
		case R.id.rl_setting_main_suggestion:
			startActivity(new Intent(baseActivity, SettingFanKuiActivity.class));
			break;
		case R.id.rl_setting_main_seller:
			startActivity(new Intent(baseActivity, SettingSellerActivity.class));
			break;
		case R.id.rl_setting_main_about:
			startActivity(new Intent(baseActivity, SettingAbout.class));
			break;
		default:
			break;
		}
	}

	private void loadTitleBar(View view) {
		CommonTitleBar titleBar = (CommonTitleBar) view.findViewById(R.id.view_titleber);
		View bgLayout = view.findViewById(R.id.head_bg);
		titleBar.setTitleText(R.string.setting_more);
		// Back finishes the whole host activity, not just this fragment.
		titleBar.setBackButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseActivity.finish();
			}
		});
		// 系统设置
		titleBar.setImageButtonBG(R.drawable.setting);
		titleBar.setImageButtonOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(baseActivity, SettingSystemActivity.class));
			}
		});
		// isShowBackMore works as a shared one-shot switch. When it is false, this title bar hides
		// its back button and sets it to true, so bars built later show it until other code resets
		// the flag.
		if (!ConstData.isShowBackMore) {
			titleBar.hideBackButton();
			ConstData.isShowBackMore = true;
		}
		// A non-null Title_More overrides the setting_more title set above.
		if (ConstData.Title_More != null) {
			titleBar.setTitleText(ConstData.Title_More);
		}
		// The header background is applied last, after the title text is final.
		baseActivity.setHeaderBackGroud(titleBar.getTitleView(), bgLayout);
	}
}

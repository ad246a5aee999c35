/*
 * Shows a store login screen and prefills the user name from the private "storelogin" preferences
 * file. A login runs only when both trimmed fields are non-empty. StoreLoginService.storeLogin
 * then runs off the main thread in an AsyncTask. On success the user name is written back with an
 * empty password, DynamicMainActivity is opened and this screen finishes. On failure a toast is
 * shown and the screen stays open.
 */
package com.evvitix.autocitytime.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.evvitix.autocitytime.autil.AutoInitData;
import com.evvitix.autocitytime.common.service.StoreLoginService;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.citytest.R;

public class StoreLoginActivity extends BaseActivity {

	protected static final String TAG = "StoreLoginActivity";

	/** 提交按钮 */
	Button btnLogin;
	EditText etUserName;
	EditText etPassWord;

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.store_login);
		mContext = this;
		// The instance is not kept; only whatever its constructor does takes effect.
		new AutoInitData();
		findView();
		loadTitleBar();
	}

	private void findView() {
		btnLogin = (Button) findViewById(R.id.btn_store_login);
		etUserName = (EditText) findViewById(R.id.et_store_login_username);
		etPassWord = (EditText) findViewById(R.id.et_store_login_password);

		// 取的登陆记录信息
		LoginInfo loginInfo = getUserInfo();
		etUserName.setText(loginInfo.userName);
		etPassWord.setText(loginInfo.password);

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed, so a value of only spaces counts as empty and shows the
				// prompt toast instead of logging in.
				String userName = etUserName.getText().toString().trim();
				String password = etPassWord.getText().toString().trim();
				if (userName.equals("")) {
					SystemUtil.showToast(mContext, "请输入用户名");
				} else if (password.equals("")) {
					SystemUtil.showToast(mContext, "请输入密码");
				} else {
					login(userName, password);
				}
			}
		});
	}


	/**
	 * 登陆
	 * 
	 * @param userName
	 * @param password
	 */
	private void login(final String userName, final String password) {
		// The login call runs in doInBackground. onPostExecute runs on the UI thread, which is why
		// the toasts, the preference write and startActivity happen there.
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return StoreLoginService.storeLogin(userName, password);
			}
			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					SystemUtil.showToast(mContext, "登录成功");
					LoginInfo loginInfo = new LoginInfo();
					loginInfo.userName = userName;
					// The password is saved as an empty string, so the next launch prefills only
					// the user name.
					loginInfo.password = "";
					setUserInfo(loginInfo);
					Intent intent = new Intent(mContext,DynamicMainActivity.class);
					startActivity(intent);
					// Finishing removes the login screen, so pressing back from the main screen
					// does not return here.
					finish();
				} else {
					SystemUtil.showToast(mContext, "登录失败，请检查账号或密码是否成功");
				}
			}
		};
		task.execute();
	}

	/**
	 * 设置标题栏的属性
	 */
	protected void loadTitleBar() {
		// findTitleBar is called before any use of titleBar, which the following lines depend on.
		findTitleBar(R.id.view_titleber);
		// 隐藏返回按钮
		titleBar.hideBackButton();
		// 隐藏应用按钮
		titleBar.hideImageButton();
		titleBar.setImageButtonBG(R.drawable.common_register);
		titleBar.setTitleText("城市时光测试");
		RelativeLayout headBg = (RelativeLayout) findViewById(R.id.head_bg);
		headBg.setBackgroundColor(Color.BLACK);
	}

	/**
	 * 界面数据实体类
	 */
	class LoginInfo {

		/** 用户名 */
		String userName;
		/** 密码 */
		String password;
	}

	/**
	 * 获取用户和密码的信息
	 */
	public LoginInfo getUserInfo() {

		// Each call builds a fresh LoginInfo from the "username" and "password" keys, defaulting
		// each to "".
		LoginInfo loginInfo = new LoginInfo();

		SharedPreferences sharedPreference;
		sharedPreference = getSharedPreferences("storelogin", Context.MODE_PRIVATE);
		loginInfo.userName = sharedPreference.getString("username", "");
		loginInfo.password = sharedPreference.getString("password", "");

		return loginInfo;
	}

	/**
	 * 将用户名保存到配置文件，密码不保存
	 * 
	 * @param loginInfo
	 */
	public void setUserInfo(LoginInfo loginInfo) {

		SharedPreferences sharedPreference;
		sharedPreference = getSharedPreferences("storelogin", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreference.edit();
		sharedPreferencesEditor.putString("username", loginInfo.userName);
		sharedPreferencesEditor.putString("password", loginInfo.password);
		// commit writes synchronously, and here it runs on the UI thread from onPostExecute.
		sharedPreferencesEditor.commit();
	}

}

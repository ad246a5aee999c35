/*
 * Lets a user create an account from user name, email and password fields. Focus and text changes
 * only restyle the inputs and the register button. Pressing the button runs register(), which
 * checks the fields and sends them, with the device location and IMEI, to UserService on a
 * background thread. On success it fills BaseApplication.userAccount and settingSystem, returns
 * result code 200 and closes. A server refusal is shown as a toast and keeps the screen open.
 */
package com.evvitix.childmain.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.SettingSystem;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.setting.service.UserService;
import com.evvitix.citytest.R;

public class CommonRegisterActivity extends BaseActivity{
	private EditText etUserName;
	private EditText etEmail;
	private EditText etPassword;
	private Button btnRegister;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_register);
		mContext = this;
		loadTitleBar();
		findView();
	}
	private void findView(){
		etUserName = (EditText)findViewById(R.id.et_common_register_username);
		etEmail = (EditText)findViewById(R.id.et_common_register_email);
		etPassword = (EditText)findViewById(R.id.et_common_register_password);
		btnRegister = (Button) findViewById(R.id.btn_common_register);
		// Each field shows load1_h while focused and load1_n otherwise.
		etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etUserName.setBackgroundResource(R.drawable.load1_h);
				}else{
					etUserName.setBackgroundResource(R.drawable.load1_n);
				}
			}
		});
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etPassword.setBackgroundResource(R.drawable.load1_h);
				}else{
					etPassword.setBackgroundResource(R.drawable.load1_n);
				}
			}
		});
		etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etEmail.setBackgroundResource(R.drawable.load1_h);
				}else{
					etEmail.setBackgroundResource(R.drawable.load1_n);
				}
			}
		});
		// Each field has its own watcher, but every watcher re-reads all three fields, so the
		// button style follows their combined state.
		etUserName.addTextChangedListener(new MyTextWatcher());
		etPassword.addTextChangedListener(new MyTextWatcher());
		etEmail.addTextChangedListener(new MyTextWatcher());
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}
	
	/**
	 * Shows only the first problem found. All three fields empty gives one general prompt;
	 * otherwise the checks run in order: user name, email present, email format, password. For
	 * example, user name "amy", email "" and password "x" stops at the email prompt.
	 */
	void register(){
		final String email = etEmail.getText().toString().trim();
		if(etUserName.getText().toString().trim().equals("")
				&&etEmail.getText().toString().trim().equals("")
				&&etPassword.getText().toString().trim().equals("")){
			SystemUtil.showToast(mContext, "请输入注册信息");
		}else if(etUserName.getText().toString().trim().equals("")){
			SystemUtil.showToast(mContext, "请输入用户名");
		}else if(email.equals("")){
			SystemUtil.showToast(mContext, "请输入Email");
		}else if (!SystemUtil.isEmail(email)) {
			SystemUtil.showToast(mContext, "请输入正确的Email");
		}else if(etPassword.getText().toString().trim().equals("")){
			SystemUtil.showToast(mContext, "请输入密码");
		}else{
			// Without a map model both coordinates stay 0 and are sent as "0.0", because the
			// doubles are turned into strings by concatenation.
			double x = 0;
			double y = 0;
			if(BaseApplication.mapModel != null){
				x = BaseApplication.mapModel.getLongitude();
				y =BaseApplication.mapModel.getLatitude();
			}
			final String userName = etUserName.getText().toString().trim();
			final String password = etPassword.getText().toString().trim();
			final String longitude = x+"", latitude = y+"";
			new AsyncTask<Void, Void, ErrorInfo>() {
			@Override
			protected ErrorInfo doInBackground(Void... params) {
				// Runs off the UI thread with the trimmed values captured before the task started.
				return UserService.userRegisterByApp(userName,
					email,
					password,
					longitude, latitude,
					SystemUtil.getIMEI(mContext), "");
			}
			@Override
			protected void onPostExecute(ErrorInfo errorInfo) {
			// A null result does nothing, leaving the screen open with no message.
			if(errorInfo!=null){
				if(errorInfo.isTrue()){
					SystemUtil.showToast(mContext, "注册成功");
					Intent intent = new Intent();
					intent.putExtra("isRegister", true);
					// setResult must run before finish() below for the caller to receive code 200
					// with isRegister=true.
					setResult(200, intent);
					// A new account is built only when nobody is logged in (null account or uId
					// 0), and the server's code becomes its user id, e.g. code 57 gives uId 57. An
					// existing logged-in account is kept and saved as it is.
					if(BaseApplication.userAccount==null || BaseApplication.userAccount.getuId()==0){
						BaseApplication.userAccount = new UserAccount();
						BaseApplication.userAccount.setuId(errorInfo.getCode());
						BaseApplication.userAccount.setUserName(etUserName.getText().toString().trim());
						BaseApplication.userAccount.setMyToken(ConstData.TOHEN);
						BaseApplication.userAccount.setDiminutive(etUserName.getText().toString().trim());
						BaseApplication.userAccount.setRealName(null);
						BaseApplication.userAccount.setMobile(null);
						BaseApplication.userAccount.setEmail(etEmail.getText().toString().trim());
						BaseApplication.userAccount.setAge(null);
						BaseApplication.userAccount.setAvatar(null);
						BaseApplication.userAccount.setSign(null);
						BaseApplication.userAccount.setLikePreferential(0);
						BaseApplication.userAccount.setLikeProduct(0);
						BaseApplication.userAccount.setLikeBrand(0);
					}
					writeUserInfo(BaseApplication.userAccount);
					SettingSystem settingSystem =BaseApplication.settingSystem;
					settingSystem.setUserName(etUserName.getText().toString().trim());
					// Only the user name is remembered in the settings; the stored password is
					// blanked.
					settingSystem.setPassword("");
					setSettingSystem(settingSystem);
					finish();
				}else{
					SystemUtil.showToast(mContext, errorInfo.getErrMessage());
				}
			}
			}
			}.execute();
		}
	}
	
	/**
	 * The back button finishes without setting a result.
	 */
	protected void loadTitleBar() {
		findTitleBar(R.id.view_titleber);
		titleBar.hideImageButton();
		titleBar.setTitleText(R.string.common_register);
		titleBar.setBackButtonClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonRegisterActivity.this.finish();
			}
		});

		titleBar.setImageButtonOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		setHeaderBackGroud(titleBar.getTitleView());
	}
	
	class MyTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The button looks active (black text, load2_h) only when all three trimmed fields are
			// non-empty. It is never disabled, so register() still does the real checks.
			if(!etUserName.getText().toString().trim().equals("")
					&&!etPassword.getText().toString().trim().equals("")
					&&!etEmail.getText().toString().trim().equals("")){
				btnRegister.setTextColor(Color.BLACK);
				btnRegister.setBackgroundResource(R.drawable.load2_h);
			}else{
				btnRegister.setTextColor(getResources().getColor(R.color.login_text_color));
				btnRegister.setBackgroundResource(R.drawable.load2_n);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			
			
		}
		
	}
}

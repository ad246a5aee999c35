/*
 * Signs a user in either with a typed user name and password or through a Sina Weibo or QQ
 * authorization screen from the Baidu social SDK. Both paths run the server call on an AsyncTask,
 * passing the current map coordinates and the device IMEI. A non-null account goes to
 * saveUserLoginInfo, which stores it in BaseApplication, in the loginInfo preferences and in the
 * shared settings, sets result code 100 and closes the page. The social path depends on loginType
 * being set by the button before the authorization screen reports back to AuthListener.
 */
package com.evvitix.childmain.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.core.SessionManager;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.oauth.SocialOAuthActivity;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.SettingSystem;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.setting.service.UserService;
import com.evvitix.citytest.R;
import com.evvitix.common.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录页面
 *
 */
public class CommonLoginNewActivtiy extends BaseActivity {
    private static final String TAG = "CommonLoginNewActivtiy";
    private Button btnLogin;
    private Button btnSina;
    private Button btnQQ;
    private TextView txtFindPassword;
    private Context mContext;
    private EditText etUserName;
    private EditText etPassword;
    private LoadingDialog mDialog;
    /**
     * These values are stored in loginType and are also sent to the server as the OAuth login
     * type.
     */
    private static final int SINA_LOGIN = 1;
    private static final int QQ_LOGIN = 2;
    private String clientID;
    private CommonLoginNewActivtiy.AuthListener mAuthListener;
    /**
     * Set by the Sina or QQ button before the authorization screen opens; AuthListener reads it to
     * pick the session, and 0 means no button was pressed, so no session is found.
     */
    int loginType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_login);
        mContext = this;
        mAuthListener = new CommonLoginNewActivtiy.AuthListener();
        // The Baidu client id is reused for both the Sina and the QQ authorization requests.
        clientID = SocialConfig.getInstance(this).getClientId(MediaType.BAIDU);
        // 初始化组件
        loadTitleBar();
        findView();
    }

    // 初始化
    private void findView() {
        // This dialog serves the password login; oauthLogin replaces it with a fresh one.
        mDialog = new LoadingDialog(mContext, R.style.loading_dialog, "登录中");
        btnLogin = ((Button) findViewById(R.id.btn_common_login_login));
        etUserName = ((EditText) findViewById(R.id.et_common_login_username));
        etPassword = ((EditText) findViewById(R.id.et_common_login_password));
        btnSina = ((Button) findViewById(R.id.btn_common_login_sina));
        btnQQ = ((Button) findViewById(R.id.btn_common_login_qq));
        // getUserInfo returns empty strings for missing keys; a saved name or password is filled
        // in, and the login button is shown as active.
        LoginInfo loginInfo = getUserInfo();
        if (loginInfo.userName != null && !loginInfo.userName.equals("")) {
            etUserName.setText(loginInfo.userName);
            btnLogin.setTextColor(Color.BLACK);
            btnLogin.setBackgroundResource(R.drawable.load2_h);
        }
        if (loginInfo.password != null && !loginInfo.password.equals("")) {
            etPassword.setText(loginInfo.password);
            btnLogin.setTextColor(Color.BLACK);
            btnLogin.setBackgroundResource(R.drawable.load2_h);
        }
        // A focused field gets the highlighted background and loses it on blur.
        etUserName.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etUserName.setBackgroundResource(R.drawable.load1_h);
                } else {
                    etUserName.setBackgroundResource(R.drawable.load1_n);
                }
            }
        });
        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etPassword.setBackgroundResource(R.drawable.load1_h);
                } else {
                    etPassword.setBackgroundResource(R.drawable.load1_n);
                }
            }
        });

        // Separate watcher instances, each rechecking both fields, so edits to either field update
        // the button.
        etUserName.addTextChangedListener(new MyTextWatcher());
        etPassword.addTextChangedListener(new MyTextWatcher());

        btnLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });

        txtFindPassword = (TextView) findViewById(R.id.txt_common_login_findpassword);
        txtFindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, SettingAbout.class);
                intent.putExtra("title", "找回密码");
                // The password recovery page is a web page under ConstData.ShareUrl, shown inside
                // SettingAbout.
                intent.putExtra("url", ConstData.ShareUrl + "Findpwd.htm");
                startActivity(intent);
            }
        });
        initSinaLogin();
        initQQLogin();
    }

    private void initSinaLogin() {
        btnSina.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // loginType must be set before the screen opens so AuthListener knows which
                // session to read.
                loginType = SINA_LOGIN;
                Bundle bundle = new Bundle();
                bundle.putString("client_id", clientID);
                bundle.putString("media_type", MediaType.SINAWEIBO.toString());
                Intent intent = new Intent(mContext, SocialOAuthActivity.class);
                intent.putExtras(bundle);
                // The listener is registered on the SDK activity through a static setter before
                // that activity starts, so it is in place when authorization completes.
                SocialOAuthActivity.setListener(mAuthListener);
                mContext.startActivity(intent);

            }
        });
    }

    private void initQQLogin() {
        btnQQ.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loginType = QQ_LOGIN;
                Bundle bundle = new Bundle();
                bundle.putString("client_id", clientID);
                // Same request as the Sina button except for the QZONE media type.
                bundle.putString("media_type", MediaType.QZONE.toString());
                Intent intent = new Intent(mContext, SocialOAuthActivity.class);
                intent.putExtras(bundle);
                SocialOAuthActivity.setListener(mAuthListener);
                mContext.startActivity(intent);
            }
        });
    }

    public void oauthLogin(final String openId, final int loginType) {
        mDialog = new LoadingDialog(mContext, R.style.loading_dialog, "登录中");
        mDialog.show();
        // The server call runs in doInBackground; the dialog and the result are handled in
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, UserAccount>() {
            @Override
            protected UserAccount doInBackground(Void... arg0) {
                // Coordinates default to 0 when no map model exists and are sent as strings, e.g.
                // 0.0.
                double longitude = 0;
                double latitude = 0;
                if (BaseApplication.mapModel != null) {
                    longitude = BaseApplication.mapModel.getLongitude();
                    latitude = BaseApplication.mapModel.getLatitude();
                }
                return UserService.userOauthLoginByApp(openId, loginType, longitude + "",
                        latitude + "", SystemUtil.getIMEI(mContext), "");
            }

            @Override
            protected void onPostExecute(UserAccount result) {
                mDialog.dismiss();
                // A null account means failure; on success a toast matching the login type is
                // shown, then the account is saved with an empty password.
                if (result != null) {
                    switch (loginType) {
                        case SINA_LOGIN:
                            SystemUtil.showToast(mContext, "登录成功");
                            break;
                        case QQ_LOGIN:
                            SystemUtil.showToast(mContext, "QQ账号登录成功");
                            break;
                    }
                    saveUserLoginInfo(result, "");
                    finish();
                } else {
                    SystemUtil.showToast(mContext, "登录失败,请稍后再试!");
                }
            }
        }.execute();
    }

    /**
     * 用户登陆
     */
    public void login() {
        // Fields are trimmed, so blank input is rejected with a toast and no request is sent; the
        // trimmed values are what is submitted.
        if (etUserName.getText().toString().trim().equals("")) {
            SystemUtil.showToast(mContext, "用户名不能为空");
        } else if (etPassword.getText().toString().trim().equals("")) {
            SystemUtil.showToast(mContext, "密码不能为空");
        } else {
            final String userName = etUserName.getText().toString().trim();
            final String password = etPassword.getText().toString().trim();
            // Reuses the dialog created in findView.
            mDialog.show();
            new AsyncTask<Void, Void, UserAccount>() {
                @Override
                protected UserAccount doInBackground(Void... arg0) {
                    double longitude = 0;
                    double latitude = 0;
                    if (BaseApplication.mapModel != null) {
                        longitude = BaseApplication.mapModel.getLongitude();
                        latitude = BaseApplication.mapModel.getLatitude();
                    }
                    // A null account from UserService is treated as wrong credentials.
                    UserAccount userAccount = UserService.userLoginByApp(userName, password, longitude + "", latitude + "",
                            SystemUtil.getIMEI(mContext));
                    return userAccount;
                }

                @Override
                protected void onPostExecute(UserAccount result) {
                    mDialog.dismiss();
                    if (result != null) {
                        // The password is kept nowhere: the saved account keeps the user logged in.
                        saveUserLoginInfo(result, "");
                    } else {
                        SystemUtil.showToast(mContext, "用户名或密码错误");
                    }
                }

            }.execute();
        }
    }

    /**
     * 保存用户
     *
     * @param result
     * @param password
     */
    private void saveUserLoginInfo(UserAccount result, String password) {
        // The account goes into BaseApplication, is written out, and is returned to the caller
        // under result code 100. Its user name and the given password are then saved in
        // preferences and in BaseApplication.settingSystem, and the page closes. setResult must
        // come before finish for the caller to receive it, and settingSystem must already be
        // non-null.
        BaseApplication.userAccount = new UserAccount(result, password);
        writeUserInfo(result);

        Intent intent = new Intent();
        intent.putExtra("userAccount", BaseApplication.userAccount);
        setResult(100, intent);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.userName = result.getUserName();
        loginInfo.password = password;
        setUserInfo(loginInfo);

        SettingSystem settingSystem = BaseApplication.settingSystem;
        settingSystem.setUserName(result.getUserName());
        settingSystem.setPassword(password);
        BaseApplication.settingSystem = settingSystem;
        setSettingSystem(settingSystem);
        finish();
    }

    /**
     * The title bar's back button closes the page, and its image button opens registration with
     * request code 200, which onActivityResult handles.
     */
    protected void loadTitleBar() {
        findTitleBar(R.id.view_titleber);
        titleBar.setImageButtonBG(R.drawable.common_register);
        titleBar.setTitleText(R.string.common_login);
        titleBar.setBackButtonClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setImageButtonOnclick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonLoginNewActivtiy.this, CommonRegisterActivity.class);
                startActivityForResult(intent, 200);
            }
        });
        setHeaderBackGroud(titleBar.getTitleView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the registration request is handled; when it reports isRegister true, the login
        // page closes too. The returned data must carry an extras bundle.
        if (requestCode == 200 && data != null) {
            boolean isRegister = data.getExtras().getBoolean("isRegister");
            if (isRegister) {
                finish();
            }
        }
    }

    /**
     * Reads the loginInfo preferences; a missing name or password comes back as an empty string,
     * never null.
     */
    public LoginInfo getUserInfo() {
        LoginInfo loginInfo = new LoginInfo();
        SharedPreferences preferences = getSharedPreferences("loginInfo",
                MODE_PRIVATE);
        loginInfo.userName = preferences.getString("username", "");
        loginInfo.password = preferences.getString("password", "");
        return loginInfo;
    }

    /**
     * commit writes synchronously, and its boolean result is not checked.
     */
    public void setUserInfo(LoginInfo loginInfo) {
        SharedPreferences preferences = getSharedPreferences("loginInfo",
                MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString("username", loginInfo.userName);
        editor.putString("password", loginInfo.password);
        editor.commit();
    }

    /**
     * Plain holder for the name and password kept in the loginInfo preferences.
     */
    class LoginInfo {
        String userName;
        String password;
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The button goes inactive when either trimmed field is empty and active only when
            // both hold text; the text colour is changed only on the active side.
            if (etUserName.getText().toString().trim().equals("")
                    || etPassword.getText().toString().trim().equals("")) {
                btnLogin.setBackgroundResource(R.drawable.load2_n);
            } else {
                btnLogin.setTextColor(Color.BLACK);
                btnLogin.setBackgroundResource(R.drawable.load2_h);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Receives the outcome of the Baidu authorization screen for whichever of Sina or QQ loginType
     * names.
     */
    private class AuthListener implements IBaiduListener {
        @Override
        public void onComplete() {
            SystemUtil.log(TAG, "onComplete()");
            // Stays null when loginType is neither Sina nor QQ.
            SessionManager.Session session = null;
            if (CommonLoginNewActivtiy.this.loginType == SINA_LOGIN) {
                session = SessionManager.getInstance(mContext).get(MediaType.SINAWEIBO.toString());
            } else if (CommonLoginNewActivtiy.this.loginType == QQ_LOGIN) {
                session = SessionManager.getInstance(mContext).get(MediaType.QZONE.toString());
            }
            SystemUtil.log(TAG, "authorized onComplete session = " + session);
            // Nothing happens beyond logging when there is no session or the session has expired.
            if (session != null && !session.equals("")) {
                // session未过期，已登录成功
                if (!session.isExpired()) {
                    try {
                        // The session's string form is parsed as JSON to get social_uid, which
                        // oauthLogin sends as the open id.
                        String uid = new JSONObject(session.toString()).getString("social_uid");
                        switch (CommonLoginNewActivtiy.this.loginType) {
                            case SINA_LOGIN:
                                oauthLogin(uid, SINA_LOGIN);
                                break;
                            case QQ_LOGIN:
                                oauthLogin(uid, QQ_LOGIN);
                                break;
                        }
                    } catch (JSONException e) {
                        // A session string that is not JSON or lacks social_uid ends here with a
                        // failure toast.
                        e.printStackTrace();
                        SystemUtil.showToast(mContext, "登录异常,请稍后再试!");
                        return;
                    }
                }
            }
            SystemUtil.log(TAG, "onComplete==" + session);
        }

        @Override
        public void onComplete(JSONObject data) {

        }

        @Override
        public void onComplete(JSONArray data) {
            SystemUtil.log(TAG, "JSONArray==" + data);
        }

        @Override
        public void onCancel() {
            // Cancelling is only logged; the page stays open for another attempt.
            SystemUtil.log(TAG, "authorized oncancel");
        }

        @Override
        public void onError(BaiduException ex) {
            // Errors are logged with the SDK error code and reported to the user with a toast.
            SystemUtil.log(TAG, "onError " + ex.getMessage() + "  errCode = "
                    + ex.getErrorCode());
            SystemUtil.showToast(mContext, "登录失败,请稍后再试!");
        }

    }
}

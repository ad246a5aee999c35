// Stand-in for the Baidu social SDK's SocialOAuthActivity: a sign-in page for the platform named by the "media_type" extra; the account entered becomes the session's social_uid, and the outcome goes to the listener set before it starts (the real SDK can't be had here).
package com.baidu.cloudsdk.social.oauth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.SessionManager;

public class SocialOAuthActivity extends Activity {
	private static final long SESSION_LIFE = 30L * 24 * 3600 * 1000;
	private static IBaiduListener listener;

	public static void setListener(IBaiduListener l) {
		listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String mediaType = getIntent().getStringExtra("media_type");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(mediaType + " 账号授权登录");
		final EditText account = new EditText(this);
		account.setHint("账号");
		Button ok = new Button(this);
		ok.setText("授权");
		Button cancel = new Button(this);
		cancel.setText("取消");
		layout.addView(title);
		layout.addView(account);
		layout.addView(ok);
		layout.addView(cancel);
		setContentView(layout);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String uid = account.getText().toString().trim();
				if (uid.length() == 0) {
					return;
				}
				SessionManager.getInstance(SocialOAuthActivity.this).save(mediaType, uid, SESSION_LIFE);
				finish();
				if (listener != null) {
					listener.onComplete();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		if (listener != null) {
			listener.onCancel();
		}
	}
}

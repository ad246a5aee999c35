/*
 * Presents a message form whose title comes from the "titleName" extra, checks the input and
 * submits it in the background through SoEasyEssenceService.addGuestbook. The send button runs
 * checkMessage, which calls sendMessage only when every check passes. sendMessage shows a loading
 * dialog, posts on a worker thread and reports the outcome in a toast. Views are looked up and the
 * button is wired only when the "titleName" extra is present.
 */
package com.evvitix.childmain.dynamic.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.dynamic.service.SoEasyEssenceService;
import com.evvitix.citytest.R;
import com.evvitix.common.view.LoadingDialog;

public class MessageBoardActivity extends BaseActivity {

	private Context mContext;

	private EditText etName, etPhone, etAddress, etQQ, etMessage;
	private Button btnSend;
	private String titleName;
	private LoadingDialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.message_board);
		mContext = MessageBoardActivity.this;
		
		Bundle extras = this.getIntent().getExtras();
		if(extras==null){
			this.finish();
		}else{
			if(extras.containsKey("titleName")){
				titleName = extras.getString("titleName");
				loadTitleBar();
				findView();
			}
		}
				
	}
	
	protected void loadTitleBar() {
		TextView title = (TextView)this.findViewById(R.id.title_bar_text);
		Button back = (Button)this.findViewById(R.id.title_bar_btn_back);
		ImageButton titleBtnShare = (ImageButton)findViewById(R.id.title_btn_share);
		if(this.titleName!=null){
			title.setText(this.titleName);
		}
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleBtnShare.setVisibility(View.GONE);
		this.setHeaderBackGroud(title);
	}
	
	private void findView(){
		etName = (EditText)this.findViewById(R.id.et_msgboard_name);
		etPhone = (EditText)this.findViewById(R.id.et_msgboard_phone);
		etAddress = (EditText)this.findViewById(R.id.et_msgboard_address);
		etQQ = (EditText)this.findViewById(R.id.et_msgboard_qq);
		etMessage = (EditText)this.findViewById(R.id.et_msgboard_message);
		btnSend = (Button)this.findViewById(R.id.btn_msgboard_send);		
		
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkMessage();
			}
		});
	}
	
	private void sendMessage(final String name, final String phone, final String address, final String qq, final String message){
		// The dialog is kept in a field so that onPostExecute can dismiss it once the request
		// returns.
		mDialog = new LoadingDialog(mContext, R.style.loading_dialog,"提交中");
		if (mDialog != null) {
			mDialog.show();
		}
		
		new AsyncTask<Void, Void, ErrorInfo>() {

			@Override
			protected ErrorInfo doInBackground(Void... params) {
				// uid stays 0 when BaseApplication.userAccount is null, so the request still goes
				// out, with uid 0.
				int uid = 0;
				if(BaseApplication.userAccount!=null){
					uid = BaseApplication.userAccount.getuId();
				}
				return SoEasyEssenceService.addGuestbook(uid, name, phone, address, "", message, qq);
			}
			
			@Override
			protected void onPostExecute(ErrorInfo result) {
				// The dialog is closed before any toast. On success the server's message is shown
				// and the form closes. On failure the form stays open for another try. A null
				// result gets a generic message.
				if(mDialog != null && mDialog.isShowing()){
					mDialog.hide();
					mDialog.dismiss();
				}
				if(result!=null){
					if(result.isTrue()){
						SystemUtil.showToast(mContext, result.getErrMessage());
						finish();
					}else{
						SystemUtil.showToast(mContext, result.getErrMessage());
					}
				}else{
					SystemUtil.showToast(mContext, "出现未知错误");
				}
			}
		}.execute();
	}
	
	private void checkMessage(){
		String name = etName.getText().toString();
		String phone = etPhone.getText().toString();
		String address = etAddress.getText().toString();
		String qq = etQQ.getText().toString();
		String message = etMessage.getText().toString();
		// Checks run in this order and stop at the first failure, each with its own toast: name,
		// empty phone, phone format per SystemUtil.isMobileNO, then message. Address and QQ may be
		// left empty.
		if(name.equals("")){
			SystemUtil.showToast(mContext, "请输入姓名");
		}else if(phone.equals("")){
			SystemUtil.showToast(mContext, "请输入手机号码");
		}else if(!SystemUtil.isMobileNO(phone)){
			SystemUtil.showToast(mContext, "请输入正确的手机号码");
		}else if(message.equals("")){
			SystemUtil.showToast(mContext, "请输入留言信息");
		}else{
			sendMessage(name, phone, address, qq, message);
		}
	}
}

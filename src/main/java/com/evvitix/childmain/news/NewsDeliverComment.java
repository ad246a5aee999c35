/*
 * Lets a signed-in user post a comment on one item and then closes. onCreate finishes at once
 * unless the extras hold both inforId and type; otherwise it binds the views and wires the title
 * bar. The send button checks that the text is not blank and that a user with a non-zero id is
 * present, posts a progress notification, starts the background post and finishes. Without such a
 * user it opens the login screen instead. The post's outcome is reported by toast and by a
 * broadcast carrying isTrue, after the notification is cancelled.
 */
package com.evvitix.childmain.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.news.service.NewsService;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

public class NewsDeliverComment extends BaseActivity
{

	private static final String TAG = "CommonDeliverComment";
	private CommonTitleBar commonTitleBar;
	private EditText etDeliverContent;
	private int inforId;

	Context mContext;

	ViewGroup group;
	private NotificationManager manager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_deliver_comment);

		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

		mContext = this;

		manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		Bundle bundle = getIntent().getExtras();

		if (bundle == null)
		{
			finish();
			return;
		}

		// Both keys must be present, though only inforId is read; missing either closes the screen
		// before any view is bound.
		if (!bundle.containsKey("inforId") || !bundle.containsKey("type"))
		{
			finish();
		} else
		{
			mContext = this;
			inforId = bundle.getInt("inforId");
			findView();
			init();

			Log.e(TAG, "inforId ==  " + inforId);

		}
	}

	private void init()
	{
		commonTitleBar.setTitleText("添加评论");

		setHeaderBackGroud(commonTitleBar.getTitleView());

		setListener();

	}

	private void setListener()
	{

		etDeliverContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		commonTitleBar.setwidget_Button(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		commonTitleBar.setImageButtonBG(R.drawable.deliver_btn);

		commonTitleBar.setImageButtonOnclick(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				if (etDeliverContent.getText().toString().trim().equals(""))
				{
					SystemUtil.showToast(mContext, mContext.getResources().getString(R.string.common_news_news_send_hint));

				} else
				{
					//每次执行之前 做下登陆判断
					Log.e(TAG, "BaseApplication.userAccount.getuId()  === "
							+ (BaseApplication.userAccount != null ? BaseApplication.userAccount.getuId() : 0));
					// A null account and a uId of 0 both count as signed out.
					if ( BaseApplication.userAccount != null && BaseApplication.userAccount.getuId() != 0 )
					{
						Notification notification = SystemUtil.setSendNotication(mContext, R.drawable.send_deliver, "发表评论", "发表中...");
						// Id 9500 must match the cancel call in onPostExecute; the comment list
						// screen uses the same id.
						manager.notify(9500, notification);
						sendComment();
					}
					else
					{
						try
						{
							String className = "com.evvitix.childmain.setting.CommonLoginNewActivtiy";
							Intent intent = new Intent(mContext, Class.forName(className));
							// Returning here keeps this screen open while the login screen runs;
							// if that class cannot be loaded, control falls through to finish().
							startActivityForResult(intent, 180);
							return;
						} catch (ClassNotFoundException e)
						{
							e.printStackTrace();
						}	
					}
					// Reached after a send starts, so the screen closes while the AsyncTask is
					// still running; the result surfaces only as a toast and a broadcast.
					finish();
				}
			}
		});

		tv_num.setText(140 + "");

		etDeliverContent.addTextChangedListener(new TextWatcher()
		{
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The counter shows the characters remaining: 130 typed gives 10, and 141 briefly
				// gives -1 before the trim below.
				int number = 140 - s.length();
				tv_num.setText("" + number);
				selectionStart = etDeliverContent.getSelectionStart();
				selectionEnd = etDeliverContent.getSelectionEnd();
				// Over 140, the one character ending at the cursor is removed and the text is set
				// again, so typing a 141st character undoes it. setText resets the cursor, so it
				// is moved back to the saved start.
				if (temp.length() > 140)
				{
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					etDeliverContent.setText(s);
					etDeliverContent.setSelection(tempSelection);
				}
			}
		});
	}

	private TextView tv_num;
	private final int num = 140;

	private void findView()
	{
		commonTitleBar = (CommonTitleBar) findViewById(R.id.view_titleber);
		etDeliverContent = (EditText) findViewById(R.id.etDeliverContent);
		tv_num = (TextView) findViewById(R.id.tv_num);
		group = (ViewGroup) findViewById(R.id.viewGroup);

	}

	protected String getAbsoluteImagePath(Uri uri)
	{
		String[] proj =
		{ MediaStore.Images.Media.DATA };
		// Resolves a content Uri to a file path by reading the DATA column of the first row; the
		// Uri must match at least one row.
		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

	private void sendComment()
	{
		new AsyncTask<Void, Void, ErrorInfo>()
		{

			@Override
			protected ErrorInfo doInBackground(Void... params)
			{
				// Runs on the worker thread and reads both the edit box and userAccount there; the
				// last two arguments are fixed at "0" and 0.
				return NewsService.addComment(inforId, BaseApplication.userAccount.getuId(), etDeliverContent.getText().toString().trim(), "0", 0);
			}

			@Override
			protected void onPostExecute(ErrorInfo result)
			{
				// The progress notification is cancelled whatever the outcome, including a null
				// result, which sends no broadcast.
				manager.cancel(9500);
				if (result != null)
				{
					if (result.isTrue())
					{
						Log.e(TAG, "成功发布");
						SystemUtil.showToast(mContext, "评论成功");
					}else
					{
						Log.e(TAG, "失败");
						SystemUtil.showToast(mContext, result.getErrMessage());
					}
					// Listeners for this action receive isTrue, so they hear of failures as well
					// as successes.
					Intent intent = new Intent();
					intent.setAction("com.evvitix.intent.action.deliver");
					intent.putExtra("isTrue",result.isTrue());
					sendBroadcast(intent);
					return;
				}
			}
		}.execute();

	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}

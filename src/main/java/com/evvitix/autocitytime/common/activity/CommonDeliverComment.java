/*
 * Lets a signed-in user write a comment of up to 140 characters on the item named by the "inforId"
 * and "type" extras, optionally attaching one camera or gallery image and inserting smileys from a
 * paged grid. onCreate checks the extras and then calls findView before init, because every later
 * step uses the views findView looks up. init wires the listeners and then builds the emotion
 * pages. The send button posts a progress notification and starts an AsyncTask that uploads the
 * trimmed text and the Base64 image bytes. When it ends, the task cancels that notification, shows
 * a toast and broadcasts success.
 */
package com.evvitix.autocitytime.common.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.biaoqing.BiaoQingData;
import com.evvitix.autocitytime.common.biaoqing.EmotionAdapter;
import com.evvitix.autocitytime.common.biaoqing.SmileyParser;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.service.CommentService;
import com.evvitix.autocitytime.common.util.Base64Coder;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;

/**
 * 发表评论
 * 
 */

public class CommonDeliverComment extends BaseActivity {

	/**
	 * Tag for the log lines written while an image is loaded, when the parser is missing and when
	 * a send ends.
	 */
	private static final String TAG = "CommonDeliverComment";

	Context mContext;

	/**
	 * Character limit, used both for the remaining-count label and for trimming in
	 * afterTextChanged.
	 */
	private final int num = 140;

	/* 输入文本框 */
	private EditText etDeliverContent;

	/* 剩余字数 */
	private TextView tv_num;

	/**
	 * Id of the commented item, from the extras; sent to CommentService together with the user id.
	 */
	private int inforId;

	private ImageButton imgBtnPhotograph;

	private ImageButton imgBtnlocalSelectImg;

	private ImageView ivDeliverImgage;

	private ImageView ivDeleteImg;

	/**
	 * Shared by the camera and gallery buttons; each click replaces it before starting its own
	 * request.
	 */
	private Intent intent;

	/* 拍照图片文件名 */
	private String filename;

	/* 拍照 */
	private static final int PHOTOGRAPH = 1;
	/* 本地图片浏览 */
	private static final int LOCAL_SELECT = 2;
	private ImageButton ibExpression;
	/** 每页表情数 */
	private static final int EMOTION_SIZE = 30;
	private NotificationManager manager;
	/**
	 * Compressed image bytes to upload; null means no image is attached. onActivityResult sets it,
	 * the delete dialog clears it and sendComment reads it.
	 */
	private byte[] upbyte;
	/**
	 * Downsampled preview bitmap; recycled in onDestroy if still live.
	 */
	private Bitmap upbitmap;
	/**
	 * Picks the upload call: "preferential" or "product" (exact match); any other value makes the
	 * task return null, so no result toast is shown.
	 */
	private String type;
	private RelativeLayout rlDelete;
	private CommonTitleBar commonTitleBar;
	private EmotionAdapter adapter;
	ViewPager viewPager;
	private ImageView imageView;
	/**
	 * One indicator dot per emotion page; its index matches the pager page index.
	 */
	private ImageView[] imageViews;
	private LinearLayout.LayoutParams layoutParams;
	ViewGroup layoutEmotions;
	ViewGroup group;
	private GuidePageAdapter guidAdapter;
	/**
	 * Grid pages served by GuidePageAdapter; filled in initEmotions.
	 */
	private ArrayList<View> pageViews;

	/**
	 * Turns an emotion index into smiley text and renders smiley spans in the input.
	 */
	private SmileyParser mParser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_deliver_comment);
		this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		mContext = this;
		manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bundle = getIntent().getExtras();
		// Without extras there is nothing to comment on, so the screen closes at once.
		if (bundle == null) {
			finish();
			return;
		}
		// Both keys are required; if either is missing the screen closes before any view is looked
		// up.
		if (bundle.containsKey("inforId") && bundle.containsKey("type")) {
			mContext = this;
			inforId = bundle.getInt("inforId");
			type = bundle.getString("type");
			findView();
			init();
		} else {
			finish();
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		commonTitleBar.setTitleText("添加评论");
		setHeaderBackGroud(commonTitleBar.getTitleView());
		setListener();
		initEmotions();
	}

	private void setListener() {
		etDeliverContent.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		commonTitleBar
				.setwidget_Button(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		commonTitleBar.setImageButtonBG(R.drawable.deliver_btn);
		commonTitleBar
				.setImageButtonOnclick(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Whitespace-only text counts as empty: a hint toast is shown and the
						// screen stays open.
						if (etDeliverContent.getText().toString().trim()
								.equals("")) {
							SystemUtil.showToast(mContext, mContext
									.getResources().getString(
											R.string.common_news_news_send_hint));
						} else {
							// A user counts as logged in only when the account exists and its uId
							// is not 0.
							if (BaseApplication.userAccount != null
									&& BaseApplication.userAccount.getuId() != 0) {
								Notification notification = SystemUtil
										.setSendNotication(
												mContext,
												R.drawable.send_deliver,
												"发表评论",
												"发表中...");
								// Id 9500 must match the cancel call in onPostExecute, or the
								// "sending" notification stays up.
								manager.notify(9500, notification);
								// This only starts the background upload. finish() below runs
								// before the server replies; the notification is cancelled once
								// the upload completes.
								sendComment();
							} else {
								// Opens the login screen by class name with request code 180. The
								// return skips the finish() below, so this screen stays open; if
								// the class is missing, control falls through to finish().
								try {
									String className = "com.evvitix.childmain.setting.CommonLoginNewActivtiy";
									Intent intent = new Intent(
											mContext,
											Class.forName(className));
									startActivityForResult(intent, 180);
									return;
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
							}
							finish();
						}
					}
				});

		// The counter starts at the full 140 before any text is typed.
		tv_num.setText(num + "");
		etDeliverContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the input hides the emotion panel so it does not sit over the keyboard.
				layoutEmotions.setVisibility(View.GONE);
			}
		});
		etDeliverContent.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining count, which can go negative for a moment: 145 characters shows -5
				// before the trim below runs.
				int number = num - s.length();

				tv_num.setText(number + "");

				selectionStart = etDeliverContent.getSelectionStart();
				selectionEnd = etDeliverContent.getSelectionEnd();
				// Over the limit: with the cursor at 0, everything past index 140 is cut;
				// otherwise the character just before the cursor, plus any selection, is removed.
				// The text is then reset and the cursor restored.
				if (temp.length() > num) {
					if (selectionStart <= 0) {
						s.delete(num, s.length());
						return;
					}
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					etDeliverContent.setText(s);
					etDeliverContent.setSelection(tempSelection);
				}
			}
		});

		imgBtnPhotograph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The camera writes the full-size photo to external storage under a time-based
				// name; onActivityResult rebuilds the same path from the filename field.
				intent = new Intent("android.media.action.IMAGE_CAPTURE");
				filename = "evvitix" + System.currentTimeMillis() + ".jpg";
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), filename)));
				startActivityForResult(intent, PHOTOGRAPH);
			}
		});

		imgBtnlocalSelectImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gallery pick limited to images; the chosen Uri comes back under LOCAL_SELECT.
				intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, LOCAL_SELECT);
			}
		});

		/**
		 * 删除图片
		 */
		ivDeleteImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog appears only while an image is attached; confirming nulls
				// upbyte, so no image is uploaded, and hides the preview.
				if (upbyte != null) {
					new AlertDialog.Builder(CommonDeliverComment.this)
							.setIcon(R.drawable.alert_dialog_icon)
							.setTitle("警告")
							.setMessage("确认删除此图片？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											upbyte = null;
											rlDelete.setVisibility(View.GONE);
										}

									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				}

			}
		});
		// The pager is bound here while pageViews is still empty; initEmotions, which runs after
		// setListener, fills the list and notifies the adapter.
		viewPager = (ViewPager) findViewById(R.id.guidePages);

		// 初始化引导页视图列表
		pageViews = new ArrayList<View>();
		guidAdapter = new GuidePageAdapter();
		viewPager.setAdapter(guidAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Created here because initEmotions' click handlers read it, so setListener must run
		// first.
		mParser = SmileyParser.getInstance(mContext);
		/**
		 * 跳转到表情
		 */
		ibExpression.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Showing the panel hides the keyboard; hiding the panel toggles the keyboard
				// back.
				if (layoutEmotions.getVisibility() == View.GONE) {
					layoutEmotions.setVisibility(View.VISIBLE);
					SystemUtil.hideIme(CommonDeliverComment.this);
				} else {
					layoutEmotions.setVisibility(View.GONE);
					SystemUtil.toggleIme(CommonDeliverComment.this);
				}

			}
		});
	}
	/**
	 * 表情
	 */
	private void initEmotions() {
		LayoutInflater inflater = getLayoutInflater();
		int width = SystemUtil.dip2px(mContext, 5);
		int height = SystemUtil.dip2px(mContext, 5);
		int padding = SystemUtil.dip2px(mContext, 7);

		// 加载各页表情图品
		int size = BiaoQingData.size() / EMOTION_SIZE + 1;
		// Page count is size/30 + 1. For example, 95 emotions gives 95/30 = 3, plus 1, so 4 pages.
		imageViews = new ImageView[size];
		// Clearing first keeps a repeated call from duplicating pages and dots.
		pageViews.clear();
		group.removeAllViews();
		for (int i = 0; i < size; i++) {
			View view = inflater.inflate(R.layout.common_emotion, null);
			GridView gvEmotions = (GridView) view.findViewById(R.id.gvEmotions);
			pageViews.add(gvEmotions);
			adapter = new EmotionAdapter(mContext, EMOTION_SIZE, i);
			gvEmotions.setAdapter(adapter);
			// Turns a grid position into a global emotion index: page 2, position 5 gives 2*30+5 =
			// 65.
			final int offSet = i * EMOTION_SIZE;
			gvEmotions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					String content = etDeliverContent.getText().toString();

					if (mParser == null) {
						Log.i(TAG, "mParser is null ");
					}
					// 将表情文本追加到内容末尾
					String str;
					// The smiley is always appended at the end, not at the cursor. The whole text
					// is re-parsed into spans, and the cursor then moves to the end.
					str = mParser.getSmileyText(position + offSet);
					etDeliverContent.setText(mParser.addSmileySpans(content
							+ str));
					etDeliverContent.setSelection(etDeliverContent.getText()
							.toString().length());
				}
			});
			// 加入到imageview集合用来设置滑动图标
			imageView = new ImageView(mContext);
			// Each dot is 5dp square with 7dp side margins; only page 0 starts in the focused
			// style.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			layoutParams.setMargins(padding, 0, padding, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator);
			}
			group.addView(imageViews[i]);
		}
		// Makes the pager read the new getCount and build the pages.
		guidAdapter.notifyDataSetChanged();
	}

	private void findView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.view_titleber);
		etDeliverContent = (EditText) findViewById(R.id.etDeliverContent);
		tv_num = (TextView) findViewById(R.id.tv_num);
		imgBtnPhotograph = (ImageButton) findViewById(R.id.imgBtnPhotograph);
		ivDeliverImgage = (ImageView) findViewById(R.id.ivDeliverImgage);
		imgBtnlocalSelectImg = (ImageButton) findViewById(R.id.imgBtnlocalSelectImg);
		ivDeleteImg = (ImageView) findViewById(R.id.iv_deleteImg);
		rlDelete = (RelativeLayout) findViewById(R.id.rl_delete);
		ibExpression = (ImageButton) findViewById(R.id.ibExpression);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		layoutEmotions = (ViewGroup) findViewById(R.id.layout_emotions);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A cancelled camera leaves no file, decode returns null and
		// nothing changes.
		switch (requestCode) {
		case PHOTOGRAPH:
			String path = Environment.getExternalStorageDirectory().getPath();
			Log.e(TAG, "图片路径=====" + path);
			BitmapFactory.Options photoOptions = new BitmapFactory.Options();
			// A sample size of 4 decodes at a quarter of the width and height; a 3264x2448 photo
			// becomes 816x612.
			photoOptions.inSampleSize = 4;
			upbitmap = BitmapFactory.decodeFile(path + "/" + filename, photoOptions);
			if (upbitmap != null) {
				// These bytes, not the bitmap, are what sendComment uploads.
				upbyte = SystemUtil.Bitmap2Bytes(upbitmap, 800);
				ivDeliverImgage.setImageBitmap(upbitmap);
				rlDelete.setVisibility(View.VISIBLE);
			}
			break;

		case LOCAL_SELECT:
			// data is null when the gallery pick is cancelled.
			if (data != null) {
				Uri originalUri = data.getData();

				String filePath = SystemUtil.getIntentDataFilePath(
						CommonDeliverComment.this, originalUri);
				BitmapFactory.Options pickOptions = new BitmapFactory.Options();
				pickOptions.inSampleSize = 4;
				upbitmap = BitmapFactory.decodeFile(filePath, pickOptions);

				ivDeliverImgage.setImageBitmap(upbitmap);
				if (upbitmap != null) {
					upbyte = SystemUtil.Bitmap2Bytes(upbitmap, 800);
					ivDeliverImgage.setImageBitmap(upbitmap);
					rlDelete.setVisibility(View.VISIBLE);

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resolves a media Uri to a file path by reading the DATA column of the first row that
	 * managedQuery returns.
	 */
	protected String getAbsoluteImagePath(Uri uri) {

		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);

	}

	/**
	 * 发表评论
	 */
	private void sendComment() {
		new AsyncTask<Void, Void, ErrorInfo>() {
			@Override
			protected ErrorInfo doInBackground(Void... params) {
				// An empty string is sent when no image is attached.
				String file = "";
				if (upbyte != null) {
					file = new String(Base64Coder.encodeLines(upbyte));

				}
				ErrorInfo err = null;
				// The type string decides the service call; err stays null for an unknown type.
				if (type.equals("preferential")) {
					err = CommentService.addNewPreferentialDianPing(inforId,
							BaseApplication.userAccount.getuId(), etDeliverContent
									.getText().toString().trim(), file);
				} else if (type.equals("product")) {
					err = CommentService.addNewProdectDianPing(inforId,
							BaseApplication.userAccount.getuId(), etDeliverContent
									.getText().toString().trim(), file);
				}
				return err;
			}

			@Override
			protected void onPostExecute(ErrorInfo result) {
				// Cancelled whatever the outcome. A null result shows no toast at all.
				manager.cancel(9500);
				if (result != null) {
					if (result.isTrue()) {
						Log.e(TAG, "成功发布");
						SystemUtil.showToast(mContext, "评论成功");
						// 通知评论列表重新加载
						Intent intent = new Intent("com.evvitix.intent.action.deliver");
						// Receivers of this action can reload the comment list; isTrue marks a
						// successful post.
						intent.putExtra("isTrue", true);
						sendBroadcast(intent);
					} else {
						Log.e(TAG, "失败");
						SystemUtil.showToast(mContext, result.getErrMessage());
					}
				}
			}

		}.execute();
	}

	@Override
	protected void onDestroy() {

		if (upbyte != null) {
			upbyte.clone();
		}
		// The isRecycled check keeps recycle from running twice on the same preview.
		if (upbitmap != null && !upbitmap.isRecycled()) {
			upbitmap.recycle();
		}

		super.onDestroy();
	}
	/**
	 * ViewPager改变监听
	 * 
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Marks the selected page's dot focused and resets every other dot to the plain style.
		 */
		@Override
		public void onPageSelected(int arg0) {
			// 循环设置当前页的标记图
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (arg0 != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}

		}
	}

	class GuidePageAdapter extends PagerAdapter {
		// 获取当前窗体界面数
		@Override
		public int getCount() {
			// One page per grid built in initEmotions.
			return pageViews.size();
		}

		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return arg0 == arg1;

		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		// 销毁position位置的界面
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			// The view is added to the pager and also returned as the key for isViewFromObject.
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returns no state, so the pager restores nothing after recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}
}

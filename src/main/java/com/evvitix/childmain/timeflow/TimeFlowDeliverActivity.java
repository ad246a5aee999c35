/*
 * Lets the user publish a time-flow post, or write a comment or a reply, from one screen chosen by
 * the integer "status" in the launching intent: 10 and 11 publish, 12 replies, 13 comments.
 * onCreate reads the extras, then findView, setListener, loadDeliverImage and initEmotions run in
 * that order, since each later step uses views or lists set up by the earlier ones. A photo from
 * the caller, the camera or the gallery is rotated, shown, and kept as both a Bitmap and a byte
 * array for upload. Confirming passes the text, photo bytes and optional location to sendComment,
 * whose background task calls TimeFlowService and reports the result by toast and broadcast.
 */
package com.evvitix.childmain.timeflow;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.biaoqing.BiaoQingData;
import com.evvitix.autocitytime.common.biaoqing.EmotionAdapter;
import com.evvitix.autocitytime.common.biaoqing.SmileyParser;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.MapModel;
import com.evvitix.autocitytime.common.util.Base64Coder;
import com.evvitix.autocitytime.common.util.FileUtil;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.timeflow.mode.ShareTagBean;
import com.evvitix.childmain.timeflow.service.TimeFlowService;
import com.evvitix.citytest.R;
import com.evvitix.common.view.FixGridLayout;
import com.evvitix.common.view.SlipSwitchView;
import com.evvitix.header.view.CommonTitleBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 时光流--发布Activity
 */

public class TimeFlowDeliverActivity extends BaseActivity {
	private static final String TAG = "TimeFlowDeliverActivity";
	private EditText etDeliverContent;// 评论内容
	private SlipSwitchView slipswitch_MSL;// 地址开关
	private ImageButton imgBtnPhotograph;// 拍照按钮
	private ImageView ivDeliverImgage;// 照片
	private ImageButton imgBtnlocalSelectImg;// 本地选择图片
	private CommonTitleBar commonTitleBar;// 自定义标题栏
	private ViewPager viewPager;// 存取多个页面的 ViewPager
	private ArrayList<View> pageViews;// 页面的View的集合
	private GuidePageAdapter guidAdapter;// 页面适配器
	/**
	 * Page indicator dots, one per emotion page, rebuilt by initEmotions and restyled by
	 * GuidePageChangeListener.
	 */
	private ImageView[] imageViews;// 游标
	private ImageView imageView;
	private ViewGroup group;// 游标图标
	/**
	 * Rotated photo on display; recycled and replaced whenever a new photo arrives and in
	 * onDestroy.
	 */
	private Bitmap upbitmap;// 接收传来的图片
	/**
	 * Encoded bytes of upbitmap; sendComment sends these, Base64-encoded, when publishing.
	 */
	private byte[] upbyte;// 上传的图片数据流
	private RelativeLayout rl_DeliverImgageParent;// 缩略图父窗体
	/**
	 * Photo path from the intent, or the camera output path set by createImageFile before the
	 * camera starts.
	 */
	private String fileUrl;// 图片路径
	private NotificationManager manager;
	private FixGridLayout fixGridLayout;// 标签
	private LinearLayout.LayoutParams layoutParams;
	private ImageView ivTempLocationImg;// 定位图标
	private TextView tvCurrentPosition;// 当前位置
	private BaseApplication baseApplication;
	private MapModel mapModel;// 地址对象
	private ViewGroup layoutEmotions;// 表情View
	private static final int EMOTION_SIZE = 30;// 每页GridView 的表情数量
	private static final int PHOTOGRAPH = 1;// 拍照
	private static final int LOCAL_SELECT = 2;// 本地照片选择
	private SmileyParser mParser;// 表情转换类
	private EmotionAdapter adapter;// 表情Adapter
	private ImageButton ibExpression;// 表情按钮
	private Context mContext;
	/**
	 * Screen mode from the intent: 10 or 11 publish a post, 12 replies to a comment, 13 comments;
	 * 0 when absent.
	 */
	private int status;
	/**
	 * Target id sent to addComment along with comment_id for modes 12 and 13.
	 */
	private int id;
	private int comment_id;
	/**
	 * Name placed after "@" in the reply prefix when status is 12.
	 */
	private String replyUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_flow_deliver);
		mContext = this;
		// 修改Activity切换动画
		overridePendingTransition(R.anim.pw_deliver_in, R.anim.pw_deliver_out);
		baseApplication = (BaseApplication) getApplicationContext();
		// Bundle.getInt returns 0 and getString null for missing keys, so the fields below end up
		// 0 or null for any key the caller left out.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The fields are filled only when at least one listed key is present; otherwise status
			// stays 0 and the screen behaves as neither publish, reply nor comment.
			if (bundle.containsKey("url") || bundle.containsKey("filename")
					|| bundle.containsKey("status") || bundle.containsKey("id")
					|| bundle.containsKey("comment_id") || bundle.containsKey("replyUserName")) {
				fileUrl = bundle.getString("url");
				status = bundle.getInt("status");
				id = bundle.getInt("id");
				comment_id = bundle.getInt("comment_id");
				replyUserName = bundle.getString("replyUserName");
			}
		}
		// Order matters: setListener creates pageViews and guidAdapter, which initEmotions uses,
		// and loadDeliverImage needs the views found here.
		findView();
		setListener();
		loadDeliverImage();
		initEmotions();
	}

	/**
	 * 方法描述：显示传来的图片
	 * 
	 */
	private void loadDeliverImage() {
		//回复和评论时隐藏控件
		if(status==12||status==13){
			hideDeliverLable();
		}
		// Shows the caller's photo only when both a path and a non-zero status are given; status
		// 12 or 13 fall through the switch and show nothing.
		if (fileUrl != null && !fileUrl.equals("") && status != 0) {
			switch (status) {
			case 10:// 获取图片旋转角度
				if (fileUrl != null && !fileUrl.equals("")) {
					// The image is decoded by SystemUtil.fitSizeImg and rotated by the angle read
					// from the file, so a photo stored sideways displays upright.
					int angle = SystemUtil.readPictureDegree(fileUrl);
					Bitmap bitmap = SystemUtil.fitSizeImg(fileUrl);
					Matrix m = new Matrix();
					m.setRotate(angle);
					if (bitmap != null) {
						// The final true asks createBitmap to filter while rotating; with angle 0
						// the copy has the same size as the source.
						upbitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), m, true);
					}
					if (upbitmap != null) {
						ivDeliverImgage.setImageBitmap(upbitmap);
						upbyte = SystemUtil.Bitmap2Bytes(upbitmap, 800);
						rl_DeliverImgageParent.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 11:// 获取图片旋转角度
				int angle = SystemUtil.readPictureDegree(fileUrl);
				Bitmap bitmap = SystemUtil.fitSizeImg(fileUrl);
				Matrix m = new Matrix();
				m.setRotate(angle);
				if (bitmap != null) {
					upbitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, true);
				}
				if (upbitmap != null) {
					ivDeliverImgage.setImageBitmap(upbitmap);
					upbyte = SystemUtil.Bitmap2Bytes(upbitmap, 800);
					rl_DeliverImgageParent.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	/**
	 * 方法描述：初始化控件对象
	 * 
	 */
	private void findView() {
		ibExpression = (ImageButton) findViewById(R.id.ibExpression);
		etDeliverContent = (EditText) findViewById(R.id.etDeliverContent);
		slipswitch_MSL = (SlipSwitchView) findViewById(R.id.system__myslipswitch);
		imgBtnPhotograph = (ImageButton) findViewById(R.id.imgBtnPhotograph);
		ivDeliverImgage = (ImageView) findViewById(R.id.ivDeliverImgage);
		imgBtnlocalSelectImg = (ImageButton) findViewById(R.id.imgBtnlocalSelectImg);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.view_titleber);
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		rl_DeliverImgageParent = (RelativeLayout) findViewById(R.id.rl_DeliverImgageParent);
		layoutEmotions = (ViewGroup) findViewById(R.id.layout_emotions);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		fixGridLayout = (FixGridLayout) findViewById(R.id.layoutLabel);
		ivTempLocationImg = (ImageView) findViewById(R.id.temp_LocationImg);
		tvCurrentPosition = (TextView) findViewById(R.id.tv_current_position);
	}

	/**
	 * Besides listeners, this also creates pageViews and the pager adapter, starts the tag
	 * download, and sets the title from status.
	 */
	private void setListener() {
		manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		loadTags();
		slipswitch_MSL.setImageResource(R.drawable.deliver_map_bg_on,
				R.drawable.deliver_map_bg_on, R.drawable.deliver_btn_slip);
		ivTempLocationImg.setImageResource(R.drawable.position_activation);
		tvCurrentPosition.setSelected(true);
		mapModel = baseApplication.getMapModel();
		// Location starts switched on, and tvCurrentPosition's selected state mirrors the switch;
		// sendComment reads that state to decide whether to send coordinates.
		slipswitch_MSL.setSwitchState(true);
		// With no map model the position text keeps whatever the layout gives it.
		if (mapModel != null) {
			if (mapModel.getAddress() != null && !mapModel.getAddress().equals("")) {
				tvCurrentPosition.setText(mapModel.getAddress());
			} else {
				tvCurrentPosition.setText("获取当前位置失败");
			}
		}
		slipswitch_MSL.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					slipswitch_MSL.setImageResource(
							R.drawable.deliver_map_bg_on,
							R.drawable.deliver_map_bg_on,
							R.drawable.deliver_btn_slip);
					ivTempLocationImg
							.setImageResource(R.drawable.position_activation);
					tvCurrentPosition.setSelected(true);
				} else {
					slipswitch_MSL.setImageResource(
							R.drawable.deliver_map_bg_off,
							R.drawable.deliver_map_bg_off,
							R.drawable.deliver_btn_slip);
					ivTempLocationImg
							.setImageResource(R.drawable.position_no_activation);
					tvCurrentPosition.setSelected(false);
				}

			}
		});
		commonTitleBar.setwidget_Button(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonTitleBar
				.setWidgetButtonBG(R.drawable.btn_deliver_cancel_selected);
		if(status==12){
			commonTitleBar.setTitleText("回复评论");
		}else if(status==13){
			commonTitleBar.setTitleText("发表评论");
		}else{
			commonTitleBar.setTitleText("发布时光流");
		}
		
		setHeaderBackGroud(commonTitleBar.getTitleView());
		commonTitleBar.setImageButtonBG(R.drawable.btn_deliver_confirm_selected);
		commonTitleBar.setImageButtonOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Publishing (status 10 or 11) is allowed with empty text, for example a photo
				// alone; replies and comments need non-blank text or a hint toast is shown
				// instead.
				if (status == 10 || status == 11
						|| !etDeliverContent.getText().toString().trim().equals("")) {
					if (BaseApplication.userAccount == null
							|| BaseApplication.userAccount.getuId() == 0) {
						// 未登录时跳转登录页，不关闭当前页
						try {
							// The login screen is resolved by class name and started with request
							// code 180; returning here keeps this screen open so the draft
							// survives.
							Intent loginIntent = new Intent(mContext,Class
									.forName("com.evvitix.childmain.setting.CommonLoginNewActivtiy"));
							startActivityForResult(loginIntent, 180);
							return;
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						Notification notification = SystemUtil
								.setSendNotication(
										mContext,
										R.drawable.send_deliver, "发表评论", "发表中...");
						// 9500 is the id that sendComment's onPostExecute cancels when the upload
						// ends.
						manager.notify(9500, notification);
						// sendComment only starts a background task and returns, so the
						// notification is cancelled in onPostExecute once the upload ends. The result
						// is reported by toast and broadcast there.
						sendComment();
					}
					// The screen closes right after the upload task starts; the task keeps working
					// with the values it captures.
					finish();
				} else {
					SystemUtil.showToast(
							TimeFlowDeliverActivity.this.mContext,
							TimeFlowDeliverActivity.this.mContext
									.getResources().getString(
											R.string.common_news_news_send_hint));
				}
			}
		});

		etDeliverContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 隐藏表情选择框
				layoutEmotions.setVisibility(View.GONE);
			}
		});

		// 拍照按钮
		imgBtnPhotograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				takePhoto();
			}
		});

		// 本地选择图片
		imgBtnlocalSelectImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gallery results come back to onActivityResult under LOCAL_SELECT.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, LOCAL_SELECT);
			}
		});

		// 加载表情窗口
		pageViews = new ArrayList<View>();
		guidAdapter = new GuidePageAdapter();
		viewPager.setAdapter(guidAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Shared parser used to turn emotion codes in the text into images.
		mParser = SmileyParser.getInstance(mContext);

		ibExpression.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Showing the emotion panel hides the soft keyboard and swaps the button icon;
				// hiding it toggles the keyboard back.
				if (layoutEmotions.getVisibility() == View.GONE) {
					layoutEmotions.setVisibility(View.VISIBLE);
					ibExpression.setImageDrawable(getResources().getDrawable(
							R.drawable.shiguang_biaoqing_2));
					SystemUtil.hideIme(TimeFlowDeliverActivity.this);
				} else {
					layoutEmotions.setVisibility(View.GONE);
					ibExpression.setImageDrawable(getResources().getDrawable(
							R.drawable.shiguang_biaoqing));
					SystemUtil.toggleIme(TimeFlowDeliverActivity.this);

				}
			}
		});

	}

	/**
	 * 方法描述：调用相机拍照
	 */
	private void takePhoto() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// EXTRA_OUTPUT makes the camera write the full image to this file, whose path
			// createImageFile has already stored in fileUrl for onActivityResult to read; if the
			// file cannot be made, no camera is launched.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, PHOTOGRAPH);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// The name is "citytime_" plus a second-resolution timestamp and ".jpg", written in the
		// album folder from FileUtil.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = dateFormat.format(new Date());
        String imageFileName = "citytime_" + timeStamp+".jpg";
        File image = new File(FileUtil.getAlbumDir(),imageFileName);
        fileUrl = image.getAbsolutePath();
        return image;
	}

	/**
	 * 方法描述：加载标签
	 * 
	 */
	private void loadTags() {
		// Tags are fetched off the main thread; on a failure the list stays null and no tag
		// buttons are added.
		new AsyncTask<Void, Void, List<ShareTagBean>>() {

			@Override
			protected List<ShareTagBean> doInBackground(Void... arg0) {
				List<ShareTagBean> shareTagBeans = null;
				try {
					shareTagBeans = TimeFlowService.getTags();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return shareTagBeans;
			}

			@Override
			protected void onPostExecute(List<ShareTagBean> result) {
				if (result != null && result.size() != 0) {
					for (int i = 0; i < result.size(); i++) {
						Button button = new Button(TimeFlowDeliverActivity.this.mContext);
						button.setText(result.get(i).getName());
						button.setTextSize(12f);
						// The tag id is stored on the button, while its text is what goes into the
						// post.
						button.setTag(result.get(i).getId());
						button.setTextColor(Color.BLACK);
						button.setBackgroundResource(R.drawable.btn_deliver_label_selected);
						button.setSelected(false);
						button.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Button button = ((Button) v);
								String labelStr=button.getText().toString();
								int index=etDeliverContent.getSelectionStart();
								Editable edit=etDeliverContent.getEditableText();
								if (!button.isSelected()) {
									// 添加标签
									button.setBackgroundResource(R.drawable.label_h);
									button.setTextColor(Color.WHITE);
									// Inserts "#name#" at the cursor when it lies inside the text,
									// else appends; with text "hi" and cursor at 2, index equals
									// length so the tag goes at the end.
									if(index>=0&&index<edit.length())
										edit.insert(index, "#"+labelStr+"#");
									else
										edit.append("#"+labelStr+"#");
									button.setSelected(true);
								} else {
									// 取消标签
									button.setBackgroundResource(R.drawable.label_n);
									button.setTextColor(Color.BLACK);
									button.setSelected(false);
								}
							}
						});
						fixGridLayout.addView(button);
					}
				}
			}

		}.execute();
	}

	/**
	 * 初始化表情
	 * 
	 */
	private void initEmotions() {
		LayoutInflater inflater = getLayoutInflater(); // LayoutInflater是将XML
														// layout转换为相应的View或者layout
		int itemSize = SystemUtil.dip2px(mContext, 5);
		int padding = SystemUtil.dip2px(mContext, 7);
		// Integer division plus one page: 45 emotions give 45 / 30 + 1 = 2 pages.
		int numPages = BiaoQingData.size() / EMOTION_SIZE + 1;
		imageViews = new ImageView[numPages];
		// Clearing first lets this rebuild pages and dots without duplicates if it runs again.
		pageViews.clear();
		group.removeAllViews();
		for (int i = 0; i < numPages; ++i) {
			View baseView = inflater.inflate(R.layout.common_emotion, null);
			GridView gridView = (GridView) baseView
					.findViewById(R.id.gvEmotions);
			pageViews.add(gridView);
			adapter = new EmotionAdapter(mContext, EMOTION_SIZE, i);
			gridView.setAdapter(adapter);
			// Converts a grid position to a global emotion index: position 4 on page 1 is 30 + 4 =
			// 34.
			final int offSet = i * EMOTION_SIZE;
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					String oldContent = etDeliverContent.getText().toString();
					// The code text is appended at the end of the whole content, not at the
					// cursor; the full text is re-parsed into image spans and the cursor moved to
					// the end.
					String selected = mParser.getSmileyText(offSet + position);
					etDeliverContent.setText(mParser.addSmileySpans(oldContent + selected));
					etDeliverContent.setSelection(etDeliverContent.getText().toString().length());
				}
			});

			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
			layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			layoutParams.setMargins(padding, 0, padding, 0);

			imageViews[i] = imageView;
			// The first page starts selected, so only its dot gets the focused drawable.
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.page_indicator);
			}
			group.addView(imageViews[i]);
		}

		// Tells the pager that pageViews now holds the pages so it can create them.
		guidAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTOGRAPH:// 拍照
			// A camera result is processed only on RESULT_OK; the photo is read back from fileUrl
			// because the camera wrote it there.
			if (resultCode == RESULT_OK) {
				if (upbyte != null) {
					upbyte.clone();
					upbyte = null;
				}
				// The ImageView is cleared before the old bitmap is recycled so it never draws a
				// recycled bitmap.
				if (upbitmap != null && !upbitmap.isRecycled()) {
					ivDeliverImgage.setImageBitmap(null);
					upbitmap.recycle();
					upbitmap = null;
				}
				int angle = SystemUtil.readPictureDegree(fileUrl);
				Bitmap bitmap = SystemUtil.fitSizeImg(fileUrl);
				Matrix m = new Matrix();
				m.setRotate(angle);
				if (bitmap != null) {
					upbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), m, true);
				}
				if (upbitmap != null) {
					upbyte = SystemUtil.Bitmap2Bytes(upbitmap, 800);
					ivDeliverImgage.setImageBitmap(upbitmap);
					rl_DeliverImgageParent.setVisibility(View.VISIBLE);
				}
			}
			break;
		case LOCAL_SELECT:// 选择图片
			// A gallery pick is accepted when data is present; the content URI is turned into a
			// file path so the same rotate-and-decode steps can read it.
			if (data != null) {
				if (upbyte != null) {
					upbyte.clone();
					upbyte = null;
				}
				if (upbitmap != null && !upbitmap.isRecycled()) {
					ivDeliverImgage.setImageBitmap(null);
					upbitmap.recycle();
					upbitmap = null;
				}
				Uri originalUri = data.getData();
				String filePath = SystemUtil.getIntentDataFilePath(this,
						originalUri);
				int angle = SystemUtil.readPictureDegree(filePath);
				Bitmap bitmap = SystemUtil.fitSizeImg(filePath);
				Matrix m = new Matrix();
				m.setRotate(angle);
				if (bitmap != null) {
					upbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), m, true);
				}
				if (upbitmap != null) {
					upbyte = SystemUtil.Bitmap2Bytes(upbitmap, 800);
					ivDeliverImgage.setImageBitmap(upbitmap);
					rl_DeliverImgageParent.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	/**
	 * Serves the emotion grid views in pageViews as pager pages, by position.
	 */
	class GuidePageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so a page matches its key by identity.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * No pager state is kept across recreation; the pages are rebuilt by initEmotions.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Marks the selected page's dot as focused and resets every other dot to the plain
			// indicator.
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

	/**
	 * 方法描述：隐藏定位、标签、同步、拍照、相册
	 * 
	 */
	private void hideDeliverLable() {
		// Used in reply and comment modes, where only text and emotions apply: the location row,
		// tag area, sync row and both photo buttons are hidden.
		RelativeLayout rl_TimeFlowLocation = (RelativeLayout) findViewById(R.id.rl_TimeFlowLocation);
		LinearLayout linnear_Biaoqian = (LinearLayout) findViewById(R.id.linnear_Biaoqian);
		LinearLayout linearSynchro = (LinearLayout) findViewById(R.id.linearSynchro);
		rl_TimeFlowLocation.setVisibility(View.GONE);
		linnear_Biaoqian.setVisibility(View.GONE);
		linearSynchro.setVisibility(View.GONE);
		imgBtnlocalSelectImg.setVisibility(View.GONE);
		imgBtnPhotograph.setVisibility(View.GONE);
	}

	/**
	 * 发表评论或分享
	 */
	private void sendComment() {
		// upbyte is read into a local before the task starts because finish() follows at once and
		// onDestroy then sets the field to null.
		final byte[] sendByte = upbyte;
		new AsyncTask<Void, Void, ErrorInfo>() {

			@Override
			protected ErrorInfo doInBackground(Void... arg0) {
				ErrorInfo err = null;
				// uid stays 0 when no account is set.
				int uid = 0;
				if (BaseApplication.userAccount != null) {
					uid = BaseApplication.userAccount.getuId();
				}
				// Publish modes send the photo as Base64 text, or an empty string with no photo.
				if (status == 10 || status == 11) {
					String file = "";
					if (sendByte != null) {
						file = new String(Base64Coder.encodeLines(sendByte));
					}
					String x = "0";
					String y = "0";
					// Coordinates stay "0" unless the location switch was on (the selected state)
					// and a map model exists.
					if (tvCurrentPosition.isSelected() && mapModel != null) {
						x = String.valueOf(mapModel.getLongitude());
						y = String.valueOf(mapModel.getLatitude());
					}
					try {
						err = TimeFlowService.addShare(uid,
								etDeliverContent.getText().toString()
										.trim(), file, x, y, 0,
								mapModel != null ? mapModel.getAddress() : "");
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Example: replying to "abc" with "ok" sends "回复@abc:  ok".
					String DeliverContent = etDeliverContent.getText().toString().trim();
					if(status==12){
						DeliverContent = "回复@"+replyUserName+":  "+DeliverContent;
					}
					try {

						// Modes 12 and 13 both reach addComment; only the text differs.
						err = TimeFlowService.addComment(uid, id, comment_id,DeliverContent);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return err;
			}

			@Override
			protected void onPostExecute(ErrorInfo result) {
				manager.cancel(9500);
				// A null result, from an exception in the background step, gives no toast and no
				// broadcast.
				if (result != null) {
					if (result.isTrue()) {
						if (status == 10 || status == 11) {
							SystemUtil.showToast(
									TimeFlowDeliverActivity.this.mContext, "发表成功");
						} else {
							SystemUtil.showToast(
									TimeFlowDeliverActivity.this.mContext, "评论成功");
						}

					} else {
						SystemUtil.showToast(
								TimeFlowDeliverActivity.this.mContext,
								result.getErrMessage());
					}
					Intent intent = new Intent();
					// Listeners for this action get "isTrue" with the server's success flag, sent
					// on success and failure alike.
					intent.setAction("com.evvitix.intent.action.deliver");
					intent.putExtra("isTrue", result.isTrue());
					sendBroadcast(intent);
				}
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		if (upbyte != null) {
			upbyte.clone();
			upbyte = null;
		}
		// Frees the photo's pixel memory when the screen closes.
		if (upbitmap != null) {
			upbitmap.recycle();
			upbitmap = null;
		}
		super.onDestroy();
	}
}

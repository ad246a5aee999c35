/*
 * Lets the user pick a license image through the system content chooser and shows it in an
 * ImageView, next to a spinner of store types. onCreate sets the layout, then findView binds the
 * widgets and calls init, which sets up the title bar, the button listener and the spinner
 * adapter, so the views are bound before init uses them. The chosen image comes back through
 * onActivityResult, which resolves its file path and keeps one decoded bitmap per path in a map of
 * soft references, so picking the same file again can reuse the earlier bitmap.
 */
package com.evvitix.childmain.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.setting.adapter.StoreTypeSpinnerAdapter;
import com.evvitix.citytest.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SettingSellerActivity extends BaseActivity {
	private static final String TAG = "SettingSellerActivity";
	private Context mContext;
	private Button btnSelectImage;
	private ImageView ivLicense;
	/**
	 * Keyed by the resolved file path of each picked image; it is created on the first result, so
	 * it stays null until an image has been picked.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapLicense = null;
	private Spinner spinnerType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_seller);
		// The application context outlives this activity; it is what the spinner adapter receives.
		mContext = this.getApplicationContext();
		findView();
	}

	private void findView() {
		btnSelectImage = (Button) this
				.findViewById(R.id.btn_setting_seller_selectImage);
		ivLicense = (ImageView) this.findViewById(R.id.iv_setting_seller_license);
		spinnerType = (Spinner) this.findViewById(R.id.spinner_setting_seller_sellerType);
		
		findTitleBar(R.id.view_titleber);
		init();
	}

	private void init() {
		this.titleBar.setTitleText(R.string.setting_seller);
		this.titleBar.setBackButtonClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		setHeaderBackGroud(titleBar.getTitleView());
		this.setClickListener();
		this.spinnerType.setAdapter(new StoreTypeSpinnerAdapter(mContext));
	}

	private void setClickListener() {
		this.btnSelectImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				intent.putExtra("return-data", true);
				// onActivityResult does not check this request code, so any result that carries an
				// intent is handled as the image pick.
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消选择时没有返回数据
		if (data == null) {
			return;
		}
		Uri originalUri = data.getData(); // 获得图片的uri
		System.out.println(("originalUri = " + originalUri));
		ContentResolver resolver = getContentResolver();
		Bitmap bitMap = null;
		try {
			if (originalUri != null) {
				// Only the DATA column is queried, which holds the file path of the picked item in
				// the media store; that path becomes the cache key below.
				String[] proj = { MediaStore.Images.Media.DATA };
				// 好像是android多媒体数据库的封装接口，具体的看Android文档
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				// 按我个人理解 这个是获得用户选择的图片的索引值
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				String uploadPhotPath = cursor.getString(column_index);
				SystemUtil.log(TAG, "相册图片的地址 = " + uploadPhotPath);
				//缓存图片
				if (bitmapLicense == null) {
					bitmapLicense = new HashMap<String, SoftReference<Bitmap>>();
				}
				if (bitMap != null) {
					bitMap.recycle();
				}
				// A path seen before takes its bitmap from the soft reference; otherwise the image
				// is loaded from the URI, passed through SystemUtil.comp and stored under that
				// path.
				if (bitmapLicense.containsKey(uploadPhotPath)) {
					bitMap = bitmapLicense.get(uploadPhotPath).get();
					SystemUtil.log(TAG, "bitmapLicense  从软引用里拿图片");
				} else {
					bitMap = SystemUtil.comp(MediaStore.Images.Media.getBitmap(resolver,
							originalUri));
					bitmapLicense.put(uploadPhotPath,
							new SoftReference<Bitmap>(bitMap));
				}
				// The view is cleared first and then given the chosen bitmap, so its previous
				// image is released before the new one is shown.
				this.ivLicense.setImageBitmap(null);
				this.ivLicense.setImageBitmap(bitMap);
			}
		} catch (Exception e) {

		}
	}
}

/*
 * Shows one picture full screen and makes it zoomable by touch. The launching intent gives the
 * picture's URL and a local folder to cache it in. onCreate closes the screen unless fileUrl is
 * present. init then asks the image loader for the picture and, once it arrives, attaches a zoom
 * touch listener built from its bitmap.
 */
package com.evvitix.autocitytime.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvitix.autocitytime.common.listener.CommonImageZoomTouchListener;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;

/**
 * <p>
 * 功能描述：放大缩小显示图片
 * <p/>
 */
public class CommonShowImageZoomActivity extends Activity {
	private static final String TAG = "ShowImageZoomActivity";
	private ImageView imageview = null; /*显示大图*/
	private Context mContext;
	private String imageUrl = null;		/*图片url路径*/
	private String filePath;			/*SD卡存图片路径*/
	
	private AsyncImageLoader mAsyncImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		imageview = new ImageView(mContext);
		imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// MATRIX scaling draws the image through the view's image matrix instead of fitting it to
		// the view, so size and position change by altering that matrix.
		imageview.setScaleType(ImageView.ScaleType.MATRIX);
		
		//获取要显示的大图的URL
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("fileUrl")) {
			imageUrl = bundle.getString("fileUrl");
			Log.e(TAG, "imageUrl = " + imageUrl);
			if (bundle.containsKey("filePath")) {
				filePath = bundle.getString("filePath");
			} else {
				Log.e(TAG, "filePath is null 需要传入本地路径，如：ConstData.FILE_PATH_INFOR");
			}
			setContentView(imageview);
			init();
		} else {
			Log.e(TAG, "fileUrl is null 需要传入图片URL");
			finish();
			return;
		}
		
		
		
	}
	
	/**
	 * 初始化图片
	 */
	private Drawable init() {
		mAsyncImageLoader = new AsyncImageLoader(mContext);
		// The cache file is filePath plus the URL's last path segment. For example "/sdcard/img/"
		// with a URL ending in "/a/b.jpg" gives "/sdcard/img/b.jpg", so filePath needs a trailing
		// separator.
		Drawable cacheImage = mAsyncImageLoader.loadDrawable(imageUrl, 
				filePath + imageUrl.substring(imageUrl.lastIndexOf("/") + 1),
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if (imageview != null) {
							// The drawable is cast to BitmapDrawable, so the loader must deliver
							// bitmap-backed images for the zoom listener to get its bitmap.
							Bitmap bitmap = ((BitmapDrawable)imageDrawable).getBitmap();
							imageview.setOnTouchListener(new CommonImageZoomTouchListener(CommonShowImageZoomActivity.this, imageview, bitmap));
						}
					}
				}, null);
		return cacheImage;
	}
	
}

/*
 * Dialog with two ways to get an avatar. Each row closes the dialog and hands off to another app
 * through the host's startActivityForResult, so the picture comes back to the host and never to
 * this class. The camera and the cropping picker are both told to write to the same head-image
 * URI.
 */
package com.evvitix.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.util.FileUtil;
import com.evvitix.citytest.R;

/**
 * 修改头像：拍照或从相册选取。结果回到宿主Activity的onActivityResult
 * (拍照 3023，相册 3021，图片都存到 FileUtil.HEAD_IMAGE_URI)
 */
public class UserInfoActivityDialog extends Dialog {
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private Activity mActivity;

	public UserInfoActivityDialog(Context context) {
		super(context);
		// The context must be an Activity; any other context throws ClassCastException here.
		mActivity = (Activity) context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userinfoactivitydialog);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.make_photo_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT set, the camera writes the full image to that URI instead of
				// putting it in the result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.HEAD_IMAGE_URI);
				mActivity.startActivityForResult(intent, CAMERA_WITH_DATA);
			}
		});
		findViewById(R.id.photo_album_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// 选图后直接裁剪成正方形存到 HEAD_IMAGE_URI
				int width = BaseApplication.getScreenWidth();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// The crop, aspect and output extras ask for a square crop as wide as the screen,
				// and return-data false asks for the file instead of a bitmap in the result.
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", width);
				intent.putExtra("outputY", width);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.HEAD_IMAGE_URI);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}
		});
	}
}

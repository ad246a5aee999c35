/*
 * Menu module with two buttons on the left and three on the right, filled from the menu list in
 * that order through the shared helpers of DynamicMeunView_10002. Right 1 and right 3 go through
 * setStyleMeun and can show an icon layout; the other three always use the background layout.
 * Buttons without a menu stay invisible but keep their space.
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.childmain.dynamic.bean.Menus_0_Info;
import com.evvitix.citytest.R;

import java.util.List;

/**
 * 左两个、右三个按钮的菜单。菜单依次填入：左 1、左 2、右 1、右 2、右 3；
 * 右 1 和右 3 按样式在背景图布局和图标布局间切换
 */
public class DynamicMeunView_10004 extends MyBaseLinearLayout {
	private List<Menus_0_Info> menus_0_Infos;
	private Context mContext;
	private IDynamicMeunView listener;

	public DynamicMeunView_10004(Context context, List<Menus_0_Info> infos,
			IDynamicMeunView listener, String F_Image, String F_BGColor) {
		super(context);
		mContext = context;
		this.menus_0_Infos = infos;
		// The fields are assigned before init(), which reads them.
		this.listener = listener;
		init();
		setMyBackGroud(F_Image, F_BGColor);
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.dynamic_meun_view_10004, this);
		// Left 1 takes index 0 and left 2 takes index 1, both with the background layout only.
		DynamicMeunView_10002.setMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 0),
				findViewById(R.id.ll_meun_10004_left_1), findViewById(R.id.iv_meun_10004_left_1),
				findViewById(R.id.iv_meun_10004_yinying_left_1), (TextView) findViewById(R.id.txt_meun_10004_left_1), null);
		DynamicMeunView_10002.setMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 1),
				findViewById(R.id.ll_meun_10004_left_2), findViewById(R.id.iv_meun_10004_left_2),
				findViewById(R.id.iv_meun_10004_yinying_left_2), (TextView) findViewById(R.id.txt_meun_10004_left_2), null);
		// Index 2 (right 1) is the first slot that honors style 1.
		DynamicMeunView_10002.setStyleMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 2),
				findViewById(R.id.rl_meun_10004_right_1_style1), findViewById(R.id.iv_meun_10004_right_1),
				findViewById(R.id.iv_meun_10004_right_yinying_1), (TextView) findViewById(R.id.txt_meun_10004_right_yinying_1),
				findViewById(R.id.fl_meun_10004_right_1_style2), (ImageView) findViewById(R.id.iv_meun_10004_icon_right_1),
				(TextView) findViewById(R.id.txt_meun_10004_icon_right_1));
		// Index 3 (right 2) always uses the background layout, even when its style is 1.
		DynamicMeunView_10002.setMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 3),
				findViewById(R.id.ll_meun_10004_right_2), findViewById(R.id.iv_meun_10004_right_2),
				findViewById(R.id.iv_meun_10004_yinying_right_2), (TextView) findViewById(R.id.txt_meun_10004_right_2), null);
		// Index 4 is right 3. With only four menus, its icon layout becomes GONE and its
		// background layout INVISIBLE.
		DynamicMeunView_10002.setStyleMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 4),
				findViewById(R.id.rl_meun_10004_right_3_style1), findViewById(R.id.iv_meun_10004_right_3),
				findViewById(R.id.iv_meun_10004_right_yinying_3), (TextView) findViewById(R.id.txt_meun_10004_right_yinying_3),
				findViewById(R.id.fl_meun_10004_right_3_style2), (ImageView) findViewById(R.id.iv_meun_10004_icon_right_3),
				(TextView) findViewById(R.id.txt_meun_10004_icon_right_3));
	}
}

/*
 * Menu module with two buttons, a left and a right one. The static helpers here are shared by the
 * other menu modules: getMeun safely picks the n-th menu, setMeun fills one button and wires its
 * click, and setStyleMeun chooses between an icon layout and a background layout. The constructor
 * stores the data before init inflates the layout and fills the buttons, and only then applies the
 * module background.
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.childmain.dynamic.bean.Menus_0_Info;
import com.evvitix.citytest.R;

import java.util.List;

/**
 * 左右两个按钮的菜单，每个按钮是背景图、阴影和标题
 */
public class DynamicMeunView_10002 extends MyBaseLinearLayout {
	private List<Menus_0_Info> menus_0_Infos;
	private Context mContext;
	private IDynamicMeunView listener;

	public DynamicMeunView_10002(Context context, List<Menus_0_Info> infos,
			IDynamicMeunView listener, String F_Image, String F_BGColor) {
		super(context);
		mContext = context;
		// These must be set before init(), which reads both the menu list and the listener.
		this.menus_0_Infos = infos;
		this.listener = listener;
		init();
		setMyBackGroud(F_Image, F_BGColor);
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.dynamic_meun_view_10002, this);
		// Menu 0 goes to the left button and menu 1 to the right. Neither button here has an icon
		// view.
		setMeun(this, listener, getMeun(menus_0_Infos, 0), findViewById(R.id.ll_meun_10002_left),
				findViewById(R.id.iv_meun_10002_left), findViewById(R.id.iv_meun_10002_yinying_1),
				(TextView) findViewById(R.id.txt_meun_10002_left), null);
		setMeun(this, listener, getMeun(menus_0_Infos, 1), findViewById(R.id.ll_meun_10002_right),
				findViewById(R.id.iv_meun_10002_right), findViewById(R.id.iv_meun_10002_yinying_2),
				(TextView) findViewById(R.id.txt_meun_10002_right), null);
	}

	/**
	 * 第 index 个菜单，没有时为 null
	 */
	static Menus_0_Info getMeun(List<Menus_0_Info> infos, int index) {
		// A null list or a short list gives null. For example, with one menu, index 1 gives null
		// and the right button is hidden.
		return infos != null && index < infos.size() ? infos.get(index) : null;
	}

	/**
	 * 填一个按钮（样式见 isShowYinYing），点击 tile 时回调 listener；没有菜单的按钮隐藏
	 */
	static void setMeun(MyBaseLinearLayout meunView, final IDynamicMeunView listener, final Menus_0_Info info,
			View tile, View bg, View mask, TextView title, ImageView icon) {
		if (info == null) {
			// INVISIBLE, not GONE, so the empty slot keeps its space and the other buttons stay in
			// place.
			tile.setVisibility(View.INVISIBLE);
			return;
		}
		// The menu's style, title, icon, color and logo go to the base class together with the
		// views to fill. The constant 2 is passed unchanged by every caller.
		meunView.isShowYinYing(meunView.getContext(), info.getBtnStyle(), info.getTitle(), 2, title, icon,
				info.getIco(), bg, info.getColor(), info.getLogo(), mask);
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is checked at click time; a null listener makes clicks do nothing.
				if (listener != null) {
					listener.clickMeun(info);
				}
			}
		});
	}

	/**
	 * 有两种布局的按钮：样式 1 用图标布局(style2)，其余用背景图布局(style1)，另一种隐藏
	 */
	static void setStyleMeun(MyBaseLinearLayout meunView, IDynamicMeunView listener, Menus_0_Info info,
			View style1, View bg, View mask, TextView title1, View style2, ImageView icon, TextView title2) {
		// A null menu takes the else branch. The icon layout becomes GONE and setMeun then makes
		// the background layout INVISIBLE, so the slot still keeps its space.
		if (info != null && info.getBtnStyle() == 1) {
			style1.setVisibility(View.GONE);
			// In the icon layout, the frame itself serves as both the click target and the
			// background, and there is no shadow view.
			setMeun(meunView, listener, info, style2, style2, null, title2, icon);
		} else {
			style2.setVisibility(View.GONE);
			setMeun(meunView, listener, info, style1, bg, mask, title1, null);
		}
	}
}

/*
 * Menu module with one large and two small buttons, using the shared helpers of
 * DynamicMeunView_10002. The two small buttons can each switch between the icon and background
 * layouts. The large button always uses the background layout.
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
 * 一个大按钮加两个小按钮的菜单。styleId 10003 用 dynamic_meun_view_10003（小按钮在左），
 * 10008 用 dynamic_meun_view_10008（同样的控件，小按钮在右）。
 * 菜单依次填入：小按钮 1、小按钮 2、大按钮
 */
public class DynamicMeunView_10003 extends MyBaseLinearLayout {
	private List<Menus_0_Info> menus_0_Infos;
	private Context mContext;
	private IDynamicMeunView listener;

	public DynamicMeunView_10003(Context context, List<Menus_0_Info> infos,
			IDynamicMeunView listener, String F_Image, String F_BGColor, int styleId) {
		super(context);
		mContext = context;
		this.menus_0_Infos = infos;
		// The fields are assigned before init(), which reads them.
		this.listener = listener;
		// Any styleId other than 10008 falls back to the 10003 layout. Both layouts must contain
		// the same view ids, because init looks them up the same way.
		init(styleId == 10008 ? R.layout.dynamic_meun_view_10008 : R.layout.dynamic_meun_view_10003);
		setMyBackGroud(F_Image, F_BGColor);
	}

	private void init(int layoutId) {
		LayoutInflater.from(mContext).inflate(layoutId, this);
		DynamicMeunView_10002.setStyleMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 0),
				findViewById(R.id.rl_meun_10003_left_1_style1), findViewById(R.id.iv_meun_10003_left_1),
				findViewById(R.id.iv_meun_10003_left_yinying_1), (TextView) findViewById(R.id.txt_meun_10003_left_yinying_1),
				findViewById(R.id.fl_meun_10003_left_1_style2), (ImageView) findViewById(R.id.iv_meun_10003_icon_left_1),
				(TextView) findViewById(R.id.txt_meun_10003_icon_left_1));
		// The second small button takes menu index 1. A list with one menu hides it, along with
		// the large button.
		DynamicMeunView_10002.setStyleMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 1),
				findViewById(R.id.rl_meun_10003_left_2_style1), findViewById(R.id.iv_meun_10003_left_2),
				findViewById(R.id.iv_meun_10003_left_yinying_2), (TextView) findViewById(R.id.txt_meun_10003_left_yinying_2),
				findViewById(R.id.fl_meun_10003_left_2_style2), (ImageView) findViewById(R.id.iv_meun_10003_icon_left_2),
				(TextView) findViewById(R.id.txt_meun_10003_icon_left_2));
		// The large button is filled with plain setMeun, so a menu with style 1 still gets the
		// background layout here.
		DynamicMeunView_10002.setMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 2),
				findViewById(R.id.rl_meun_10003_right), findViewById(R.id.iv_meun_10003_right),
				findViewById(R.id.iv_meun_10003_right_yinying_1), (TextView) findViewById(R.id.txt_meun_10003_right_yinying_1), null);
	}
}

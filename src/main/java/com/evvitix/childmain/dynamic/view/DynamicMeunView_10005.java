/*
 * Builds a menu row from a fixed layout that holds three buttons, each with a container, a
 * background image, a shadow view and a title. The constructor stores its inputs and then calls
 * init. init inflates the layout into this view and hands the entries at positions 0, 1 and 2 of
 * the list, along with their views, to DynamicMeunView_10002.setMeun. The background from F_Image
 * and F_BGColor is applied only after that.
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evvitix.childmain.dynamic.bean.Menus_0_Info;
import com.evvitix.citytest.R;

import java.util.List;

/**
 * 一行三个按钮的菜单，每个按钮是背景图、阴影和标题
 */
public class DynamicMeunView_10005 extends MyBaseLinearLayout {
	/**
	 * Menu entries; only positions 0 to 2 are read, each fetched through
	 * DynamicMeunView_10002.getMeun.
	 */
	private List<Menus_0_Info> menus_0_Infos;
	private Context mContext;
	private IDynamicMeunView listener;

	public DynamicMeunView_10005(Context context, List<Menus_0_Info> infos,
			IDynamicMeunView listener, String F_Image, String F_BGColor) {
		super(context);
		mContext = context;
		this.menus_0_Infos = infos;
		this.listener = listener;
		// init reads mContext, menus_0_Infos and listener, so all three fields must be assigned
		// before this call.
		init();
		setMyBackGroud(F_Image, F_BGColor);
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.dynamic_meun_view_10005, this);
		// The last argument is null here; DynamicMeunView_10009 passes its icon ImageView in that
		// position.
		DynamicMeunView_10002.setMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 0),
				findViewById(R.id.rl_meun_10005_1), findViewById(R.id.iv_meun_10005_1),
				findViewById(R.id.iv_meun_10005_yinying_1), (TextView) findViewById(R.id.txt_meun_10005_1), null);
		DynamicMeunView_10002.setMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 1),
				findViewById(R.id.rl_meun_10005_2), findViewById(R.id.iv_meun_10005_2),
				findViewById(R.id.iv_meun_10005_yinying_2), (TextView) findViewById(R.id.txt_meun_10005_2), null);
		DynamicMeunView_10002.setMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 2),
				findViewById(R.id.rl_meun_10005_3), findViewById(R.id.iv_meun_10005_3),
				findViewById(R.id.iv_meun_10005_yinying_3), (TextView) findViewById(R.id.txt_meun_10005_3), null);
	}
}

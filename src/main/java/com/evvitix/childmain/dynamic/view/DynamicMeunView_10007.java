/*
 * Builds a one-entry, full-width menu. It inflates its layout into this view, binds the first list
 * entry through DynamicMeunView_10002.setMeun, and then applies the background from F_Image and
 * F_BGColor.
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evvitix.childmain.dynamic.bean.Menus_0_Info;
import com.evvitix.citytest.R;

import java.util.List;

/**
 * 一个通栏按钮的菜单：背景图、阴影(dynamic_meun_view_yinying)和标题
 */
public class DynamicMeunView_10007 extends MyBaseLinearLayout {
	private List<Menus_0_Info> menus_0_Infos;
	private Context mContext;
	private IDynamicMeunView listener;

	public DynamicMeunView_10007(Context context, List<Menus_0_Info> infos,
			IDynamicMeunView listener, String F_Image, String F_BGColor) {
		super(context);
		mContext = context;
		this.menus_0_Infos = infos;
		this.listener = listener;
		init();
		setMyBackGroud(F_Image, F_BGColor);
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.dynamic_meun_view_10007, this);
		// The same view, iv_meun_10007, is passed in both the container and the image positions,
		// and the included view include_meun_10007 goes in the shadow position, so one image view
		// serves two roles.
		DynamicMeunView_10002.setMeun(this, listener, DynamicMeunView_10002.getMeun(menus_0_Infos, 0),
				findViewById(R.id.iv_meun_10007), findViewById(R.id.iv_meun_10007),
				findViewById(R.id.include_meun_10007), (TextView) findViewById(R.id.txt_meun_10007), null);
	}
}

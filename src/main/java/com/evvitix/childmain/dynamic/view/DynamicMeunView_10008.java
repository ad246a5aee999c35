/*
 * Adds no behaviour of its own: every argument, styleId included, goes straight to the
 * DynamicMeunView_10003 constructor, so any difference from 10003 depends on how that class uses
 * styleId.
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;

import com.evvitix.childmain.dynamic.bean.Menus_0_Info;

import java.util.List;

/**
 * 10003 的左右翻转：大按钮在左，两个小按钮在右（styleId 10008）
 */
public class DynamicMeunView_10008 extends DynamicMeunView_10003 {

	public DynamicMeunView_10008(Context context, List<Menus_0_Info> infos,
			IDynamicMeunView listener, String F_Image, String F_BGColor, int styleId) {
		super(context, infos, listener, F_Image, F_BGColor, styleId);
	}
}

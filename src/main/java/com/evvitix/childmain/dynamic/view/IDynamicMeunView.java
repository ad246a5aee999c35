/*
 * Callback through which a menu view reports which entry was tapped.
 */
package com.evvitix.childmain.dynamic.view;

import com.evvitix.childmain.dynamic.bean.Menus_0_Info;

public interface IDynamicMeunView {

	public void clickMeun(Menus_0_Info menus_itemInfo);
	
}

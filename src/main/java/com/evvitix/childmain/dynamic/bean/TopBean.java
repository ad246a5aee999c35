/*
 * Serializable title-bar settings of a page, built by parseFooterBean from a "top" object. Only
 * module_id is required; the other fields default to "" or 0.
 */
package com.evvitix.childmain.dynamic.bean;

import java.io.Serializable;

/**
 * 首页标题栏模块(Header_10020)
 */
public class TopBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String module_id;        //模块id
	private String module_Title;     //标题
	private int module_Align;        //1 左，2 中，3 右
	private String module_bg;        //背景图

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getModule_Title() {
		return module_Title;
	}

	public void setModule_Title(String module_Title) {
		this.module_Title = module_Title;
	}

	public int getModule_Align() {
		return module_Align;
	}

	public void setModule_Align(int module_Align) {
		this.module_Align = module_Align;
	}

	public String getModule_bg() {
		return module_bg;
	}

	public void setModule_bg(String module_bg) {
		this.module_bg = module_bg;
	}

}

/*
 * Serializable description of one menu button, filled leniently by parseFooterBean. Missing
 * strings become "" and missing numbers become 0.
 */
package com.evvitix.childmain.dynamic.bean;

import java.io.Serializable;

/**
 * 首页菜单模块(Menus_100xx)中的一个按钮
 */
public class Menus_0_Info implements Serializable {

	private static final long serialVersionUID = 1L;

	private int typeID;          //目标id
	private String title;        //标题
	private int flag;            //跳转类型
	private String urlSite;      //网页地址(flag 21)
	private String logo;         //背景图
	/**
	 * In setStyleMeun, a value of 1 picks the icon layout and any other value, including 0 for a
	 * missing key, picks the background layout.
	 */
	private int btnStyle;        //1 图标，2 背景图加阴影，3 只有背景图
	private String ico;          //图标
	private String color;        //底色 RRGGBB

	public int getTypeID() {
		return typeID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getUrlSite() {
		return urlSite;
	}

	public void setUrlSite(String urlSite) {
		this.urlSite = urlSite;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getBtnStyle() {
		return btnStyle;
	}

	public void setBtnStyle(int btnStyle) {
		this.btnStyle = btnStyle;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}

/*
 * Serializable holder for one ad entry, filled by parseAds from the JSON keys flag, inforID, title
 * and logo, all of which are required there.
 */
package com.evvitix.childmain.dynamic.bean;

import java.io.Serializable;

/**
 * 首页广告模块(Ads_10014)中的一条广告
 */
public class Ads_0_Info implements Serializable {

	private static final long serialVersionUID = 1L;

	private int flag;            //跳转类型：1 优惠，4 资讯，6 视频
	private int inforID;         //跳转目标id
	private String title;        //标题
	private String logo;         //图片地址

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getInforID() {
		return inforID;
	}

	public void setInforID(int inforID) {
		this.inforID = inforID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

}

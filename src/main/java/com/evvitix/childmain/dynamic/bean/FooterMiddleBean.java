/*
 * Serializable description of one home-page module, filled by parseFooterBean. Depending on the
 * JSON, it carries ads, menus, both or neither.
 */
package com.evvitix.childmain.dynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页中间的一个模块：广告(Ads_10014)或菜单(Menus_100xx)
 */
public class FooterMiddleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String module_id;                //模块id
	/**
	 * Parsed with a null fallback, so a missing key yields null rather than an empty string. The
	 * same holds for module_bgColor.
	 */
	private String module_bg;                //背景图
	private String module_bgColor;           //背景色
	/**
	 * Null when the module has no "ads" array.
	 */
	private List<Ads_0_Info> ads_0_Infos;    //广告
	/**
	 * Null when the module has no "menus" array.
	 */
	private List<Menus_0_Info> menus_0_Infos;//菜单

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getModule_bg() {
		return module_bg;
	}

	public void setModule_bg(String module_bg) {
		this.module_bg = module_bg;
	}

	public String getModule_bgColor() {
		return module_bgColor;
	}

	public void setModule_bgColor(String module_bgColor) {
		this.module_bgColor = module_bgColor;
	}

	public List<Ads_0_Info> getAds_0_Infos() {
		return ads_0_Infos;
	}

	public void setAds_0_Infos(List<Ads_0_Info> ads_0_Infos) {
		this.ads_0_Infos = ads_0_Infos;
	}

	public List<Menus_0_Info> getMenus_0_Infos() {
		return menus_0_Infos;
	}

	public void setMenus_0_Infos(List<Menus_0_Info> menus_0_Infos) {
		this.menus_0_Infos = menus_0_Infos;
	}

}

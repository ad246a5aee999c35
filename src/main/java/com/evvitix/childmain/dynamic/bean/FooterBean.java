/*
 * Serializable description of one page (a footer tab or the mixed-style page), built by
 * parseFooterBean. Optional parts stay null when their JSON key is absent.
 */
package com.evvitix.childmain.dynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 底部栏的一项，即一页；flag 22 的页由 topBean、sortList、middleBeans 搭成
 */
public class FooterBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * optInt gives 0 when "flag" is missing.
	 */
	private int flag;                            //页的类型
	private String title;                        //标题
	private String ico;                          //图标
	private String ico_h;                        //选中时的图标
	private String page_bg;                      //页背景图
	/**
	 * Null when the JSON has no "top" object.
	 */
	private TopBean topBean;                     //标题栏
	/**
	 * Null, not empty, when "sortList" is missing.
	 */
	private List<String> sortList;               //模块排序："Ads"、"Menus"
	/**
	 * Null, not empty, when "middleBeans" is missing.
	 */
	private List<FooterMiddleBean> middleBeans;  //模块

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getIco_h() {
		return ico_h;
	}

	public void setIco_h(String ico_h) {
		this.ico_h = ico_h;
	}

	public String getPage_bg() {
		return page_bg;
	}

	public void setPage_bg(String page_bg) {
		this.page_bg = page_bg;
	}

	public TopBean getTopBean() {
		return topBean;
	}

	public void setTopBean(TopBean topBean) {
		this.topBean = topBean;
	}

	public List<String> getSortList() {
		return sortList;
	}

	public void setSortList(List<String> sortList) {
		this.sortList = sortList;
	}

	public List<FooterMiddleBean> getMiddleBeans() {
		return middleBeans;
	}

	public void setMiddleBeans(List<FooterMiddleBean> middleBeans) {
		this.middleBeans = middleBeans;
	}

}

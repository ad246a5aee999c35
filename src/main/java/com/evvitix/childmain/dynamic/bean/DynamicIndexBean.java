/*
 * Serializable root of the home-page configuration built by parseHomeMenus: the page colors, an
 * optional mixed-style page and the list of footer tabs.
 */
package com.evvitix.childmain.dynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页配置：颜色、混合样式(middleBean)或底部栏(footerBeans)
 */
public class DynamicIndexBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The six string fields are read with getString, so a response missing any of them fails to
	 * parse.
	 */
	private String control_bg;               //底部栏背景：六位颜色或图片地址
	private String header_bg;                //标题栏背景：六位颜色或图片地址
	private String head_font_color;          //标题文字颜色
	private String page_bg;                  //混合样式的页背景图
	private String footer_font_color;        //底部文字颜色
	private String footer_highlight_color;   //底部选中文字颜色
	/**
	 * Set only when the JSON has a "middle" object; otherwise null.
	 */
	private FooterBean middleBean;           //混合样式：sortList 与 middleBeans
	/**
	 * After parseHomeMenus this is never null. It is empty when "footer" is missing.
	 */
	private List<FooterBean> footerBeans;    //底部栏

	public String getControl_bg() {
		return control_bg;
	}

	public void setControl_bg(String control_bg) {
		this.control_bg = control_bg;
	}

	public String getHeader_bg() {
		return header_bg;
	}

	public void setHeader_bg(String header_bg) {
		this.header_bg = header_bg;
	}

	public String getHead_font_color() {
		return head_font_color;
	}

	public void setHead_font_color(String head_font_color) {
		this.head_font_color = head_font_color;
	}

	public String getPage_bg() {
		return page_bg;
	}

	public void setPage_bg(String page_bg) {
		this.page_bg = page_bg;
	}

	public String getFooter_font_color() {
		return footer_font_color;
	}

	public void setFooter_font_color(String footer_font_color) {
		this.footer_font_color = footer_font_color;
	}

	public String getFooter_highlight_color() {
		return footer_highlight_color;
	}

	public void setFooter_highlight_color(String footer_highlight_color) {
		this.footer_highlight_color = footer_highlight_color;
	}

	public FooterBean getMiddleBean() {
		return middleBean;
	}

	public void setMiddleBean(FooterBean middleBean) {
		this.middleBean = middleBean;
	}

	public List<FooterBean> getFooterBeans() {
		return footerBeans;
	}

	public void setFooterBeans(List<FooterBean> footerBeans) {
		this.footerBeans = footerBeans;
	}

}

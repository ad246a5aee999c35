/*
 * Holds the zodiac card shown inside an offer's details: a title, an image address and the address
 * of the page opened on tap. PreferentialDetails refers to it through its zodiac field.
 */
package com.evvitix.childmain.preferential.mode;

/**
 * 生肖卡（优惠详情里的运程卡片）
 */
public class Zodiac {

	private String title;         //标题

	private String imgUrl;        //图片地址

	private String url;           //点击打开的页面

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

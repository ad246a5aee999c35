/*
 * Serializable advert record holding an id, a title, an image address, a local image path and a
 * module number.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 广告
 */
public class AdvertModel implements Serializable {

	/**
	 * Fixes the version of the serialized form so that saved instances keep loading while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int imageid;		// 广告对应的 id
	private String title;
	private String describes;		// 图片地址
	/**
	 * imagePath has a getter but no setter in this class, so only deserialization or direct field
	 * access fills it; otherwise it stays null.
	 */
	private String imagePath;		// 本地图片路径
	private int moduleID;		// 1 优惠 2 商品 3 品牌 4 资讯

	public int getImageid() {
		return imageid;
	}

	public void setImageid(int imageid) {
		this.imageid = imageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribes() {
		return describes;
	}

	public void setDescribes(String describes) {
		this.describes = describes;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getModuleID() {
		return moduleID;
	}

	public void setModuleID(int moduleID) {
		this.moduleID = moduleID;
	}
}

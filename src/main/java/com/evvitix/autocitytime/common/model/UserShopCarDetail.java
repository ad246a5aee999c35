/*
 * Serializable product added to the cart: an id, name, theme, image, price, remark, store-side
 * ids, a brief, an image list, a quantity, a status, a creation time, and the store's id, logo and
 * name.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 加入购物车的商品
 */
public class UserShopCarDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private int aid;
	private String name;
	/**
	 * themeID, remark, starId, brief and imgs have only setters in this class, so their values are
	 * stored but not read back through accessors.
	 */
	private int themeID;
	private String imgUrl;
	private double sale;
	private String remark;
	private int starId;
	private String brief;
	/**
	 * setImgs keeps the given list by reference, so later changes to that list show through this
	 * object.
	 */
	private List<String> imgs;
	/**
	 * number is stored as given, with no check against zero or negative counts.
	 */
	private int number;
	/**
	 * status is an int with no values defined here; it is stored and returned as given.
	 */
	private int status;
	private String createTime;
	private int storeId;
	private String storeLogo;
	private String storeName;

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setThemeID(int themeID) {
		this.themeID = themeID;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public double getSale() {
		return sale;
	}

	public void setSale(double sale) {
		this.sale = sale;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStarId(int starId) {
		this.starId = starId;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}

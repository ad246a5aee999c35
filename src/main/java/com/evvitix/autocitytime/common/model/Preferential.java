/*
 * Serializable promotion record: an id, a name, an image address, a start time, an address, a
 * distance text, a shop name, and a recommendation flag and icon.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 优惠活动
 */
public class Preferential implements Serializable {

	private static final long serialVersionUID = 1L;

	private int aid;
	private String name;
	private String imgUrl;
	/**
	 * beginTime and isRecommand can only be set in this class; no getter reads them back.
	 */
	private String beginTime;
	private String address;
	/**
	 * distanceString holds ready display text rather than a number, so no distance is computed
	 * here.
	 */
	private String distanceString;
	private String shopName;
	/**
	 * isRecommand is a string, not a boolean, so it holds whatever text the setter receives.
	 */
	private String isRecommand;
	private String recommandIco;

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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistanceString() {
		return distanceString;
	}

	public void setDistanceString(String distanceString) {
		this.distanceString = distanceString;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setIsRecommand(String isRecommand) {
		this.isRecommand = isRecommand;
	}

	public String getRecommandIco() {
		return recommandIco;
	}

	public void setRecommandIco(String recommandIco) {
		this.recommandIco = recommandIco;
	}
}

/*
 * Serializable cart line: a product id, a record id, a user id, the product name and image, the
 * unit price, the quantity, the added time and a selection flag.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 购物车（订单）中的一件商品
 */
public class UserShopCar implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * aid is a long here, while Product and UserShopCarDetail use int ids, so values passed
	 * between these types need conversion.
	 */
	private long aid;
	private int recId;
	/**
	 * uId can only be set; no getter in this class reads it back.
	 */
	private int uId;
	private String shop_name;
	private String url_img;
	private double price;
	private int shop_number;
	private String addTime;
	/**
	 * select defaults to false, so a new line starts unselected.
	 */
	private boolean select;		// 已选中

	public long getAid() {
		return aid;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	public int getRecId() {
		return recId;
	}

	public void setRecId(int recId) {
		this.recId = recId;
	}

	public void setuId(int uId) {
		this.uId = uId;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getUrl_img() {
		return url_img;
	}

	public void setUrl_img(String url_img) {
		this.url_img = url_img;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getShop_number() {
		return shop_number;
	}

	public void setShop_number(int shop_number) {
		this.shop_number = shop_number;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

/*
 * Serializable group of cart lines under one store: the store's id, name and logo, an added time,
 * an order id and the list of UserShopCar items.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中一个商家的商品（或一个订单）
 */
public class CityShopCar implements Serializable {

	private static final long serialVersionUID = 1L;

	private int storeId;
	private String storeName;
	private String storeLogo;
	/**
	 * addTime can only be set; no getter in this class reads it back.
	 */
	private String addTime;
	private String orderId;
	/**
	 * The list is kept by reference, so changes made through getUserShopCar show up in this
	 * object; it is null until set.
	 */
	private List<UserShopCar> userShopCar;

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public List<UserShopCar> getUserShopCar() {
		return userShopCar;
	}

	public void setUserShopCar(List<UserShopCar> userShopCar) {
		this.userShopCar = userShopCar;
	}
}

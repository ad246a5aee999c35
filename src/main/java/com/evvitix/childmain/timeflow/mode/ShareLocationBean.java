/*
 * Serializable holder for a shared place: name, shop_id and the x and y coordinates, all public
 * and readable through getters.
 */
package com.evvitix.childmain.timeflow.mode;

import java.io.Serializable;

/**
 * 时光流分享的位置("location")，x为经度，y为纬度
 */
public class ShareLocationBean implements Serializable{

	public String name;

	public double x;

	public double y;

	public int shop_id;

	public String getName() {
		return name;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public int getShop_id() {
		return shop_id;
	}

}

/*
 * Serializable location with latitude, longitude, city name and address, each with a plain getter
 * and setter.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 位置信息（经纬度、城市、地址）
 */
public class MapModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The coordinates default to 0 until they are set, so an unset model reports the point 0, 0.
	 */
	private double latitude;
	private double longitude;
	private String city;
	private String address;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

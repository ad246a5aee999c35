/*
 * Serializable entry in a city list: flags for whether it is a city and whether it is open, a
 * division string, an id, latitude, longitude, name and pinyin.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 下属城市
 */
public class ChageCityListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * city and open default to false, and lat and lng default to 0, until their setters run.
	 */
	private boolean city;
	private boolean open;
	/**
	 * divisionStr is plain text; no format is enforced here.
	 */
	private String divisionStr;
	private int id;
	private double lat;
	private double lng;
	private String name;
	private String pinyin;

	public boolean isCity() {
		return city;
	}

	public void setCity(boolean city) {
		this.city = city;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getDivisionStr() {
		return divisionStr;
	}

	public void setDivisionStr(String divisionStr) {
		this.divisionStr = divisionStr;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}

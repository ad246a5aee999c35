/*
 * Serializable product record with an id, a name, an image address, the current and store prices,
 * two counters, a jinghua value and the store name.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 商品
 */
public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	private int aid;
	private String name;
	private String imgUrl;
	/**
	 * The prices are doubles, so decimal amounts may carry binary rounding.
	 */
	private double sale;		// 现价
	/**
	 * maxCount is a double holding the store price, as its comment says, while minCount below is a
	 * long, so the two fields differ in type.
	 */
	private double maxCount;		// 门店价
	private long minCount;
	private int jinghua;
	private String starName;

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

	public double getSale() {
		return sale;
	}

	public void setSale(double sale) {
		this.sale = sale;
	}

	public double getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(double maxCount) {
		this.maxCount = maxCount;
	}

	public long getMinCount() {
		return minCount;
	}

	public void setMinCount(long minCount) {
		this.minCount = minCount;
	}

	public int getJinghua() {
		return jinghua;
	}

	public void setJinghua(int jinghua) {
		this.jinghua = jinghua;
	}

	public String getStarName() {
		return starName;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}
}

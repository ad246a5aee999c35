/*
 * Serializable record of a brand or shop: ids, name, logo and remarks, coordinates, address,
 * hours, phone, counts of favorites, comments, activities and products, flags, a distance text,
 * and one nested Preferential and one nested Product. Each accessor reads or writes one field
 * directly without checks, so strings and nested objects stay null until they are set.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 品牌（商家）
 */
public class Brand implements Serializable {

	private static final long serialVersionUID = 1L;

	private int gId;
	/**
	 * gAId, like declarative, createTime, tag, businessTime and isRecom, has only a setter in this
	 * class, so these values are stored but cannot be read back through an accessor.
	 */
	private int gAId;
	private String starName;
	private String starLogo;
	private String starRemark;
	private String declarative;
	private String createTime;
	private String tag;
	/**
	 * x and y are doubles that default to 0, so a brand with no coordinates set reports the point
	 * 0, 0.
	 */
	private double x;		// 经度
	private double y;		// 纬度
	private String address;
	private String businessTime;
	private String tel;
	private int collections;		// 收藏数
	private int talkCount;		// 评论数
	/**
	 * rate is an int with no range check, so setRate keeps any value it is given.
	 */
	private int rate;
	private String cover;
	private int activityNums;
	private int productNums;
	/**
	 * isLottery and join stay false until they are set.
	 */
	private boolean isLottery;
	private int isRecom;
	/**
	 * distanceString is stored as ready text, so no distance is computed here.
	 */
	private String distanceString;
	private boolean join;		// 已收藏
	/**
	 * preferential and product each hold a single nested object, and both types are Serializable,
	 * so a serialized Brand carries them along; both are null until set.
	 */
	private Preferential preferential;		// 最新活动
	private Product product;		// 新品

	public int getgId() {
		return gId;
	}

	public void setgId(int gId) {
		this.gId = gId;
	}

	public void setgAId(int gAId) {
		this.gAId = gAId;
	}

	public String getStarName() {
		return starName;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}

	public String getStarLogo() {
		return starLogo;
	}

	public void setStarLogo(String starLogo) {
		this.starLogo = starLogo;
	}

	public String getStarRemark() {
		return starRemark;
	}

	public void setStarRemark(String starRemark) {
		this.starRemark = starRemark;
	}

	public void setDeclarative(String declarative) {
		this.declarative = declarative;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBusinessTime(String businessTime) {
		this.businessTime = businessTime;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getCollections() {
		return collections;
	}

	public void setCollections(int collections) {
		this.collections = collections;
	}

	public int getTalkCount() {
		return talkCount;
	}

	public void setTalkCount(int talkCount) {
		this.talkCount = talkCount;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getActivityNums() {
		return activityNums;
	}

	public void setActivityNums(int activityNums) {
		this.activityNums = activityNums;
	}

	public int getProductNums() {
		return productNums;
	}

	public void setProductNums(int productNums) {
		this.productNums = productNums;
	}

	public boolean isIsLottery() {
		return isLottery;
	}

	public void setIsLottery(boolean isLottery) {
		this.isLottery = isLottery;
	}

	public void setIsRecom(int isRecom) {
		this.isRecom = isRecom;
	}

	public String getDistanceString() {
		return distanceString;
	}

	public void setDistanceString(String distanceString) {
		this.distanceString = distanceString;
	}

	public boolean isJoin() {
		return join;
	}

	public void setJoin(boolean join) {
		this.join = join;
	}

	public Preferential getPreferential() {
		return preferential;
	}

	public void setPreferential(Preferential preferential) {
		this.preferential = preferential;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}

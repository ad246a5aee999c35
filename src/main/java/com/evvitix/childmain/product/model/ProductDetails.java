/*
 * Holds the detail record of one product: name, prices, counters, contact, description, shop data,
 * favourite flag and images, each behind a plain getter and setter.
 */
package com.evvitix.childmain.product.model;

import com.evvitix.autocitytime.common.model.AdvertModel;

import java.util.List;

/**
 * 产品详情
 */
public class ProductDetails {

	private int aid;                      //产品id

	private String name;                  //名称

	/**
	 * Any negative value means pay on site and only exactly 0 means free;
	 * PreferentialDetails.dutch uses -1 or below instead, so the two prices cannot share one
	 * check.
	 */
	private double sale;                  //现价 <0现场消费 0免费

	/**
	 * Original price, kept as a double like sale so the two compare directly.
	 */
	private double maxCount;              //原价

	private boolean showShooping;         //是否可以加入购物车

	private int collections;              //收藏数

	/**
	 * An int here, whereas PreferentialDetails keeps its comment count as a long.
	 */
	private int talkCount;                //评论数

	/**
	 * Holds the phone number, the counterpart of number in PreferentialDetails.
	 */
	private String remark;                //电话

	private String brief;                 //简介

	private String shopName;              //商家名

	private String beginTime;             //上架时间

	private int starID;                   //商家id

	private String starLogo;              //商家logo

	/**
	 * Read through isJoin, while PreferentialDetails uses getIsJoin for the same flag.
	 */
	private boolean join;                 //是否已收藏

	/**
	 * Images are carried as AdvertModel objects, so the field holding each address depends on the
	 * code that fills the list.
	 */
	private List<AdvertModel> imgUrl;     //图片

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

	public boolean isShowShooping() {
		return showShooping;
	}

	public void setShowShooping(boolean showShooping) {
		this.showShooping = showShooping;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public int getStarID() {
		return starID;
	}

	public void setStarID(int starID) {
		this.starID = starID;
	}

	public String getStarLogo() {
		return starLogo;
	}

	public void setStarLogo(String starLogo) {
		this.starLogo = starLogo;
	}

	public boolean isJoin() {
		return join;
	}

	public void setJoin(boolean join) {
		this.join = join;
	}

	public List<AdvertModel> getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(List<AdvertModel> imgUrl) {
		this.imgUrl = imgUrl;
	}

}

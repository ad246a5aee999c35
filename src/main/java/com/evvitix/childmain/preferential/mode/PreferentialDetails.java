/*
 * Holds the detail record of one offer: its place and coordinates, time span, contact number, HTML
 * notice, price, counters, favourite flag, shop name, images and an optional zodiac card. Every
 * field has plain accessors with no checks.
 */
package com.evvitix.childmain.preferential.mode;

import com.evvitix.autocitytime.common.model.AdvertModel;

import java.util.List;

/**
 * 优惠详情
 */
public class PreferentialDetails {

	private int aid;                      //优惠id

	private String name;                  //名称

	private String address;               //地址

	private String beginTime;             //开始时间

	private String endTime;               //结束时间

	/**
	 * Longitude is x and latitude is y, so a map call that takes latitude first needs y before x.
	 */
	private double x;                     //经度

	private double y;                     //纬度

	private int starID;                   //商家id

	private String number;                //电话

	private String notice;                //详情(html)

	/**
	 * Because this is a double, values such as -1.5 also mean pay on site, and only exactly 0
	 * means free.
	 */
	private double dutch;                 //价格 <=-1现场消费 0免费

	private int interestCount;            //收藏数

	/**
	 * talkCount is a long while interestCount is an int, so arithmetic mixing the two widens to
	 * long.
	 */
	private long talkCount;               //评论数

	private boolean isJoin;               //是否已收藏

	private String shopName;              //商家名

	/**
	 * Images are carried as AdvertModel objects, the type NewsService also uses for adverts, so
	 * which AdvertModel field holds the address depends on the code that fills this list.
	 */
	private List<AdvertModel> imgUrl;     //图片

	/**
	 * Stays null until setZodiac is called; nothing in this class creates a card.
	 */
	private Zodiac zodiac;                //生肖卡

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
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

	public int getStarID() {
		return starID;
	}

	public void setStarID(int starID) {
		this.starID = starID;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public double getDutch() {
		return dutch;
	}

	public void setDutch(double dutch) {
		this.dutch = dutch;
	}

	public int getInterestCount() {
		return interestCount;
	}

	public void setInterestCount(int interestCount) {
		this.interestCount = interestCount;
	}

	public long getTalkCount() {
		return talkCount;
	}

	public void setTalkCount(long talkCount) {
		this.talkCount = talkCount;
	}

	public boolean getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public List<AdvertModel> getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(List<AdvertModel> imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Zodiac getZodiac() {
		return zodiac;
	}

	public void setZodiac(Zodiac zodiac) {
		this.zodiac = zodiac;
	}

}

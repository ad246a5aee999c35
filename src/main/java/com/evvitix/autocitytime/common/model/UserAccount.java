/*
 * Serializable profile of a logged-in user: the id, login name, password and token, contact
 * fields, nickname, avatar, signature, background image and three favorite counts. The copy
 * constructor builds the stored account from an account returned by the server plus the password
 * used at login.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private int uId;
	private String userName;
	private String password;
	/**
	 * myToken, mobile, realName, email, age and sign have only setters in this class, so they are
	 * written but never read back through accessors.
	 */
	private String myToken;
	private String mobile;
	private String diminutive;		// 昵称
	private String realName;
	private String email;
	/**
	 * age is a string, so it is stored as given with no numeric check.
	 */
	private String age;
	private String avatar;		// 头像
	private String sign;		// 签名
	private String user_bg;		// 个人主页背景图
	private int likeProduct;		// 收藏的商品数
	private int likePreferential;		// 收藏的优惠数
	private int likeBrand;		// 收藏的品牌数

	/**
	 * Leaves every field at its default, so strings are null and counts are 0.
	 */
	public UserAccount() {
	}

	/**
	 * 登录成功后保存：复制服务器返回的用户信息，并记下登录密码
	 */
	public UserAccount(UserAccount account, String password) {
		// Copies every field of account except password, which comes from the parameter, so a
		// password on the source object is not carried over. account must not be null, or the
		// first read throws.
		uId = account.uId;
		userName = account.userName;
		myToken = account.myToken;
		mobile = account.mobile;
		diminutive = account.diminutive;
		realName = account.realName;
		email = account.email;
		age = account.age;
		avatar = account.avatar;
		sign = account.sign;
		user_bg = account.user_bg;
		likeProduct = account.likeProduct;
		likePreferential = account.likePreferential;
		likeBrand = account.likeBrand;
		this.password = password;
	}

	public int getuId() {
		return uId;
	}

	public void setuId(int uId) {
		this.uId = uId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMyToken(String myToken) {
		this.myToken = myToken;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDiminutive() {
		return diminutive;
	}

	public void setDiminutive(String diminutive) {
		this.diminutive = diminutive;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getUser_bg() {
		return user_bg;
	}

	public void setUser_bg(String user_bg) {
		this.user_bg = user_bg;
	}

	public int getLikeProduct() {
		return likeProduct;
	}

	public void setLikeProduct(int likeProduct) {
		this.likeProduct = likeProduct;
	}

	public int getLikePreferential() {
		return likePreferential;
	}

	public void setLikePreferential(int likePreferential) {
		this.likePreferential = likePreferential;
	}

	public int getLikeBrand() {
		return likeBrand;
	}

	public void setLikeBrand(int likeBrand) {
		this.likeBrand = likeBrand;
	}
}

/*
 * Serializable user settings: a Wi-Fi-only image flag, a push flag, and a saved user name and
 * password.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 系统设置
 */
public class SettingSystem implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean wifiLoadImage;		// 仅在 wifi 下加载图片
	/**
	 * messagePush starts as true, so push is on for a new object, while wifiLoadImage starts as
	 * false.
	 */
	private boolean messagePush = true;		// 接收推送消息
	private String userName;
	private String password;

	public boolean isWifiLoadImage() {
		return wifiLoadImage;
	}

	public void setWifiLoadImage(boolean wifiLoadImage) {
		this.wifiLoadImage = wifiLoadImage;
	}

	public boolean isMessagePush() {
		return messagePush;
	}

	public void setMessagePush(boolean messagePush) {
		this.messagePush = messagePush;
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
}

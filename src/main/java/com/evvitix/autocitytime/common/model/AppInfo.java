/*
 * Serializable version record: a numeric version and a version name, the app name, update notes,
 * the package download address, the start-screen image address and a flag for whether that image
 * has expired.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 应用版本信息
 */
public class AppInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * versionNum is an int, so versions compare numerically, while version holds the name for
	 * display.
	 */
	private int versionNum;		// 版本号
	private String version;		// 版本名
	private String appName;
	private String updateTip;		// 更新内容
	private String downloadUrl;		// 安装包地址
	private String enterUrl;		// 开机图地址
	/**
	 * imgExpired stays false until it is set.
	 */
	private boolean imgExpired;		// 开机图已过期

	public int getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(int versionNum) {
		this.versionNum = versionNum;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getUpdateTip() {
		return updateTip;
	}

	public void setUpdateTip(String updateTip) {
		this.updateTip = updateTip;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getEnterUrl() {
		return enterUrl;
	}

	public void setEnterUrl(String enterUrl) {
		this.enterUrl = enterUrl;
	}

	public boolean isImgExpired() {
		return imgExpired;
	}

	public void setImgExpired(boolean imgExpired) {
		this.imgExpired = imgExpired;
	}
}

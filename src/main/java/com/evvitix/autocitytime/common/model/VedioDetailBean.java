/*
 * Serializable video detail with a cover image address, a video address and a remark, each with a
 * plain getter and setter.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 视频详情
 */
public class VedioDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ico;		// 封面
	private String src;		// 视频地址
	private String remark;

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

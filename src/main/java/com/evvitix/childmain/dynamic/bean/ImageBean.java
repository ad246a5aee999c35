/*
 * Serializable item used by every essence-list call, filled from the keys MediaID, Name, AddTime,
 * Ico and Src.
 */
package com.evvitix.childmain.dynamic.bean;

import java.io.Serializable;

/**
 * 相册、相册中的图片或视频
 */
public class ImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Whether this is an album, an image or a video depends on which list call produced it.
	 */
	private int mediaID;         //相册或视频id
	private String name;         //名称
	private String addtime;      //添加时间
	private String ico;          //缩略图
	private String src;          //原图或视频地址

	public int getMediaID() {
		return mediaID;
	}

	public void setMediaID(int mediaID) {
		this.mediaID = mediaID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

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

}

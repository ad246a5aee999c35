/*
 * Serializable holder for one shared photo: full and small image URLs, plus integer width and
 * height.
 */
package com.evvitix.childmain.timeflow.mode;

import java.io.Serializable;

/**
 * 时光流分享的图片("photos")
 */
public class SharePhotosBean implements Serializable{

	public String img_url;

	public String img_url_small;

	public int width;

	public int height;

	public String getImg_url() {
		return img_url;
	}

	public String getImg_url_small() {
		return img_url_small;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

}

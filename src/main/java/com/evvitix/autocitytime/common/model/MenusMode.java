/*
 * Serializable home-menu entry: an id, a name, an int flag and a site address, each with a plain
 * getter and setter.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 首页菜单
 */
public class MenusMode implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int flag;
	/**
	 * urlSite is kept as text and is not parsed here.
	 */
	private String urlSite;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getUrlSite() {
		return urlSite;
	}

	public void setUrlSite(String urlSite) {
		this.urlSite = urlSite;
	}
}

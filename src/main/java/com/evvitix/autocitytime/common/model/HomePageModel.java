/*
 * Serializable home-page news entry with an id, a flag, a type name, a title, a logo address and
 * content.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 首页资讯
 */
public class HomePageModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int inforId;
	/**
	 * flag is an int whose values have no meaning defined in this class; it is stored and returned
	 * as given.
	 */
	private int flag;
	private String typeName;
	private String title;
	private String logo;
	/**
	 * content is a plain string, stored without trimming or length limits.
	 */
	private String content;

	public int getInforId() {
		return inforId;
	}

	public void setInforId(int inforId) {
		this.inforId = inforId;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Serializable comment record: an id, the commenter's nickname and avatar, a time, the text, and
 * small and large image addresses.
 */
package com.evvitix.autocitytime.common.model;

import java.io.Serializable;

/**
 * 评论
 */
public class CommonComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private int cid;
	private String cNick;
	private String cAvatar;
	/**
	 * commentTime is kept as a string, so no date parsing or validation happens here.
	 */
	private String commentTime;
	private String content;
	/**
	 * smallLogo and logo are independent fields, each null until set, so a comment may carry one
	 * image size without the other.
	 */
	private String smallLogo;		// 小图
	private String logo;		// 大图

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getcNick() {
		return cNick;
	}

	public void setcNick(String cNick) {
		this.cNick = cNick;
	}

	public String getcAvatar() {
		return cAvatar;
	}

	public void setcAvatar(String cAvatar) {
		this.cAvatar = cAvatar;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSmallLogo() {
		return smallLogo;
	}

	public void setSmallLogo(String smallLogo) {
		this.smallLogo = smallLogo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}

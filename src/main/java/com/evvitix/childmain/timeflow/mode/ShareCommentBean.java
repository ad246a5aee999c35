/*
 * Serializable holder for one comment's id, text and time. The commenter is attached afterwards
 * through setShareUserBean.
 */
package com.evvitix.childmain.timeflow.mode;

import java.io.Serializable;

/**
 * 时光流评论，评论人在解析后设置
 */
public class ShareCommentBean implements Serializable{

	public int comment_id;

	public String content;

	public String comment_time;

	/**
	 * This is null until setShareUserBean is called.
	 */
	private ShareUserBean shareUserBean;

	public int getComment_id() {
		return comment_id;
	}

	public String getContent() {
		return content;
	}

	public String getComment_time() {
		return comment_time;
	}

	public ShareUserBean getShareUserBean() {
		return shareUserBean;
	}

	public void setShareUserBean(ShareUserBean shareUserBean) {
		this.shareUserBean = shareUserBean;
	}

}

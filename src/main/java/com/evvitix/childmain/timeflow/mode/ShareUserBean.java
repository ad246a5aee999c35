/*
 * Serializable holder for a user's numeric id, display name and avatar string.
 */
package com.evvitix.childmain.timeflow.mode;

import java.io.Serializable;

/**
 * 时光流分享或评论的用户("user")
 */
public class ShareUserBean implements Serializable{

	public int user_id;

	public String user_name;

	public String avatar;

	public int getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getAvatar() {
		return avatar;
	}

}

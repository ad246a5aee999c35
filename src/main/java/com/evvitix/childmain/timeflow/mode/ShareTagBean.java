/*
 * Serializable id and name pair for one tag.
 */
package com.evvitix.childmain.timeflow.mode;

import java.io.Serializable;

/**
 * 时光流标签("tags")
 */
public class ShareTagBean implements Serializable{

	public int id;

	public String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}

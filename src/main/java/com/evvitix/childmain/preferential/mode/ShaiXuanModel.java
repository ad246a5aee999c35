/*
 * Serializable data holder for an integer image id, a description string and an integer type id,
 * each read and written through plain getters and setters.
 */
package com.evvitix.childmain.preferential.mode;

import java.io.Serializable;

public class ShaiXuanModel implements Serializable{
	/**
	 * A fixed version id keeps serialized instances readable after the class changes, as long as
	 * its fields stay compatible.
	 */
	private static final long serialVersionUID = -3412599864578294008L;

	private int Imageid;              //广告id
	
	private String describes;          //描述

	
	
	private int typeid;

	public int getImageid() {
		return Imageid;
	}

	public void setImageid(int imageid) {
		Imageid = imageid;
	}

	public String getDescribes() {
		return describes;
	}

	public void setDescribes(String describes) {
		this.describes = describes;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	
}

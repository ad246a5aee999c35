/*
 * Holds one offer category: its int id, display name and icon address, kept behind plain accessors
 * with no validation.
 */
package com.evvitix.childmain.preferential.mode;

/**
 * 优惠类别
 */
public class PreferentialType {

	/**
	 * An int, unlike the long id in NewsTypes, so ids from the two modules need conversion before
	 * they are compared.
	 */
	private int typeID;           //类别id

	private String typeName;      //类别名

	private String imgUrl;        //类别图标

	public int getTypeID() {
		return typeID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}

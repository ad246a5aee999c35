/*
 * Holds one news category as built by NewsService.GetNewTypeList; typeID is a long, the same type
 * the news list reads TypeID as.
 */
package com.evvitix.childmain.news.mode;

/**
 * 资讯类别
 */
public class NewsTypes {

	private long typeID;          //类别id

	private String typeName;      //类别名

	public long getTypeID() {
		return typeID;
	}

	public void setTypeID(long typeID) {
		this.typeID = typeID;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}

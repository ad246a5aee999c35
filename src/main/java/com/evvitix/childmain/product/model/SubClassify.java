/*
 * Holds one product subcategory: its id, name, icon address and the id of its parent category.
 */
package com.evvitix.childmain.product.model;

/**
 * 产品子分类
 */
public class SubClassify {

	private int id;               //子分类id

	private String typeName;      //子分类名

	private String imgUrl;        //图标

	/**
	 * ClassifyService copies this from the parent Classify rather than from the reply, so in a
	 * parsed list it always matches the category that holds it.
	 */
	private int classifyId;       //所属分类id

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(int classifyId) {
		this.classifyId = classifyId;
	}

}

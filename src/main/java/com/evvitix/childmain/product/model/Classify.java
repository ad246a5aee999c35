/*
 * Holds one product category and its subcategories, as built by
 * ClassifyService.getProductTypeList; every field has plain accessors.
 */
package com.evvitix.childmain.product.model;

import java.util.List;

/**
 * 产品分类，带子分类
 */
public class Classify {

	private int id;                              //分类id

	private String typeName;                     //分类名

	private String imgUrl;                       //图标

	private String remark;                       //说明

	/**
	 * ClassifyService leaves this null when the SubTypes array is empty and never stores an empty
	 * list, so callers must test for null, not only for size zero.
	 */
	private List<SubClassify> subClassifies;     //子分类，没有时为null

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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<SubClassify> getSubClassifies() {
		return subClassifies;
	}

	public void setSubClassifies(List<SubClassify> subClassifies) {
		this.subClassifies = subClassifies;
	}

}

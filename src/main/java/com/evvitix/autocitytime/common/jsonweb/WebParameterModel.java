/*
 * Holds one name and value pair for a web call; both are fixed at construction and only read
 * afterwards.
 */
package com.evvitix.autocitytime.common.jsonweb;

/**
 * web接口方法的一个参数：参数名和参数值
 */
public class WebParameterModel {
	private String pkey;
	private Object pvalue;

	public WebParameterModel(String pkey, Object pvalue) {
		this.pkey = pkey;
		this.pvalue = pvalue;
	}

	public String getPkey() {
		return pkey;
	}

	public Object getPvalue() {
		return pvalue;
	}
}

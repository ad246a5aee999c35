/*
 * A city that is itself a ChageCityListBean and also holds a list of its subordinate cities; the
 * list stays null until it is set.
 */
package com.evvitix.autocitytime.common.model;

import java.util.List;

/**
 * 城市
 */
public class ChageCityBean extends ChageCityListBean {

	private static final long serialVersionUID = 1L;

	private List<ChageCityListBean> chageCityListBean;		// 下属城市

	public List<ChageCityListBean> getChageCityListBean() {
		return chageCityListBean;
	}

	public void setChageCityListBean(List<ChageCityListBean> chageCityListBean) {
		this.chageCityListBean = chageCityListBean;
	}
}

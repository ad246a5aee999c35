/*
 * Pairs one page of news entries with that category's adverts. Both lists start empty and have no
 * setters, so they are filled in place through the getters.
 */
package com.evvitix.childmain.news.mode;

import com.evvitix.autocitytime.common.model.AdvertModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页资讯列表和它的广告
 */
public class NewsInforTwo {

	private List<AdvertModel> advertModels = new ArrayList<AdvertModel>();   //广告

	private List<NewsInfor> infors = new ArrayList<NewsInfor>();             //资讯

	public List<AdvertModel> getAdvertModels() {
		return advertModels;
	}

	public List<NewsInfor> getInfors() {
		return infors;
	}

}

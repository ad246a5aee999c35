/*
 * Fetches the details of one news item from the news web service and maps the six response keys
 * into a HomePageModel. Unlike the other services, it catches nothing: network, XML and JSON
 * errors all reach the caller.
 */
package com.evvitix.childmain.dynamic.service;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.HomePageModel;
import com.evvitix.autocitytime.common.service.WebService;
import com.evvitix.autocitytime.common.util.ConstData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 资讯单篇、详情的服务类
 */
public class SoEasyServie extends WebService {
	protected static final String CHILD_SOEASY_URL = ConstData.WEBSERVECE_ROOT + "soeasyws.asmx";

	protected static final String METHOD_GET_NEWS_DETAILS = "get_news_details";

	/**
	 * 获取资讯详情
	 * 
	 * @param infoId 资讯id；flag 为 3 时是类别id，取该类别的单篇资讯
	 * @param flag 3 单篇，4 广告中的资讯，6 菜单中的资讯
	 */
	public static HomePageModel getNewsDetails(int infoId, int flag) throws IOException, XmlPullParserException,
			JSONException {
		// infor_id and flag are sent as given; the server decides what infor_id refers to for each
		// flag.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("app_id", ConstData.APP_ID));
		webModels.add(new WebParameterModel("infor_id", infoId));
		webModels.add(new WebParameterModel("flag", flag));
		String strjson = getJsonData(METHOD_GET_NEWS_DETAILS, CHILD_SOEASY_URL, webModels);
		// Every key is read with getInt or getString, so a response missing any of the six throws
		// JSONException.
		JSONObject jo = new JSONObject(strjson);
		HomePageModel model = new HomePageModel();
		model.setInforId(jo.getInt("InforID"));
		model.setTypeName(jo.getString("TypeName"));
		model.setLogo(jo.getString("Logo"));
		model.setTitle(jo.getString("Title"));
		model.setFlag(jo.getInt("Flag"));
		model.setContent(jo.getString("Content"));
		return model;
	}
}

/*
 * Fetches the brands a user has saved from the brand web service and parses the reply with
 * CommonSearchService.getBrands, so the reply has the same shape as a brand search result.
 */
package com.evvitix.autocitytime.common.service;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 我的收藏
 */
public class CommonCollectionService extends WebService {
	private static final String TAG = "CommonCollectionService";
	public static final String CHILD_BRAND_URL = URL_MARKET + "brandws.asmx";
	// 收藏的品牌列表
	protected static final String METHOD_GET_BRAND_INTEREST_LIST = "get_brand_interest_list";

	/**
	 * 获得用户收藏的品牌
	 */
	public static List<Brand> getBrandCollectionList(int user_id, String token) throws IOException,
			XmlPullParserException, JSONException {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		// This call sends ConstData.APP_ID directly rather than the APP_ID_FINAL fallback, and it
		// uses the token passed by the caller instead of ConstData.TOHEN.
		webModels.add(new WebParameterModel("app_id", ConstData.APP_ID));
		webModels.add(new WebParameterModel("user_id", user_id));
		webModels.add(new WebParameterModel("token", token));
		SystemUtil.log(TAG, "user_id = " + user_id);
		String strjson = getJsonData(METHOD_GET_BRAND_INTEREST_LIST, CHILD_BRAND_URL, webModels);
		return CommonSearchService.getBrands(strjson);
	}
}

/*
 * Runs paged keyword searches for brands, preferentials and products against three endpoints, all
 * with the same request parameters from getWebModels. Product and preferential replies go through
 * CommonBrandService's parsers. The brand reply is parsed here by getBrands, which
 * CommonCollectionService also calls. Every network and parse error propagates to the caller.
 */
package com.evvitix.autocitytime.common.service;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 按关键字搜索品牌、优惠、商品
 */
public class CommonSearchService extends WebService {
	private static final String TAG = "CommonSearchService";
	/**
	 * This is the same address as CommonBrandService.CHILD_BRAND_URL.
	 */
	public static final String BRAND_URL = URL_MARKET + "brandws.asmx";
	public static final String PREFERENTIAL_URL = URL_MARKET + "preferentialWS.asmx";
	public static final String PRODUCT_URL = URL_MARKET + "productWS.asmx";
	protected static final String METHOD_GET_BRAND_SEARCH_LIST = "get_brand_search_list";
	protected static final String METHOD_GET_PREFERENTIAL_SEARCH_LIST = "get_preferential_search_list";
	protected static final String METHOD_GET_PRODUCT_SEARCH_LIST = "get_product_search_list";

	/**
	 * 搜索商品
	 */
	public static List<Product> ProductSearch(int page_index, int page_size, String keywords) throws IOException,
			XmlPullParserException, JSONException {
		String strjson = getJsonData(METHOD_GET_PRODUCT_SEARCH_LIST, PRODUCT_URL,
				getWebModels(page_index, page_size, keywords));
		return CommonBrandService.getProducts(strjson);
	}

	/**
	 * 搜索优惠
	 */
	public static List<Preferential> PreferentialSearch(int page_index, int page_size, String keywords)
			throws IOException, XmlPullParserException, JSONException {
		String strjson = getJsonData(METHOD_GET_PREFERENTIAL_SEARCH_LIST, PREFERENTIAL_URL,
				getWebModels(page_index, page_size, keywords));
		return CommonBrandService.getPreferentials(strjson);
	}

	/**
	 * 搜索品牌
	 */
	public static List<Brand> BrandSearch(int page_index, int page_size, String keywords) throws IOException,
			XmlPullParserException, JSONException {
		String strjson = getJsonData(METHOD_GET_BRAND_SEARCH_LIST, BRAND_URL,
				getWebModels(page_index, page_size, keywords));
		return getBrands(strjson);
	}

	private static List<WebParameterModel> getWebModels(int page_index, int page_size, String keywords) {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		// app_id is always ConstData.APP_ID here. keywords is passed on exactly as given.
		webModels.add(new WebParameterModel("app_id", ConstData.APP_ID));
		webModels.add(new WebParameterModel("page_index", page_index));
		webModels.add(new WebParameterModel("page_size", page_size));
		webModels.add(new WebParameterModel("keywords", keywords));
		SystemUtil.log(TAG, "app_id = " + ConstData.APP_ID);
		SystemUtil.log(TAG, "keywords = " + keywords);
		return webModels;
	}

	/**
	 * 解析品牌列表，content可为数组或数组的json字符串，字段同品牌列表
	 */
	static List<Brand> getBrands(String strjson) throws JSONException {
		List<Brand> brands = new ArrayList<Brand>();
		// An item missing any of its six keys throws, so no partial brand list is returned.
		JSONArray jArray = new JSONArray(new JSONObject(strjson).getString("content"));
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject brandJson = jArray.getJSONObject(i);
			Brand brand = new Brand();
			brand.setgId(brandJson.getInt("GID"));
			brand.setStarName(brandJson.getString("StarName"));
			// The logo is read from the StarSquareLogo key.
			brand.setStarLogo(brandJson.getString("StarSquareLogo"));
			brand.setIsRecom(brandJson.getInt("IsRecom"));
			brand.setAddress(brandJson.getString("Address"));
			brand.setDistanceString(brandJson.getString("DistanceString"));
			brands.add(brand);
		}
		return brands;
	}
}

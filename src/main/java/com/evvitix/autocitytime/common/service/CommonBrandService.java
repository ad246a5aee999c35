/*
 * Fetches one shop's preferential list or product list, paged and ordered, from the brand web
 * service. It also holds the two JSON-to-model parsers that CommonSearchService reuses. Both
 * public calls send the same four request parameters built by getWebModels and differ only in
 * method name and parser. The parsers are package-private statics so sibling services in this
 * package can call them.
 */
package com.evvitix.autocitytime.common.service;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.util.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 某商家（品牌）的最新活动、新品上架
 */
public class CommonBrandService extends WebService {
	private static final String TAG = "CommonBrandService";
	public static final String CHILD_BRAND_URL = URL_MARKET + "brandws.asmx";
	// 商家的优惠列表
	protected static final String METHOD_GET_BRAND_PREFERENTIAL_LIST = "get_brand_preferential_list";
	// 商家的商品列表
	protected static final String METHOD_GET_BRAND_PRODUCT_LIST = "get_brand_product_list";

	/**
	 * 获得商家的优惠列表
	 * @param orderby 排序，0为默认
	 */
	public static List<Preferential> getBrandPreferentials(int shop_id, int page_index, int page_size, int orderby)
			throws IOException, XmlPullParserException, JSONException {
		String strjson = getJsonData(METHOD_GET_BRAND_PREFERENTIAL_LIST, CHILD_BRAND_URL,
				getWebModels(shop_id, page_index, page_size, orderby));
		return getPreferentials(strjson);
	}

	/**
	 * 获得商家的商品列表
	 * @param orderby 排序，0为默认
	 */
	public static List<Product> getBrandProducts(int shop_id, int page_index, int page_size, int orderby)
			throws IOException, XmlPullParserException, JSONException {
		String strjson = getJsonData(METHOD_GET_BRAND_PRODUCT_LIST, CHILD_BRAND_URL,
				getWebModels(shop_id, page_index, page_size, orderby));
		return getProducts(strjson);
	}

	/**
	 * Parameters are sent in the order shop_id, page_index, page_size, orderby. All four are sent,
	 * but orderby is not logged.
	 */
	private static List<WebParameterModel> getWebModels(int shop_id, int page_index, int page_size, int orderby) {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("shop_id", shop_id));
		webModels.add(new WebParameterModel("page_index", page_index));
		webModels.add(new WebParameterModel("page_size", page_size));
		webModels.add(new WebParameterModel("orderby", orderby));
		SystemUtil.log(TAG, "shop_id = " + shop_id);
		SystemUtil.log(TAG, "page_index = " + page_index);
		SystemUtil.log(TAG, "page_size = " + page_size);
		return webModels;
	}

	/**
	 * 解析优惠列表，content为数组，字段同优惠首页列表
	 */
	static List<Preferential> getPreferentials(String strjson) throws JSONException {
		List<Preferential> preferentials = new ArrayList<Preferential>();
		// Here content must be a real JSON array, unlike in CommonSearchService.getBrands. Any
		// item missing one of the eight keys throws and fails the whole list.
		JSONArray jArray = new JSONObject(strjson).getJSONArray("content");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			Preferential series = new Preferential();
			series.setAid(jObject.getInt("AID"));
			series.setName(jObject.getString("Name"));
			series.setImgUrl(jObject.getString("ImgUrl"));
			series.setAddress(jObject.getString("Address"));
			series.setDistanceString(jObject.getString("DistanceString"));
			series.setShopName(jObject.getString("ShopName"));
			series.setIsRecommand(jObject.getString("IsRecommand"));
			series.setRecommandIco(jObject.getString("RecommandIco"));
			preferentials.add(series);
		}
		return preferentials;
	}

	/**
	 * 解析商品列表，content为数组，字段同商品列表
	 */
	static List<Product> getProducts(String strjson) throws JSONException {
		List<Product> products = new ArrayList<Product>();
		JSONArray jArray = new JSONObject(strjson).getJSONArray("content");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			Product product = new Product();
			product.setAid(jObject.getInt("AID"));
			product.setName(jObject.getString("Name"));
			product.setImgUrl(jObject.getString("ImgUrl"));
			// Sale and MaxCount are read as doubles and Jinghua as an int. Every other product
			// field is read as a string.
			product.setSale(jObject.getDouble("Sale"));
			product.setMaxCount(jObject.getDouble("MaxCount"));
			product.setStarName(jObject.getString("StarName"));
			product.setJinghua(jObject.getInt("Jinghua"));
			products.add(product);
		}
		return products;
	}
}

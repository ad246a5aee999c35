/*
 * Wraps the product and preferential web-service calls for the market pages. Each static method
 * builds a parameter list, calls getJsonData from WebService to get the response text, and then
 * reads fixed JSON keys into AdvertModel, UserShopCar or UserShopCarDetail objects, or returns a
 * raw string. The methods keep no state of their own. ConstData.APP_ID is read on each call, so
 * whatever value StoreLoginService last stored there is the one sent. A missing key or wrong type
 * in the response throws JSONException to the caller rather than being skipped.
 */
package com.evvitix.autocitytime.common.service;

import android.util.Log;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.model.UserShopCar;
import com.evvitix.autocitytime.common.model.UserShopCarDetail;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ShoppingListService extends WebService {
	private static final String TAG = "ShoppingListService";
	/**
	 * Each endpoint URL is the shared root plus an .asmx file name. The methods below take both
	 * the method name and the full URL as arguments, so callers must pair a method constant with
	 * its matching URL.
	 */
	public static final String CHILD_URL_MARKET = URL_MARKET + "productWS.asmx";
	public static final String METHOD_GET_PRODUCT_HOME_ADS = "get_product_home_ads";
	public static final String METHOD_GET_PRODUCT_INIT = "get_products_init";
	public static final String METHOD_GET_PRODUCT_DETAILS = "get_product_details";
	/**
	 * Holds the same string as CHILD_URL_MARKET_PREFERENTIAL below, so either can be passed.
	 */
	public static final String Preferential = URL_MARKET + "preferentialWS.asmx";
	public static final String METHOD_GET_PRODUCT_CONTENT = "get_product_content";
	public static final String METHOD_GET_PREFERENTIAL_CONTENT = "get_preferential_content";
	public static final String CHILD_URL_MARKET_PREFERENTIAL = URL_MARKET + "preferentialWS.asmx";

	/**
	 * Sends only app_id and expects a top-level "content" array. Each element becomes one
	 * AdvertModel, kept in response order, and an empty array yields an empty list.
	 */
	public static List<AdvertModel> getProductHomeAds(String MethodNmae,String CompleteURL) throws IOException,
			XmlPullParserException, JSONException {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		WebParameterModel webModel = new WebParameterModel("app_id",ConstData.APP_ID);
		webModels.add(webModel);

	    SystemUtil.log(TAG, "MethodNmae"+MethodNmae);
		SystemUtil.log(TAG, "CompleteURL"+CompleteURL);
		String strjson = getJsonData(MethodNmae, CompleteURL, webModels);
		List<AdvertModel> advertModels = new ArrayList<AdvertModel>();
		JSONArray jArray = new JSONObject(strjson).getJSONArray("content");
		for(int i = 0; i < jArray.length(); i++){
				JSONObject jObject = jArray.getJSONObject(i);
			
				AdvertModel advertModel = new AdvertModel();
				advertModel.setImageid(jObject.getInt("AID"));
				advertModel.setTitle(jObject.getString("Name"));
				// ImgUrl is stored through setDescribes, so anyone reading an ad's image address
				// must look in the describes field.
				advertModel.setDescribes(jObject.getString("ImgUrl"));
				advertModels.add(advertModel);
		}
	
		return advertModels;
	}
	
	/**
	 * Returns one list per product group, keyed "products_1" through "products_7", which are the
	 * same names as the response's top-level arrays.
	 */
	public static Map<String,List<UserShopCar>> getProductsInitList(String MethodNmae,String CompleteURL)
			throws IOException, XmlPullParserException, JSONException {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		WebParameterModel webModel = new WebParameterModel("app_id",ConstData.APP_ID);
		// The type codes travel as a single comma-separated string value, not as separate
		// parameters.
		WebParameterModel webModel1 = new WebParameterModel("product_types","772,773,774,775,262,263,776");
		webModels.add(webModel);
		webModels.add(webModel1);
	    SystemUtil.log(TAG, "MethodNmae"+MethodNmae);
		SystemUtil.log(TAG, "CompleteURL"+CompleteURL);
		String strjson = getJsonData(MethodNmae, CompleteURL, webModels);
		Map<String,List<UserShopCar>> ShopCarMaps = new HashMap<String,List<UserShopCar>>();
		// Loops seven times, the same count as the codes sent above. The JSON text is re-parsed on
		// each pass; for example, j = 3 reads the array "products_3" and stores it under
		// "products_3". If any of these keys is missing, getJSONArray throws and no map is
		// returned at all.
		for(int j = 1; j<=7;j++){
			JSONArray jArray = new JSONObject(strjson).getJSONArray("products_"+j);
			List<UserShopCar> shopCars = new ArrayList<UserShopCar>();
			for(int i = 0; i < jArray.length(); i++){
					JSONObject jObject = jArray.getJSONObject(i);
					UserShopCar shopCar = new UserShopCar();
					shopCar.setAid(jObject.getLong("AID"));
					shopCar.setShop_name(jObject.getString("Name"));
					shopCar.setUrl_img(jObject.getString("ImgUrl"));
					// Sale is read as a double into price, and a non-numeric value throws
					// JSONException.
					shopCar.setPrice(jObject.getDouble("Sale"));
					shopCars.add(shopCar);
			}
			ShopCarMaps.put("products_"+j, shopCars);
		}
	
		return ShopCarMaps;
	}
	
	
	/**
	 * Sends only product_id, with no app_id. It reads two top-level keys from one response: the
	 * "content" object for the scalar fields and the "imgs" array of image URL strings.
	 */
	public static UserShopCarDetail getProductDetails(String MethodNmae,String CompleteURL,long product_id)
			throws IOException, XmlPullParserException, JSONException {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		WebParameterModel webModel = new WebParameterModel("product_id",product_id);
		webModels.add(webModel);
		Log.i(TAG, "MethodNmae"+MethodNmae);
		Log.i(TAG, "CompleteURL"+CompleteURL);
		Log.i(TAG, "product_id"+product_id);
		String strjson = getJsonData(MethodNmae, CompleteURL, webModels);
		UserShopCarDetail shopCarDetail = new UserShopCarDetail();
		JSONObject jObject = new JSONObject(strjson).getJSONObject("content");
		shopCarDetail.setAid(jObject.getInt("AID"));
		shopCarDetail.setName(jObject.getString("Name"));
		shopCarDetail.setThemeID(jObject.getInt("ThemeID"));
		shopCarDetail.setImgUrl(jObject.getString("ImgUrl"));
		shopCarDetail.setSale(jObject.getDouble("Sale"));
		shopCarDetail.setRemark(jObject.getString("Remark"));
		shopCarDetail.setStarId(jObject.getInt("StarId"));
		shopCarDetail.setBrief(jObject.getString("Brief"));	
		
		// The response is parsed again from the string here, so "imgs" must sit beside "content"
		// at the top level, not inside it.
		JSONArray jArray = new JSONObject(strjson).getJSONArray("imgs");
		
		List<String> imgurls = new ArrayList<String>();
			// Image URLs keep response order, and an empty array gives an empty list rather than
			// null.
			for(int j = 0; j < jArray.length(); j++){
					 String imgurl = jArray.getString(j);
					 imgurls.add(imgurl);
			}
			shopCarDetail.setImgs(imgurls);
		return shopCarDetail;
	}
	
	
	
	
	/**
	 * 得到产品详情和优惠信息
	 */
	public static String getProductContent(String MethodNmae,String CompleteURL,long product_id) throws IOException,
			XmlPullParserException, JSONException {
		// The method name decides the parameter key: the same id is sent as product_id for
		// METHOD_GET_PRODUCT_CONTENT and as activity_id for METHOD_GET_PREFERENTIAL_CONTENT.
		// MethodNmae must be non-null because equals is called on it.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		WebParameterModel webModel = null;
				if(MethodNmae.equals(METHOD_GET_PRODUCT_CONTENT))
				{
					 webModel = new WebParameterModel("product_id",product_id);
					Log.i(TAG, "product_id"+product_id);
				}else if(MethodNmae.equals(METHOD_GET_PREFERENTIAL_CONTENT))
				{
					webModel = new WebParameterModel("activity_id",product_id);
					Log.i(TAG, "activity_id"+product_id);
				}
		webModels.add(webModel);
		Log.i(TAG, "MethodNmae"+MethodNmae);
		Log.i(TAG, "CompleteURL"+CompleteURL);
		
		String strjson = getJsonData(MethodNmae, CompleteURL, webModels);
		// Returns the "content" value as a string without any further parsing.
		return new JSONObject(strjson).getString("content");
	}
	
	
}

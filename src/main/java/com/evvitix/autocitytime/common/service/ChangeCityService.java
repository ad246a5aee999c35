/*
 * Fetches the grouped city list from the city web service for a longitude/latitude pair and parses
 * it into group beans, each holding its cities. The raw JSON is cached in private shared
 * preferences under the "strjson" key. getCityOptionsByTxt returns that cached text, and
 * actionJson can turn it back into the list offline.
 */
package com.evvitix.autocitytime.common.service;

import android.content.Context;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.ChageCityBean;
import com.evvitix.autocitytime.common.model.ChageCityListBean;
import com.evvitix.autocitytime.common.util.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 切换城市服务接口
 */
public class ChangeCityService extends WebService {
	private static final String TAG = "ChangeCityService";
	/**
	 * URL_MARKET comes from the WebService base class; the city endpoint is appended to it.
	 */
	public static final String CHILD_URL_MARKET = URL_MARKET + "cityws.asmx";
	// 获得城市列表
	protected static final String METHOD_GET_CITY_LIST = "get_city_list";
	// 本地保存上次城市列表的json
	private static final String SHARE_CITY = "changeCity";

	/**
	 * 读取上次从网络获得的城市json，没有时返回""
	 */
	public static String getCityOptionsByTxt(Context context) {
		return context.getSharedPreferences(SHARE_CITY, Context.MODE_PRIVATE).getString("strjson", "");
	}

	/**
	 * 从网络获得城市列表，并保存json到本地
	 */
	public static List<ChageCityBean> getCityOptions(Context context, double lng, double lat) throws IOException,
			XmlPullParserException, JSONException {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		// The service takes longitude as "x" and latitude as "y", so the call must be
		// getCityOptions(context, lng, lat) in that order.
		webModels.add(new WebParameterModel("x", String.valueOf(lng)));
		webModels.add(new WebParameterModel("y", String.valueOf(lat)));
		SystemUtil.log(TAG, "x = " + lng);
		SystemUtil.log(TAG, "y = " + lat);
		String strjson = getJsonData(METHOD_GET_CITY_LIST, CHILD_URL_MARKET, webModels);
		List<ChageCityBean> chageCityBeans = actionJson(strjson);
		// 有数据时才保存，空列表不覆盖上次的数据
		if (chageCityBeans.size() != 0) {
			// The raw string is stored, not the parsed list, so cached data must go through
			// actionJson again. commit writes synchronously before returning.
			context.getSharedPreferences(SHARE_CITY, Context.MODE_PRIVATE).edit().putString("strjson", strjson).commit();
		}
		return chageCityBeans;
	}

	/**
	 * 解析城市json：content里每项是一个分组（拼音首字母或"热门城市"等），CityList是该组的城市
	 */
	public static List<ChageCityBean> actionJson(String strjson) throws JSONException {
		List<ChageCityBean> chageCityBeans = new ArrayList<ChageCityBean>();
		// "content" must be an array. A missing key in any group or city throws JSONException, so
		// the whole parse fails and no partial list is returned.
		JSONArray jArray = new JSONObject(strjson).getJSONArray("content");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			ChageCityBean bean = new ChageCityBean();
			bean.setId(jObject.getInt("ID"));
			bean.setName(jObject.getString("Name"));
			bean.setPinyin(jObject.getString("Pinyin"));
			bean.setLat(jObject.getDouble("Lat"));
			bean.setLng(jObject.getDouble("Lng"));
			bean.setCity(jObject.getBoolean("IsCity"));
			bean.setOpen(jObject.getBoolean("IsOpen"));
			bean.setDivisionStr(jObject.getString("DivisionStr"));
			List<ChageCityListBean> listBeans = new ArrayList<ChageCityListBean>();
			// Each group carries the same fields as its cities. An empty CityList gives an empty
			// list, not null.
			JSONArray cityArray = jObject.getJSONArray("CityList");
			for (int j = 0; j < cityArray.length(); j++) {
				JSONObject cityObject = cityArray.getJSONObject(j);
				ChageCityListBean listBean = new ChageCityListBean();
				listBean.setId(cityObject.getInt("ID"));
				listBean.setName(cityObject.getString("Name"));
				listBean.setPinyin(cityObject.getString("Pinyin"));
				listBean.setLat(cityObject.getDouble("Lat"));
				listBean.setLng(cityObject.getDouble("Lng"));
				listBean.setCity(cityObject.getBoolean("IsCity"));
				listBean.setOpen(cityObject.getBoolean("IsOpen"));
				listBean.setDivisionStr(cityObject.getString("DivisionStr"));
				listBeans.add(listBean);
			}
			bean.setChageCityListBean(listBeans);
			chageCityBeans.add(bean);
		}
		return chageCityBeans;
	}
}

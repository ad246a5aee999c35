/*
 * Submits an order to the booking web service and reduces the reply to its IsTrue flag, so callers
 * see only success or failure. Every exception, whether from the network or from JSON, is caught
 * and logged, and the method then returns false.
 */
package com.evvitix.autocitytime.common.service;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提交订单服务接口
 */
public class OrderFormService extends WebService {
	private static final String TAG = "OrderFormService";
	public static final String URL = URL_MARKET + "bookWS.asmx";
	// 提交订单
	protected static final String METHOD_ADD_BOOK = "add_book";

	/**
	 * 提交订单
	 * @param goods 商品json：[{'goods_id':1,'goods_number':2,'shop_id':3},...]
	 * @return 服务器返回IsTrue
	 */
	public static boolean addBook(int user_id, String goods, String link_man, String phone, String address,
			String message, String send_time) {
		// The app id follows the same APP_ID_FINAL-over-APP_ID rule as MarketService.
		int appId = ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL;
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("app_id", appId));
		webModels.add(new WebParameterModel("user_id", user_id));
		webModels.add(new WebParameterModel("goods", goods));
		webModels.add(new WebParameterModel("link_man", link_man));
		webModels.add(new WebParameterModel("phone", phone));
		webModels.add(new WebParameterModel("address", address));
		webModels.add(new WebParameterModel("message", message));
		webModels.add(new WebParameterModel("send_time", send_time));
		// The token is the fixed ConstData value, not one passed by the caller.
		webModels.add(new WebParameterModel("token", ConstData.TOHEN));
		SystemUtil.log(TAG, "user_id = " + user_id);
		SystemUtil.log(TAG, "goods = " + goods);
		boolean isTrue = false;
		try {
			String strjson = getJsonData(METHOD_ADD_BOOK, URL, webModels);
			// The result is true only when the reply parses and its IsTrue is true; any exception
			// leaves it false.
			isTrue = new JSONObject(strjson).getBoolean("IsTrue");
		} catch (Exception e) {
			SystemUtil.log(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		return isTrue;
	}
}

/*
 * Calls the get_my_book_list web method and turns its JSON reply into CityShopCar objects, one per
 * order, each holding its store data, order number and goods as UserShopCar items. getMyBookList
 * builds the request parameters, fetches the reply text through the inherited getJsonData, then
 * parses it.
 */
package com.evvitix.childmain.setting.service;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.CityShopCar;
import com.evvitix.autocitytime.common.model.UserShopCar;
import com.evvitix.autocitytime.common.service.WebService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单相关的服务端接口
 *
 */
public class OrderService extends WebService{
	private static final String TAG = "OrderService";
	protected final static String URL = ConstData.WEBSERVECE_ROOT + "bookWS.asmx";
	protected static final String METHOD_get_my_book_list = "get_my_book_list";

	/**
	 * 获取我的订单列表
	 * @param user_id 当前登陆用户id
	 * @param status 订单状态
	 */
	public static List<CityShopCar> getMyBookList(int user_id, int page_index, int page_size, int status) {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		// APP_ID_FINAL is sent unless it is 0, in which case APP_ID is used; the log line below
		// repeats the same choice.
		webModels.add(new WebParameterModel("app_id", ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL));
		webModels.add(new WebParameterModel("user_id", user_id));
		webModels.add(new WebParameterModel("page_index", page_index));
		webModels.add(new WebParameterModel("page_size", page_size));
		webModels.add(new WebParameterModel("status", status));
		webModels.add(new WebParameterModel("token", ConstData.TOHEN));
		SystemUtil.log(TAG,"app_id = " + (ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL));
		SystemUtil.log(TAG,"user_id = " + user_id);
		SystemUtil.log(TAG,"page_index = " + page_index);
		SystemUtil.log(TAG,"page_size = " + page_size);
		SystemUtil.log(TAG,"status = " + status);
		List<CityShopCar> cityShopCars = new ArrayList<CityShopCar>();
		try{
			String json = getJsonData(METHOD_get_my_book_list, URL, webModels);
			// The reply must be a JSON array; each element holds a book object and an orderlist
			// array.
			JSONArray jsonArrayString = new JSONArray(json);
			for (int i = 0 ; i < jsonArrayString.length() ; i++){

				JSONObject obj = new JSONObject(jsonArrayString.getString(i));
				JSONObject book = new JSONObject(obj.getString("book"));
				CityShopCar cityShopCar = new CityShopCar();
				cityShopCar.setStoreId(book.getInt("shop_id"));
				cityShopCar.setStoreName(book.getString("shop_name"));
				cityShopCar.setAddTime(book.getString("add_time"));
				cityShopCar.setStoreLogo(book.getString("shop_logo"));
				// The result is discarded, but getInt throws when order_sn is not numeric, which
				// ends parsing through the catch below.
				book.getInt("order_sn");
				cityShopCar.setOrderId(book.getString("order_sn"));


				List<UserShopCar> shopCars = new ArrayList<UserShopCar>();
				JSONArray orderlist = new JSONArray(obj.getString("orderlist"));
				for(int j = 0 ; j < orderlist.length() ; j++){
					JSONObject object = orderlist.getJSONObject(j);
					UserShopCar userShopCar = new UserShopCar();
					userShopCar.setAid(object.getInt("goods_id"));
					userShopCar.setShop_name(object.getString("goods_name"));
					userShopCar.setPrice(object.getDouble("sale_price"));
					userShopCar.setUrl_img(object.getString("imgurl"));
					userShopCar.setShop_number(object.getInt("goods_number"));
					userShopCar.setAddTime(object.getString("add_time"));
					shopCars.add(userShopCar);
				}
				// An order with no goods stores null rather than an empty list, so readers must
				// check for null.
				if(shopCars.size() == 0){
					shopCars = null;
				}
				cityShopCar.setUserShopCar(shopCars);
				cityShopCars.add(cityShopCar);
			}
		}catch (Exception e){
			SystemUtil.log(TAG,"解析json出现错误！");
			e.printStackTrace();
		}
		return cityShopCars;
	}

}

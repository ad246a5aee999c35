/*
 * Wraps the brand web service: every public network method builds an ordered list of named
 * parameters, passes it with an operation name and the shared endpoint to the inherited
 * getJsonData, then copies fields of the returned JSON into Brand, Preferential, Product or
 * ErrorInfo objects. Adding and removing a favorite return the server's status envelope, the list
 * call returns a page of brand summaries, and two detail calls return one brand with fewer or more
 * fields. No state is shared between calls beyond the static constants, so the methods can be
 * called in any order. The last two methods build fixed sample data without any network access.
 */
package com.evvitix.childmain.brand.service;

import android.util.Log;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.service.WebService;
import com.evvitix.autocitytime.common.util.ConstData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌模块的服务类，调用webservice
 * 
 */
public class BrandService extends WebService {
	/**
	 * Tag used by every Log call in this class, so all request and parse logs can be filtered
	 * together.
	 */
	private static final String TAG = "BrandService";
	/**
	 * Single endpoint for all calls here; which operation runs is chosen only by the method-name
	 * constant passed alongside it.
	 */
	protected static final String CHILD_BRAND_URL = ConstData.WEBSERVECE_ROOT+"brandws.asmx";

	/**
	 * Operation names sent to getJsonData; each public network method uses exactly one of these.
	 */
	protected static final String METHOD_GET_BRAND_LIST_TAB = "get_brand_list_tab";
	protected static final String METHOD_GET_BRAND_DETAILS = "get_brand_details";
	protected static final String METHOD_GET_BRAND_DETAILS_V2 = "get_brand_details_v2";
	protected static final String METHOD_ADD_BRAND_INTEREST = "add_brand_interest";
	protected static final String METHOD_del_brand_interest = "del_brand_interest";


	/**
	 * 添加收藏
	 * 
	 * @param shop_id
	 * @param user_id
	 * @return
	 */
	public static ErrorInfo addBrandInterest(int shop_id,int user_id) {
		Log.v(TAG, "CHILD_URL_MARKET = "+CHILD_BRAND_URL);
		// Parameters are added in the order shop_id, user_id, token; the favorite calls send the
		// token, while the two detail calls do not.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		WebParameterModel shopModel = new WebParameterModel("shop_id", shop_id);
		WebParameterModel userModel = new WebParameterModel("user_id", user_id);
		WebParameterModel tokenModel = new WebParameterModel("token",ConstData.TOHEN);
		
        Log.v(TAG, "shop_id = "+shop_id);
        Log.v(TAG, "user_id = "+user_id);
		
		webModels.add(shopModel);
		webModels.add(userModel);
		webModels.add(tokenModel);
		// The ErrorInfo is created as the first step inside the try, so a failed request or parse
		// still returns that object with only the fields set before the failure.
		ErrorInfo err = null;
		try {
			err = new ErrorInfo();
			// 调用webservice，并获得数据
			String strjson = getJsonData(METHOD_ADD_BRAND_INTEREST, CHILD_BRAND_URL,
					webModels);
			// 解析json数据
			JSONObject jo = new JSONObject(strjson);

			// The four keys are read in order and each getter throws if its key is missing or has
			// the wrong type; for example, a reply without "Code" leaves Code and Value at their
			// defaults while IsTrue and ErrMessage are already copied.
			err.setTrue(jo.getBoolean("IsTrue"));
			err.setErrMessage(jo.getString("ErrMessage"));
			err.setCode(jo.getInt("Code"));
			err.setValue(jo.getString("Value"));
		} catch (Exception e) {
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		return err;
	}
	/**
	 * 删除收藏
	 * 
	 * @param shop_id
	 * @param user_id
	 * @return
	 */
	public static ErrorInfo delBrandInterest(int shop_id,int user_id) {
		// Same request and envelope parsing as addBrandInterest, with only the operation name
		// changed.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		WebParameterModel shopModel = new WebParameterModel("shop_id", shop_id);
		WebParameterModel userModel = new WebParameterModel("user_id", user_id);
		WebParameterModel tokenModel = new WebParameterModel("token",ConstData.TOHEN);
		
        Log.v(TAG, "shop_id = "+shop_id);
        Log.v(TAG, "user_id = "+user_id);
		
		webModels.add(shopModel);
		webModels.add(userModel);
		webModels.add(tokenModel);
		// As in the add call, a failure after this point leaves a partly filled ErrorInfo rather
		// than null.
		ErrorInfo err = null;
		try {
			err = new ErrorInfo();
			// 调用webservice，并获得数据
			String strjson = getJsonData(METHOD_del_brand_interest, CHILD_BRAND_URL,
					webModels);
			// 解析json数据
			JSONObject jo = new JSONObject(strjson);

			err.setTrue(jo.getBoolean("IsTrue"));
			err.setErrMessage(jo.getString("ErrMessage"));
			err.setCode(jo.getInt("Code"));
			err.setValue(jo.getString("Value"));
		} catch (Exception e) {
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		return err;
	}
	/**
	 * 获取品牌列表
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @param x
	 * @param y
	 * @param orderby
	 *            0：推荐；1：距离；2：最新
	 * @param shop_type
	 * @return
	 */
	public static List<Brand> getBrandListTab(int pageIndex, int pageSize,
			double x, double y, int orderby, int shop_type) {
		Log.v(TAG, "CHILD_URL_MARKET = "+CHILD_BRAND_URL);
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		// Unlike the other calls, the list request also identifies the app through
		// ConstData.APP_ID.
		WebParameterModel appIdModel = new WebParameterModel("app_id",
				ConstData.APP_ID);
		WebParameterModel pageIndexModel = new WebParameterModel("page_index",
				pageIndex);
		WebParameterModel pageSizeModel = new WebParameterModel("page_size",
				pageSize);
		// Coordinates are sent as text by string concatenation, so 113.25 goes out as "113.25",
		// while page, order and type values are passed as ints.
		WebParameterModel xModel = new WebParameterModel("x", x + "");
		WebParameterModel yModel = new WebParameterModel("y", y + "");
		WebParameterModel orderbyModel = new WebParameterModel("orderby",
				orderby);
		WebParameterModel shopTypeModel = new WebParameterModel("shop_type",
				shop_type);
		
        Log.v(TAG, "app_id = "+ConstData.APP_ID);
        Log.v(TAG, "pageIndex = "+pageIndex);
        Log.v(TAG, "pageSize = "+pageSize);
        Log.v(TAG, "x = "+x);
        Log.v(TAG, "y = "+y);
        Log.v(TAG, "orderby = "+orderby);
        Log.v(TAG, "shop_type = "+shop_type);
		
		webModels.add(appIdModel);
		webModels.add(pageIndexModel);
		webModels.add(pageSizeModel);
		webModels.add(xModel);
		webModels.add(yModel);
		webModels.add(orderbyModel);
		webModels.add(shopTypeModel);
		// 创建品牌list，并初始化
		List<Brand> brands = new ArrayList<Brand>();
		try{
			// 调用webservice，并获得数据
			String strjson = getJsonData(METHOD_GET_BRAND_LIST_TAB, CHILD_BRAND_URL,
					webModels);
			// 解析json数据
			JSONObject jo = new JSONObject(strjson);
			// The "content" value is read as a string and parsed again as an array; each element
			// must contain all six keys below or the loop stops at that element.
			JSONArray jArray = new JSONArray(jo.getString("content"));
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject brandJson = jArray.getJSONObject(i);
				// 解析数据
				Brand brand = new Brand();
				brand.setgId(brandJson.getInt("GID"));
				brand.setStarName(brandJson.getString("StarName"));
				// The square logo field is the one stored as the brand's logo.
				brand.setStarLogo(brandJson.getString("StarSquareLogo"));
				brand.setIsRecom(brandJson.getInt("IsRecom"));
				brand.setAddress(brandJson.getString("Address"));
				brand.setDistanceString(brandJson.getString("DistanceString"));
				// 加到List
				brands.add(brand);
			}
		} catch (Exception e) {
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		return brands;
	}


	/**
	 * 品牌详细，新版，加入了收藏状态、优惠和商品
	 * 
	 * @param shop_id
	 * @param user_id
	 * @return
	 */
	public static Brand getBrandDetails_V2(int shop_id,int user_id) {
		Log.v(TAG, "URL = "+CHILD_BRAND_URL);
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		WebParameterModel shopModel = new WebParameterModel("shop_id",shop_id);
		WebParameterModel userModel = new WebParameterModel("user_id", user_id);
		
        Log.v(TAG, "shop_id = "+shop_id);
        Log.v(TAG, "user_id = "+user_id);
		
		webModels.add(shopModel);
		webModels.add(userModel);
		// brand stays null if the request or the "content" parse fails; once it is created, a
		// later failing key returns a brand filled only up to that key.
		Brand brand = null;
		try{
			// 调用webservice，并获得数据
			String strjson = getJsonData(METHOD_GET_BRAND_DETAILS_V2, CHILD_BRAND_URL,
					webModels);
			// 解析json数据
			JSONObject jo = new JSONObject(strjson);
			// Brand fields come from the nested "content" object, while the optional activity and
			// product entries are read from the top-level reply.
			JSONObject contentObject = new JSONObject(jo.getString("content"));
			{
				// 解析数据
				brand = new Brand();
				brand.setgId(contentObject.getInt("GID"));
				brand.setgAId(contentObject.getInt("G_AID"));
				brand.setStarName(contentObject.getString("StarName"));
				brand.setStarLogo(contentObject.getString("StarSquareLogo"));
				brand.setStarRemark(contentObject.getString("StarRemark"));
				brand.setDeclarative(contentObject.getString("Declarative"));
				brand.setCreateTime(contentObject.getString("CreateTime"));
				brand.setTag(contentObject.getString("Tag"));
				brand.setX(contentObject.getDouble("X"));
				brand.setY(contentObject.getDouble("Y"));
				brand.setAddress(contentObject.getString("Address"));
				brand.setBusinessTime(contentObject.getString("BusinessTime"));
				brand.setTel(contentObject.getString("Tel"));
				brand.setCollections(contentObject.getInt("Collections"));
				brand.setTalkCount(contentObject.getInt("TalkCount"));
				brand.setRate(contentObject.getInt("Rate"));
				brand.setCover(contentObject.getString("Cover"));
				brand.setActivityNums(contentObject.getInt("ActivityNums"));
				brand.setProductNums(contentObject.getInt("ProductNums"));
				// 是否收藏
				brand.setJoin(contentObject.getBoolean("IsJoin"));
				brand.setIsLottery(contentObject.getBoolean("IsLottery"));
				// 获取优惠条目，失败时为空
				try{
					JSONObject activity = new JSONObject(jo.getString("activity"));
					Preferential preferential = new Preferential();
					preferential.setAid(activity.getInt("AID"));
					preferential.setName(activity.getString("Name"));
					preferential.setImgUrl(activity.getString("ImgUrl"));
					preferential.setBeginTime(activity.getString("BeginTime"));
					brand.setPreferential(preferential);
				}catch(Exception e){
					brand.setPreferential(null);
					e.printStackTrace();
				}
				
				// 获取商品条目，失败时为空
				try{
					// Same isolation for "product": a failure here sets the product to null and
					// keeps the brand and any preferential already set.
					JSONObject product = new JSONObject(jo.getString("product"));
					Product p = new Product();
					p.setAid(product.getInt("AID"));
					p.setName(product.getString("Name"));
					p.setImgUrl(product.getString("ImgUrl"));
					// MaxCount is read as a double and "Sale" as a long, and these are the values
					// given to setMaxCount and setMinCount.
					p.setMaxCount(product.getDouble("MaxCount"));
					p.setMinCount(product.getLong("Sale"));
					brand.setProduct(p);
				}catch(Exception e){
					brand.setProduct(null);
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		return brand;
	}
	
	
	/**
	 * 品牌详细，旧版
	 * 
	 * @param shop_id
	 * @return
	 */
	public static Brand getBrandDetails(int shop_id) {
		// Only shop_id is sent, and only the brand fields up to TalkCount are filled; rate, cover,
		// counts, favorite state, preferential and product are left at whatever Brand defaults to.
		Log.v(TAG, "CHILD_URL_MARKET = "+CHILD_BRAND_URL);
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		WebParameterModel shopModel = new WebParameterModel("shop_id", shop_id);
		
        Log.v(TAG, "shop_id = "+shop_id);
		
		webModels.add(shopModel);
		// As in the newer version, null is returned if the request or the "content" parse fails.
		Brand brand = null;
		try{
			// 调用webservice，并获得数据
			String strjson = getJsonData(METHOD_GET_BRAND_DETAILS, CHILD_BRAND_URL,
					webModels);
			// 解析json数据
			JSONObject jo = new JSONObject(strjson);
			JSONObject contentObject = new JSONObject(jo.getString("content"));
			{
				// 解析数据
				brand = new Brand();
				brand.setgId(contentObject.getInt("GID"));
				brand.setgAId(contentObject.getInt("G_AID"));
				brand.setStarName(contentObject.getString("StarName"));
				brand.setStarLogo(contentObject.getString("StarSquareLogo"));
				brand.setStarRemark(contentObject.getString("StarRemark"));
				brand.setDeclarative(contentObject.getString("Declarative"));
				brand.setCreateTime(contentObject.getString("CreateTime"));
				brand.setTag(contentObject.getString("Tag"));
				brand.setX(contentObject.getDouble("X"));
				brand.setY(contentObject.getDouble("Y"));
				brand.setAddress(contentObject.getString("Address"));
				brand.setBusinessTime(contentObject.getString("BusinessTime"));
				brand.setTel(contentObject.getString("Tel"));
				brand.setCollections(contentObject.getInt("Collections"));
				brand.setTalkCount(contentObject.getInt("TalkCount"));
			}
		} catch (Exception e) {
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		return brand;
	}



	/**
	 * 获取测试数据
	 * 
	 * @return
	 */
	public static List<Brand> getTestData(int index, int orderby) {
		// 取10条假数据
		List<Brand> brands = new ArrayList<Brand>();
		for (int i = 0; i < 10; i++) {
			Brand brand = new Brand();
			brand.setgId(i + 1);
			brand.setStarName("名字=" + (i + 1));
			brand.setStarLogo("bb");
			brand.setIsRecom(1);
			brand.setAddress("第 " + index + "页");
			switch (orderby) {
			case 0:
				brand.setDistanceString("推荐");
				break;
			case 1:
				brand.setDistanceString("离我最近");
				break;
			case 2:
				brand.setDistanceString("最新");
				break;
			// Any orderby other than 0, 1 or 2 leaves the distance label unset.
			default:
				break;
			}
			brands.add(brand);
		}
		return brands;
	}

	/**
	 * Returns one fixed brand with name, logo, address, phone, hours and remark filled, without
	 * any network call.
	 */
	public static Brand getBrandTestData() {
		Brand brand = new Brand();
		brand.setgId(1);
		brand.setStarName("名字=" + 1);
		brand.setStarLogo("bb");
		brand.setIsRecom(1);
		brand.setAddress("广州");
		brand.setTel("10086");
		brand.setBusinessTime("22:10 - 23:10");
		brand.setStarRemark("这是个米粉店");
		return brand;
	}
}

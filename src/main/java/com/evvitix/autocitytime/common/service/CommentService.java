/*
 * Reads paged comment lists and posts new comments for either a preferential (activity) or a
 * product, through two web service endpoints. Reading lets network and parse errors propagate to
 * the caller. Posting catches every exception and reports it through the returned ErrorInfo. Both
 * post methods first put their id parameter into a new list, then share addDianPing, which appends
 * the user, content, image and token parameters in a fixed order.
 */
package com.evvitix.autocitytime.common.service;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.CommonComment;
import com.evvitix.autocitytime.common.model.ErrorInfo;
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
 * 优惠、商品的点评服务接口
 */
public class CommentService extends WebService {
	private static final String TAG = "CommentService";
	public static final String PREFERENTIAL_URL = URL_MARKET + "preferentialWS.asmx";
	public static final String PRODUCT_URL = URL_MARKET + "productWS.asmx";
	// 获得优惠点评列表
	protected static final String METHOD_GET_PREFERENTIAL_COMMENT_LIST = "get_preferential_comment_list";
	// 获得商品点评列表
	protected static final String METHOD_GET_PRODUCT_COMMENT_LIST = "get_product_comment_list";
	// 发表优惠点评
	protected static final String METHOD_ADD_PREFERENTIAL_COMMENT = "add_preferential_comment";
	// 发表商品点评
	protected static final String METHOD_ADD_PRODUCT_COMMENT = "add_product_comment";

	/**
	 * 获得点评列表
	 * @param type "preferential" 或 "product"
	 */
	public static List<CommonComment> getDianPingList(String type, int inforId, int pageIndex, int pageSize)
			throws IOException, XmlPullParserException, JSONException {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		String strjson;
		// Any type other than exactly "preferential", including a misspelling, takes the product
		// branch. A null type throws NullPointerException.
		if (type.equals("preferential")) {
			// Only the id parameter's name differs between the branches (activity_id vs
			// product_id); the paging parameters are identical.
			webModels.add(new WebParameterModel("activity_id", inforId));
			webModels.add(new WebParameterModel("page_index", pageIndex));
			webModels.add(new WebParameterModel("page_size", pageSize));
			strjson = getJsonData(METHOD_GET_PREFERENTIAL_COMMENT_LIST, PREFERENTIAL_URL, webModels);
		} else {
			webModels.add(new WebParameterModel("product_id", inforId));
			webModels.add(new WebParameterModel("page_index", pageIndex));
			webModels.add(new WebParameterModel("page_size", pageSize));
			strjson = getJsonData(METHOD_GET_PRODUCT_COMMENT_LIST, PRODUCT_URL, webModels);
		}
		List<CommonComment> comments = new ArrayList<CommonComment>();
		// Every item in the content array must have all seven keys, or JSONException aborts the
		// whole list. An empty array gives an empty list.
		JSONArray jArray = new JSONObject(strjson).getJSONArray("content");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			CommonComment comment = new CommonComment();
			comment.setCid(jObject.getInt("CID"));
			comment.setcNick(jObject.getString("CNick"));
			comment.setcAvatar(jObject.getString("CAvatar"));
			comment.setCommentTime(jObject.getString("CommentTime"));
			comment.setContent(jObject.getString("Content"));
			comment.setSmallLogo(jObject.getString("SmallLogo"));
			comment.setLogo(jObject.getString("Logo"));
			comments.add(comment);
		}
		return comments;
	}

	/**
	 * 发表优惠点评
	 * @param file 图片的Base64，""为没有图片
	 */
	public static ErrorInfo addNewPreferentialDianPing(int activity_id, int user_id, String content, String file) {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("activity_id", activity_id));
		return addDianPing(METHOD_ADD_PREFERENTIAL_COMMENT, PREFERENTIAL_URL, webModels, user_id, content, file);
	}

	/**
	 * 发表商品点评
	 * @param file 图片的Base64，""为没有图片
	 */
	public static ErrorInfo addNewProdectDianPing(int product_id, int user_id, String content, String file) {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("product_id", product_id));
		return addDianPing(METHOD_ADD_PRODUCT_COMMENT, PRODUCT_URL, webModels, user_id, content, file);
	}

	/**
	 * Appends to the caller's list, so callers pass a fresh list that already holds the id
	 * parameter first.
	 */
	private static ErrorInfo addDianPing(String method, String url, List<WebParameterModel> webModels, int user_id,
			String content, String file) {
		webModels.add(new WebParameterModel("user_id", user_id));
		webModels.add(new WebParameterModel("content", content));
		webModels.add(new WebParameterModel("file", file));
		// The token is the fixed ConstData value, not a per-user token from the caller.
		webModels.add(new WebParameterModel("token", ConstData.TOHEN));
		SystemUtil.log(TAG, "user_id = " + user_id);
		ErrorInfo err = null;
		try {
			// err is created before the request, so the catch block always has an object to fill
			// and the method never returns null.
			err = new ErrorInfo();
			String strjson = getJsonData(method, url, webModels);
			JSONObject jo = new JSONObject(strjson);
			// If parsing fails partway, fields already set keep their values and IsTrue is then
			// forced to false.
			err.setTrue(jo.getBoolean("IsTrue"));
			err.setErrMessage(jo.getString("ErrMessage"));
			err.setCode(jo.getInt("Code"));
			err.setValue(jo.getString("Value"));
		} catch (Exception e) {
			SystemUtil.log(TAG, "解析json出现错误！");
			e.printStackTrace();
			err.setTrue(false);
			// The message is the exception's toString, which includes its class name.
			err.setErrMessage(e.toString());
		}
		return err;
	}
}

/*
 * Logs a merchant in through the user web service. On success it copies the returned app id and
 * user name into ConstData's static fields, which the other services then send as app_id. It
 * returns true only when the server reports IsTrue and the returned App_ID is nonzero. IO, XML and
 * JSON failures are caught and give false.
 */
package com.evvitix.autocitytime.common.service;

import com.evvitix.autocitytime.autil.AutoInitData;
import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.util.ConstData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 商家后台登陆服务接口
 */
public class StoreLoginService extends WebService {
	private static final String TAG = "StoreLoginService";
	protected static final String URL_Path = URL_MARKET + "userws.asmx";
	// 商家后台登陆
	protected static final String METHOD_merchant_login = "merchant_login";

	// 商家登陆方法
	public static boolean storeLogin(String user_name, String password) {
		// The token comes from ConstData and is sent with the credentials in the order user_name,
		// token, password.
		String token = ConstData.TOHEN;
		boolean zhuangtai = false;
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		WebParameterModel webModel2 = new WebParameterModel("user_name",
				user_name);
		WebParameterModel webModel = new WebParameterModel("password", password);
		WebParameterModel webModel3 = new WebParameterModel("token",
				token);
		webModels.add(webModel2);
		webModels.add(webModel3);
		webModels.add(webModel);
		
		JSONObject jsonObject = null;
		try {
			String strjson = getJsonData(METHOD_merchant_login, URL_Path, webModels);
			jsonObject = new JSONObject(strjson);
			 // A missing IsTrue key throws JSONException, which is caught below and yields false.
			 if(jsonObject.getBoolean("IsTrue")){
				JSONObject joContent = jsonObject.getJSONObject("Content");
				
				int appid = joContent.getInt("App_ID");
				String user = joContent.getString("UserName");
				new AutoInitData();
				
				ConstData.APP_ID = appid;
				ConstData.APP_ID_FINAL = appid;
				ConstData.APP_NAME = user;
				ConstData.APP_SHI_MING = user;
				// An App_ID of 0 still overwrites the ConstData fields above, but makes the login
				// report false.
				if(ConstData.APP_ID != 0 && ConstData.APP_ID_FINAL != 0)
				{
					zhuangtai = true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zhuangtai;
	}

}

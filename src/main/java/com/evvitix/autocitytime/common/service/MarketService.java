/*
 * Asks the market web service for the latest version details of this app on a given platform and
 * maps the reply's content object into an AppInfo. DownloadService reads its download URL from an
 * AppInfo of this kind.
 */
package com.evvitix.autocitytime.common.service;

import android.content.Context;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.AppInfo;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 应用市场服务：应用版本信息
 */
public class MarketService extends WebService {
	private static final String TAG = "MarketService";
	public static final String CHILD_URL_MARKET = URL_MARKET + "marketWS.asmx";

	/**
	 * 获得本应用的最新版本信息
	 * @param type 平台，1为Android
	 */
	public static AppInfo getAppInfo(Context context, int type) throws IOException, XmlPullParserException,
			JSONException {
		// A nonzero APP_ID_FINAL takes precedence; 0 falls back to APP_ID. OrderFormService uses
		// the same rule.
		int appId = ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL;
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("app_id", appId));
		webModels.add(new WebParameterModel("type", type));
		SystemUtil.log(TAG, "app_id = " + appId);
		String strjson = getJsonData(METHOD_GETAPPINFO, CHILD_URL_MARKET, webModels);
		// content is a single object here, not an array. A missing key among the seven throws
		// JSONException to the caller.
		JSONObject jObject = new JSONObject(strjson).getJSONObject("content");
		AppInfo appInfo = new AppInfo();
		appInfo.setAppName(jObject.getString("AppName"));
		appInfo.setVersion(jObject.getString("Version"));
		appInfo.setVersionNum(jObject.getInt("VersionNum"));
		appInfo.setUpdateTip(jObject.getString("UpdateTip"));
		appInfo.setDownloadUrl(jObject.getString("DownloadUrl"));
		appInfo.setEnterUrl(jObject.getString("EnterUrl"));
		appInfo.setImgExpired(jObject.getBoolean("ImgExpired"));
		return appInfo;
	}
}

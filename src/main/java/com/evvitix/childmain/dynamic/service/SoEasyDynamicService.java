/*
 * Fetches home-page data from the dynamic web service and maps the JSON into the bean tree. The
 * home configuration is parsed first and only then saved to a file under FileUtil's root path, and
 * getAppDynamicHomeMenusForLoacl reads that file back through the same parser. Parsing of the
 * configuration's top level and ads is strict, while footer, title-bar and menu fields are
 * lenient. The network method for the configuration throws, while the ads method swallows every
 * error and returns an empty list.
 */
package com.evvitix.childmain.dynamic.service;

import android.util.Log;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.service.WebService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.FileUtil;
import com.evvitix.childmain.dynamic.bean.Ads_0_Info;
import com.evvitix.childmain.dynamic.bean.DynamicIndexBean;
import com.evvitix.childmain.dynamic.bean.FooterBean;
import com.evvitix.childmain.dynamic.bean.FooterMiddleBean;
import com.evvitix.childmain.dynamic.bean.Menus_0_Info;
import com.evvitix.childmain.dynamic.bean.TopBean;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 动态首页的服务类：首页配置、区域广告
 */
public class SoEasyDynamicService extends WebService {
	private static final String TAG = "SoEasyDynamicService";
	/**
	 * The three service classes build their URLs the same way: this root plus their own .asmx
	 * name.
	 */
	protected static final String CHILD_DYNAMIC_URL = ConstData.WEBSERVECE_ROOT + "dynamicws.asmx";

	protected static final String METHOD_GET_APP_DYNAMIC_HOME_MENUS = "get_app_dynamic_home_menus";
	protected static final String METHOD_GET_DYNAMIC_HOME_ADS = "get_dynamic_home_ads";
	/** 首页配置在本地保存的文件，在 FileUtil 的根目录下 */
	private static final String LOCAL_HOME_MENUS = "dynamic_home_menus.json";

	/**
	 * 获取首页配置，成功后保存到本地
	 * 
	 * @param verCode 客户端版本号
	 * @return 缺少颜色等必填项（例如返回的是错误信息）时抛出 JSONException
	 */
	public static DynamicIndexBean getAppDynamicHomeMenus(int verCode) throws IOException, XmlPullParserException, JSONException {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("app_id", ConstData.APP_ID));
		webModels.add(new WebParameterModel("ver_code", verCode));
		Log.v(TAG, "app_id = " + ConstData.APP_ID + " ver_code = " + verCode);

		String strjson = getJsonData(METHOD_GET_APP_DYNAMIC_HOME_MENUS, CHILD_DYNAMIC_URL, webModels);
		// Parsing before saving means a response that fails to parse throws here and is never
		// written, so the previously cached file stays intact.
		DynamicIndexBean indexBean = parseHomeMenus(strjson);
		// 保存到本地
		try {
			FileOutputStream out = new FileOutputStream(FileUtil.getRootPath() + LOCAL_HOME_MENUS);
			try {
				// The bytes are written as UTF-8 because the local reader decodes them as UTF-8.
				out.write(strjson.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return indexBean;
	}

	/**
	 * 读取本地保存的首页配置，没有时返回 null
	 */
	public static DynamicIndexBean getAppDynamicHomeMenusForLoacl() {
		try {
			// If the file is missing, length() is 0, and opening the stream then throws, which
			// ends in the null return below.
			File file = new File(FileUtil.getRootPath() + LOCAL_HOME_MENUS);
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				// readFully fills the whole buffer sized from the file length, or throws if the
				// file is shorter.
				in.readFully(data);
			} finally {
				in.close();
			}
			return parseHomeMenus(new String(data, "UTF-8"));
		} catch (Exception e) {
			Log.e(TAG, "读取本地首页配置出错！");
			return null;
		}
	}

	/**
	 * 获取某区域的首页广告
	 */
	public static List<Ads_0_Info> getDynamicHomeAds(int appId) {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("app_id", appId));
		// Starts as an empty list, so the caller never gets null.
		List<Ads_0_Info> ads = new ArrayList<Ads_0_Info>();
		try {
			String strjson = getJsonData(METHOD_GET_DYNAMIC_HOME_ADS, CHILD_DYNAMIC_URL, webModels);
			// The list is replaced only after parseAds finishes. A bad element anywhere discards
			// all ads and leaves the empty list.
			ads = parseAds(new JSONArray(strjson));
		} catch (Exception e) {
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		return ads;
	}

	private static DynamicIndexBean parseHomeMenus(String strjson) throws JSONException {
		JSONObject jo = new JSONObject(strjson);
		DynamicIndexBean indexBean = new DynamicIndexBean();
		// getString throws JSONException when a key is missing. These six color and background
		// fields are therefore mandatory.
		indexBean.setControl_bg(jo.getString("control_bg"));
		indexBean.setHeader_bg(jo.getString("header_bg"));
		indexBean.setHead_font_color(jo.getString("head_font_color"));
		indexBean.setPage_bg(jo.getString("page_bg"));
		indexBean.setFooter_font_color(jo.getString("footer_font_color"));
		indexBean.setFooter_highlight_color(jo.getString("footer_highlight_color"));
		// 混合样式
		if (jo.optJSONObject("middle") != null) {
			indexBean.setMiddleBean(parseFooterBean(jo.getJSONObject("middle")));
		}
		// 底部栏
		List<FooterBean> footerBeans = new ArrayList<FooterBean>();
		JSONArray footer = jo.optJSONArray("footer");
		// The null test inside the loop condition turns a missing "footer" into an empty list.
		for (int i = 0; footer != null && i < footer.length(); i++) {
			footerBeans.add(parseFooterBean(footer.getJSONObject(i)));
		}
		indexBean.setFooterBeans(footerBeans);
		return indexBean;
	}

	private static FooterBean parseFooterBean(JSONObject jo) throws JSONException {
		FooterBean footerBean = new FooterBean();
		// The optX readers fall back to 0 or "" instead of throwing, so tab fields may be absent.
		footerBean.setFlag(jo.optInt("flag"));
		footerBean.setTitle(jo.optString("title"));
		footerBean.setIco(jo.optString("ico"));
		footerBean.setIco_h(jo.optString("ico_h"));
		footerBean.setPage_bg(jo.optString("page_bg"));
		JSONObject top = jo.optJSONObject("top");
		if (top != null) {
			TopBean topBean = new TopBean();
			// Inside a "top" object, module_id is the one key whose absence aborts the whole
			// parse.
			topBean.setModule_id(top.getString("module_id"));
			topBean.setModule_Title(top.optString("module_title"));
			topBean.setModule_Align(top.optInt("module_align"));
			topBean.setModule_bg(top.optString("module_bg"));
			footerBean.setTopBean(topBean);
		}
		JSONArray sorts = jo.optJSONArray("sortList");
		if (sorts != null) {
			List<String> sortList = new ArrayList<String>();
			for (int i = 0; i < sorts.length(); i++) {
				// The entries are kept in JSON order. For example, ["Menus","Ads"] keeps menus
				// before ads.
				sortList.add(sorts.getString(i));
			}
			footerBean.setSortList(sortList);
		}
		JSONArray middles = jo.optJSONArray("middleBeans");
		if (middles != null) {
			List<FooterMiddleBean> middleBeans = new ArrayList<FooterMiddleBean>();
			for (int i = 0; i < middles.length(); i++) {
				JSONObject middle = middles.getJSONObject(i);
				FooterMiddleBean middleBean = new FooterMiddleBean();
				// Each module must have module_id; a missing one aborts the whole configuration.
				middleBean.setModule_id(middle.getString("module_id"));
				// 没有背景时不带这两个键，得到 null
				middleBean.setModule_bg(middle.optString("module_bg", null));
				middleBean.setModule_bgColor(middle.optString("module_bgColor", null));
				if (middle.optJSONArray("ads") != null) {
					// Ads inside a module use the strict parseAds, so one incomplete ad aborts the
					// whole configuration.
					middleBean.setAds_0_Infos(parseAds(middle.getJSONArray("ads")));
				}
				JSONArray menus = middle.optJSONArray("menus");
				if (menus != null) {
					List<Menus_0_Info> menus_0_Infos = new ArrayList<Menus_0_Info>();
					// Menu fields all use optX, so an incomplete menu entry still yields a button
					// with "" or 0 values.
					for (int j = 0; j < menus.length(); j++) {
						JSONObject menu = menus.getJSONObject(j);
						Menus_0_Info info = new Menus_0_Info();
						info.setTypeID(menu.optInt("typeID"));
						info.setTitle(menu.optString("title"));
						info.setFlag(menu.optInt("flag"));
						info.setUrlSite(menu.optString("urlSite"));
						info.setLogo(menu.optString("logo"));
						info.setBtnStyle(menu.optInt("btnStyle"));
						info.setIco(menu.optString("ico"));
						info.setColor(menu.optString("color"));
						menus_0_Infos.add(info);
					}
					middleBean.setMenus_0_Infos(menus_0_Infos);
				}
				middleBeans.add(middleBean);
			}
			footerBean.setMiddleBeans(middleBeans);
		}
		return footerBean;
	}

	/**
	 * Every ad needs all four keys. A missing key throws and ends the whole array, so no partial
	 * list is returned.
	 */
	private static List<Ads_0_Info> parseAds(JSONArray jArray) throws JSONException {
		List<Ads_0_Info> ads = new ArrayList<Ads_0_Info>();
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jo = jArray.getJSONObject(i);
			Ads_0_Info info = new Ads_0_Info();
			info.setFlag(jo.getInt("flag"));
			info.setInforID(jo.getInt("inforID"));
			info.setTitle(jo.getString("title"));
			info.setLogo(jo.getString("logo"));
			ads.add(info);
		}
		return ads;
	}
}

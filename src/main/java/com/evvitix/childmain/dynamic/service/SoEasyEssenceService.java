/*
 * Calls the essence web service for albums, album images, videos, media details and guestbook
 * posts, building each request as a list of named parameters. The three list calls share
 * getImageBeans, which parses a JSON array into ImageBean items. Every public method catches all
 * errors: list calls return an empty or partial list, and single-object calls return null.
 */
package com.evvitix.childmain.dynamic.service;

import android.util.Log;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.VedioDetailBean;
import com.evvitix.autocitytime.common.service.WebService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.dynamic.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精华模块的服务类：相册、视频、留言
 */
public class SoEasyEssenceService extends WebService {
	private static final String TAG = "SoEasyEssenceService";
	protected static final String CHILD_ESSENCE_URL = ConstData.WEBSERVECE_ROOT + "essencews.asmx";

	protected static final String METHOD_GET_ALBUM_LIST = "get_album_list";
	protected static final String METHOD_GET_IMAGES_BY_ALBUM = "get_images_by_album";
	protected static final String METHOD_GET_VIDEO_LIST = "get_video_list";
	protected static final String METHOD_GET_MEDIA_DETAILS = "get_media_details";
	protected static final String METHOD_ADD_GUESTBOOK = "add_guestbook";

	/**
	 * 获取相册列表
	 */
	public static List<ImageBean> getAlbumList(int pageIndex, int pageSize) {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("app_id", ConstData.APP_ID));
		webModels.add(new WebParameterModel("page_index", pageIndex));
		webModels.add(new WebParameterModel("page_size", pageSize));
		// The album, image and video lists differ only in the service method name and the
		// parameters sent.
		return getImageBeans(METHOD_GET_ALBUM_LIST, webModels);
	}

	/**
	 * 获取一个相册中的图片
	 */
	public static List<ImageBean> getImagesByAlbum(int albumId, int pageIndex, int pageSize) {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("album_id", albumId));
		webModels.add(new WebParameterModel("page_index", pageIndex));
		webModels.add(new WebParameterModel("page_size", pageSize));
		return getImageBeans(METHOD_GET_IMAGES_BY_ALBUM, webModels);
	}

	/**
	 * 获取视频列表
	 */
	public static List<ImageBean> getVideoList(int pageIndex, int pageSize) {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("app_id", ConstData.APP_ID));
		webModels.add(new WebParameterModel("page_index", pageIndex));
		webModels.add(new WebParameterModel("page_size", pageSize));
		return getImageBeans(METHOD_GET_VIDEO_LIST, webModels);
	}

	/**
	 * 出错时返回已解析的部分
	 */
	private static List<ImageBean> getImageBeans(String method, List<WebParameterModel> webModels) {
		// Created before the request, so a network failure returns an empty list, not null.
		List<ImageBean> imageBeans = new ArrayList<ImageBean>();
		try {
			String strjson = getJsonData(method, CHILD_ESSENCE_URL, webModels);
			JSONArray jArray = new JSONArray(strjson);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jo = jArray.getJSONObject(i);
				ImageBean imageBean = new ImageBean();
				imageBean.setMediaID(jo.getInt("MediaID"));
				imageBean.setName(jo.getString("Name"));
				imageBean.setAddtime(jo.getString("AddTime"));
				imageBean.setIco(jo.getString("Ico"));
				imageBean.setSrc(jo.getString("Src"));
				// Each item is added as soon as it parses. If the third element lacks "Src", the
				// list returned holds the first two.
				imageBeans.add(imageBean);
			}
		} catch (Exception e) {
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		return imageBeans;
	}

	/**
	 * 获取视频详情，出错时返回 null
	 */
	public static VedioDetailBean getMediaDetails(int id) {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("media_id", id));
		// The caller must handle null; it is returned for any network or parse failure.
		VedioDetailBean bean = null;
		try {
			String strjson = getJsonData(METHOD_GET_MEDIA_DETAILS, CHILD_ESSENCE_URL, webModels);
			JSONObject jo = new JSONObject(strjson);
			bean = new VedioDetailBean();
			bean.setIco(jo.getString("Ico"));
			bean.setSrc(jo.getString("Src"));
			bean.setRemark(jo.getString("Remark"));
		} catch (Exception e) {
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
			// The bean already exists once the JSON is parsed, so a later missing key would
			// otherwise return a half-filled bean. Resetting it keeps the rule: complete or null.
			bean = null;
		}
		return bean;
	}

	/**
	 * 提交留言，出错时返回 null
	 */
	public static ErrorInfo addGuestbook(int userId, String name, String phone, String address, String email,
			String message, String qq) {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("app_id", ConstData.APP_ID));
		webModels.add(new WebParameterModel("user_id", userId));
		webModels.add(new WebParameterModel("name", name));
		webModels.add(new WebParameterModel("phone", phone));
		webModels.add(new WebParameterModel("address", address));
		webModels.add(new WebParameterModel("email", email));
		webModels.add(new WebParameterModel("message", message));
		webModels.add(new WebParameterModel("qq", qq));
		// The token is taken from ConstData.TOHEN and is not supplied by the caller.
		webModels.add(new WebParameterModel("token", ConstData.TOHEN));
		ErrorInfo err = null;
		try {
			String strjson = getJsonData(METHOD_ADD_GUESTBOOK, CHILD_ESSENCE_URL, webModels);
			JSONObject jo = new JSONObject(strjson);
			err = new ErrorInfo();
			err.setTrue(jo.getBoolean("IsTrue"));
			err.setErrMessage(jo.getString("ErrMessage"));
			err.setCode(jo.getInt("Code"));
			err.setValue(jo.getString("Value"));
		} catch (Exception e) {
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
			// As in getMediaDetails, this discards a half-filled result when a later key is
			// missing.
			err = null;
		}
		return err;
	}
}

/*
 * Wraps four calls to the news web service: the category list, one page of news with adverts, the
 * comments of a news item, and posting a comment. Each method builds a list of named parameters,
 * sends it through getJsonData to the news endpoint, and maps the JSON reply field by field into
 * model objects. The three read methods let I/O, XML and JSON exceptions reach the caller.
 * addComment catches everything and reports failure through the ErrorInfo it returns. No state is
 * kept between calls.
 */
package com.evvitix.childmain.news.service;

import android.util.Log;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.model.CommonComment;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.service.WebService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.news.mode.NewsInfor;
import com.evvitix.childmain.news.mode.NewsInforTwo;
import com.evvitix.childmain.news.mode.NewsTypes;
import com.evvitix.childmain.news.util.NewsData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 资讯模块的服务类：类别、列表(含广告)、评论
 */
public class NewsService extends WebService {
	private static final String TAG = "NewsService";
	/**
	 * Endpoint shared by every call in this class, built from the common service root.
	 */
	protected static final String CHILD_NEWS_URL = ConstData.WEBSERVECE_ROOT + "newsws.asmx";

	protected static final String METHOD_GET_NEWS_TYPE_LIST = "get_news_type_list";
	protected static final String METHOD_GET_CITY_NEWS_LIST_COMPOSITION = "get_city_news_list_composition";
	protected static final String METHOD_GET_NEWS_COMMENT_LIST = "get_news_comment_list";
	protected static final String METHOD_ADD_NEWS_COMMENT = "add_news_comment";

	/**
	 * 资讯属于城市：APP_ID_FINAL 不为 0 时用它，否则用 APP_ID
	 */
	private static int getAppId() {
		// Example: with APP_ID_FINAL 0 and APP_ID 5 the result is 5; any nonzero APP_ID_FINAL is
		// returned instead of APP_ID.
		return ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL;
	}

	/**
	 * 获取资讯类别
	 */
	public static List<NewsTypes> GetNewTypeList() throws IOException, XmlPullParserException, JSONException {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		// Categories are requested per app id, so a different getAppId result gives a different
		// category list.
		webModels.add(new WebParameterModel("app_id", getAppId()));
		String strjson = getJsonData(METHOD_GET_NEWS_TYPE_LIST, CHILD_NEWS_URL, webModels);
		// The reply must be a bare JSON array; a missing TypeID or TypeName in any element throws
		// JSONException and no list is returned.
		JSONArray jArray = new JSONArray(strjson);
		List<NewsTypes> newsTypes = new ArrayList<NewsTypes>();
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jo = jArray.getJSONObject(i);
			NewsTypes type = new NewsTypes();
			type.setTypeID(jo.getLong("TypeID"));
			type.setTypeName(jo.getString("TypeName"));
			newsTypes.add(type);
		}
		return newsTypes;
	}

	/**
	 * 获取某类别的一页资讯和该类别的广告
	 */
	public static NewsInforTwo GetCityNewsListComposition(int typeId, int pageIndex) throws IOException,
			XmlPullParserException, JSONException {
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("app_id", getAppId()));
		webModels.add(new WebParameterModel("type_id", typeId));
		webModels.add(new WebParameterModel("page_index", pageIndex));
		// The page size comes from NewsData.PAGE_SIZE, not from the caller, so callers choose only
		// the page index.
		webModels.add(new WebParameterModel("page_size", NewsData.PAGE_SIZE));
		String strjson = getJsonData(METHOD_GET_CITY_NEWS_LIST_COMPOSITION, CHILD_NEWS_URL, webModels);
		// The reply is one object with Ads and News arrays; a missing key or field throws
		// JSONException, and nothing partly parsed is returned.
		JSONObject jo = new JSONObject(strjson);
		NewsInforTwo inforTwo = new NewsInforTwo();
		JSONArray ads = jo.getJSONArray("Ads");
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			AdvertModel advertModel = new AdvertModel();
			advertModel.setModuleID(ad.getInt("ModuleID"));
			// The advert's AID is stored as the image id, and its ImgUrl is stored in the
			// describes field, so code that shows these adverts must read the picture address from
			// there.
			advertModel.setImageid(ad.getInt("AID"));
			advertModel.setTitle(ad.getString("Name"));
			advertModel.setDescribes(ad.getString("ImgUrl"));
			inforTwo.getAdvertModels().add(advertModel);
		}
		JSONArray news = jo.getJSONArray("News");
		for (int i = 0; i < news.length(); i++) {
			JSONObject item = news.getJSONObject(i);
			NewsInfor infor = new NewsInfor();
			infor.setInforID(item.getInt("InforID"));
			infor.setShowType(item.getInt("ShowType"));
			infor.setTitle(item.getString("Title"));
			infor.setDescription(item.getString("Description"));
			infor.setImgUrl(item.getString("ImgUrl"));
			// Every item must carry ImgList, even those whose show type uses no image list; an
			// empty array gives an empty list.
			JSONArray imgs = item.getJSONArray("ImgList");
			List<String> imgList = new ArrayList<String>();
			for (int j = 0; j < imgs.length(); j++) {
				imgList.add(imgs.getString(j));
			}
			infor.setImgList(imgList);
			infor.setReplyNums(item.getInt("ReplyNums"));
			infor.setSource(item.getString("Source"));
			infor.setCreateTime(item.getString("CreateTime"));
			inforTwo.getInfors().add(infor);
		}
		return inforTwo;
	}

	/**
	 * 获取资讯的评论列表
	 * 
	 * @param reply_id 被回复的评论id，0 为对资讯的评论
	 * @param type 评论类型，资讯为 0
	 */
	public static List<CommonComment> getNewsCommentList(int infor_id, int page_index, int page_size, int reply_id,
			int type) throws IOException, XmlPullParserException, JSONException {
		// No app id is sent on this call, unlike the other three; the news id and reply id select
		// the comments.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("infor_id", infor_id));
		webModels.add(new WebParameterModel("page_index", page_index));
		webModels.add(new WebParameterModel("page_size", page_size));
		webModels.add(new WebParameterModel("reply_id", reply_id));
		webModels.add(new WebParameterModel("type", type));
		String strjson = getJsonData(METHOD_GET_NEWS_COMMENT_LIST, CHILD_NEWS_URL, webModels);
		// The reply is a bare array; each element becomes one CommonComment with six fields.
		JSONArray jArray = new JSONArray(strjson);
		List<CommonComment> comments = new ArrayList<CommonComment>();
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jo = jArray.getJSONObject(i);
			CommonComment comment = new CommonComment();
			comment.setCid(jo.getInt("Cid"));
			comment.setcNick(jo.getString("CNick"));
			comment.setcAvatar(jo.getString("CAvatar"));
			comment.setSmallLogo(jo.getString("SmallLogo"));
			comment.setCommentTime(jo.getString("CommentTime"));
			comment.setContent(jo.getString("Content"));
			comments.add(comment);
		}
		return comments;
	}

	/**
	 * 发表评论。不返回 null：出错时返回只含已解析字段的 ErrorInfo
	 * 
	 * @param reply_id 被回复的评论id，"0" 为对资讯的评论
	 * @param type 评论类型，资讯为 0
	 */
	public static ErrorInfo addComment(int infor_id, int user_id, String content, String reply_id, int type) {
		// reply_id is sent as a string here, while getNewsCommentList sends it as an int.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		webModels.add(new WebParameterModel("app_id", getAppId()));
		webModels.add(new WebParameterModel("infor_id", infor_id));
		webModels.add(new WebParameterModel("user_id", user_id));
		webModels.add(new WebParameterModel("content", content));
		webModels.add(new WebParameterModel("reply_id", reply_id));
		webModels.add(new WebParameterModel("type", type));
		// Of the four calls, only this one, which writes data, sends the token from ConstData.
		webModels.add(new WebParameterModel("token", ConstData.TOHEN));
		// err is created before the request, so a failure at any step still returns an object.
		ErrorInfo err = new ErrorInfo();
		try {
			String strjson = getJsonData(METHOD_ADD_NEWS_COMMENT, CHILD_NEWS_URL, webModels);
			JSONObject jo = new JSONObject(strjson);
			// Fields are set in order. If Value is missing, for example, IsTrue, ErrMessage and
			// Code are already set when the exception hits. The catch then forces the flag to
			// false and replaces ErrMessage with the exception text, while Code keeps the server's
			// value.
			err.setTrue(jo.getBoolean("IsTrue"));
			err.setErrMessage(jo.getString("ErrMessage"));
			err.setCode(jo.getInt("Code"));
			err.setValue(jo.getString("Value"));
		} catch (Exception e) {
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
			err.setTrue(false);
			err.setErrMessage(e.toString());
		}
		return err;
	}
}

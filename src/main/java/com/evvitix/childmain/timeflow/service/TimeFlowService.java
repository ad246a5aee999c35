/*
 * Static client for the sharing feed web service. Each public method turns its arguments into a
 * list of named WebParameterModel values and sends them, with one operation name, to the shared
 * endpoint through the inherited getJsonData. It then maps the JSON reply onto model beans.
 * Replies with nested parts are parsed in two passes: the user, location, photo, tag and comment
 * parts first become their own beans, then the enclosing object is parsed and those beans are
 * attached through setters. The class has no mutable fields, so the methods can run in any order.
 * In every method a network or parse failure is caught, logged under TAG, and turned into a null
 * or partly filled result instead of an exception.
 */
package com.evvitix.childmain.timeflow.service;

import android.content.pm.PackageManager;
import android.util.Log;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.parser.CommonParserForJson;
import com.evvitix.autocitytime.common.service.WebService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.timeflow.mode.ShareCommentBean;
import com.evvitix.childmain.timeflow.mode.ShareDetailsBean;
import com.evvitix.childmain.timeflow.mode.ShareListBean;
import com.evvitix.childmain.timeflow.mode.ShareLocationBean;
import com.evvitix.childmain.timeflow.mode.SharePhotosBean;
import com.evvitix.childmain.timeflow.mode.ShareTagBean;
import com.evvitix.childmain.timeflow.mode.ShareUserBean;
import com.evvitix.childmain.timeflow.mode.ShareUserListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getJsonData is inherited from WebService, and every method here uses it to make its request; all
 * members are static, so callers use the class name without creating an instance.
 */
public class TimeFlowService extends WebService{
	
	/**
	 * Log tag for both the SystemUtil.log diagnostics and the Log.e message written when a reply
	 * cannot be fetched or parsed.
	 */
	private static final String TAG = "TimeFlowService";
	
	/**
	 * SERVECE_URL
	 */
	protected static final String URL = ConstData.WEBSERVECE_ROOT + "sharews.asmx";
	
	/**
	 * 获取分享列表
	 */
	protected static final String METHOD_get_share_list = "get_share_list";
	
	/**
	 * 获取分享详细信息
	 */
	protected static final String METHOD_get_share_details = "get_share_details";
	
	/**
	 * 获取分享评论列表
	 */
	protected static final String METHOD_get_share_commment_list = "get_share_commment_list";
	
	/**
	 * 分享点赞
	 */
	protected static final String METHOD_do_favour = "do_favour";
	
	/**
	 * 分享评论
	 */
	protected static final String METHOD_add_comment = "add_comment";
	
	/**
	 * 分享评论删除
	 */
	protected static final String METHOD_del_comment = "del_comment";
	
	/**
	 * 添加分享
	 */
	protected static final String METHOD_add_share = "add_share";
	
	/**
	 * 删除分享
	 */
	protected static final String METHOD_del_share = "del_share";
	
	/**
	 * 取得标记列表
	 */
	private static final String METHOD_oauth_get_tags = "get_tags";
	
	/**
	 * 取得用户分享列表
	 */
	protected static final String METHOD_get_user_share_list = "get_user_share_list";

	/**
	 * 获取分享列表
	 * @param user_id
	 * @param keywords
	 * @param order_by_type
	 * @param page_index
	 * @param page_size
	 * @param x
	 * @param y
	 * @return
	 * @throws JSONException
	 * @throws NameNotFoundException
	 */
	public static List<ShareListBean> getShareList(int user_id, String keywords,int order_by_type,
			int page_index,int page_size,double x,double y) throws JSONException, PackageManager.NameNotFoundException
	{
		// Sends nine parameters, including the app id, the token and the paging values, and
		// expects a reply object whose share_list field holds the array of shares. The method
		// returns null only when getJsonData throws. The list is created right after the reply
		// arrives, so a parse error on the third item, for example, still returns the first two,
		// and the caller cannot tell the page was cut short.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		// A zero APP_ID_FINAL is treated as unset and the request falls back to APP_ID; any
		// non-zero APP_ID_FINAL wins. Every method here that sends app_id uses this same choice.
		WebParameterModel appId = new WebParameterModel("app_id", ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);
		// The coordinates are sent as text using Java's default double formatting, so 116.4
		// becomes "116.4", but a very small value such as 0.0001 becomes "1.0E-4".
		WebParameterModel xModel=new WebParameterModel("x",x+"");
		WebParameterModel yModel=new WebParameterModel("y",y+"");
		WebParameterModel token = new WebParameterModel("token", ConstData.TOHEN);
		WebParameterModel userId = new WebParameterModel("user_id", user_id);
		WebParameterModel keywordsModel = new WebParameterModel("keywords", keywords);
		WebParameterModel orderByTypeModel = new WebParameterModel("order_by_type", order_by_type);
		WebParameterModel pageIndexModel = new WebParameterModel("page_index", page_index);
		WebParameterModel pageSizeModel = new WebParameterModel("page_size", page_size);
		webModels.add(appId);
		webModels.add(xModel);
		webModels.add(yModel);
		webModels.add(token);
		webModels.add(userId);
		webModels.add(keywordsModel);
		webModels.add(orderByTypeModel);
		webModels.add(pageIndexModel);
		webModels.add(pageSizeModel);
		
		SystemUtil.log(TAG,"user_id = "+user_id);
		SystemUtil.log(TAG,"x = "+x);
		SystemUtil.log(TAG,"y = "+y);
		
		List<ShareListBean> shareList = null;
		
		try
		{
			// Receives the operation name, the endpoint and the parameter list; any exception
			// thrown here is absorbed by the catch below, leaving shareList null.
			String strjson = getJsonData(METHOD_get_share_list, URL, webModels);
			
			shareList = new ArrayList<ShareListBean>();
			
			// The reply is an object, not a bare array: share_list is read with getString and
			// re-parsed into a JSONArray. If share_list is absent, this throws before any item is
			// added, so an empty list comes back.
			JSONArray jsonArray = new JSONArray(new JSONObject(strjson).getString("share_list"));
			
			for(int i = 0; i < jsonArray.length(); i++)
			{
				// Each item is parsed in pieces: its user and location objects, then every element
				// of its photos and tags arrays, each into its own bean. If any of those four
				// fields is absent, the exception stops the whole list at this item.
				CommonParserForJson userParser = new CommonParserForJson(ShareUserBean.class);
				// getBytes() uses the platform default charset, which is UTF-8 on Android, so
				// non-ASCII text such as Chinese content reaches the parser as UTF-8 bytes.
				ShareUserBean shareUserBean = (ShareUserBean) userParser.parse(jsonArray.getJSONObject(i).get("user").toString().getBytes());
				CommonParserForJson locationParser = new CommonParserForJson(ShareLocationBean.class);
				ShareLocationBean shareLocationBean = (ShareLocationBean) locationParser.parse(jsonArray.getJSONObject(i).get("location").toString().getBytes());
				List<SharePhotosBean> sharePhotosBeans = new ArrayList<SharePhotosBean>();
				JSONArray photos = new JSONArray(jsonArray.getJSONObject(i).getString("photos"));
				for (int j = 0; j < photos.length(); j++) {
					CommonParserForJson photosParser = new CommonParserForJson(SharePhotosBean.class);
					SharePhotosBean sharePhotosBean = (SharePhotosBean) photosParser.parse(photos.get(j).toString().getBytes());
					sharePhotosBeans.add(sharePhotosBean);
				}
				List<ShareTagBean> shareTagBeans = new ArrayList<ShareTagBean>();
				JSONArray tags = new JSONArray(jsonArray.getJSONObject(i).getString("tags"));
				for (int j = 0; j < tags.length(); j++) {
					CommonParserForJson tagsParser = new CommonParserForJson(ShareTagBean.class);
					ShareTagBean shareTagBean = (ShareTagBean) tagsParser.parse(tags.get(j).toString().getBytes());
					shareTagBeans.add(shareTagBean);
				}
				// The item itself is parsed only after its nested parts, and the beans built above
				// are then attached to it through the setters below.
				CommonParserForJson listParser = new CommonParserForJson(ShareListBean.class);
				ShareListBean shareListBean = (ShareListBean) listParser.parse(jsonArray.get(i).toString().getBytes());
				shareListBean.setShareUserBean(shareUserBean);
				shareListBean.setShareLocationBean(shareLocationBean);
				shareListBean.setSharePhotosBeans(sharePhotosBeans);
				shareListBean.setShareTagBeans(shareTagBeans);
				shareList.add(shareListBean);
			}
			
		}
		catch (Exception e)
		{
			// Network errors, absent fields and malformed JSON all end here with the same message.
			// The method then returns normally with whatever shareList holds at this point.
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		
		return shareList;
	}
	
	/**
	 * 获取分享详细信息
	 * @param share_id
	 * @param user_id
	 * @return
	 * @throws JSONException
	 * @throws NameNotFoundException
	 */
	public static ShareDetailsBean getShareDetails(int share_id, int user_id , String x, String y) throws JSONException, PackageManager.NameNotFoundException
	{
		// Unlike getShareList, this request carries no app_id and takes the coordinates as
		// ready-made strings, so the caller controls their formatting. The reply is one object:
		// the share's own fields plus nested user, location, photos, tags and comment_list.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		
		WebParameterModel shareId = new WebParameterModel("share_id", share_id);
		WebParameterModel token = new WebParameterModel("token", ConstData.TOHEN);
		WebParameterModel userId = new WebParameterModel("user_id", user_id);
		WebParameterModel xModel=new WebParameterModel("x",x);
		WebParameterModel yModel=new WebParameterModel("y",y);
		webModels.add(shareId);
		webModels.add(token);
		webModels.add(userId);
		webModels.add(xModel);
		webModels.add(yModel);
		
		ShareDetailsBean shareDetailsBean = null;
		// 分享信息Bean

		try
		{
			String strjson = getJsonData(METHOD_get_share_details, URL, webModels); 
			// If the reply is not a JSON object, this line throws before any bean exists, and the
			// method returns null.
			JSONObject jsonObject = new JSONObject(strjson);
			// This empty bean is replaced two lines down by the parsed one; it is returned only if
			// creating the parser throws.
			shareDetailsBean = new ShareDetailsBean();
			CommonParserForJson detailsParser = new CommonParserForJson(ShareDetailsBean.class);
			// The whole object is parsed first. From here on, a failure in any nested part returns
			// this bean with its top-level fields but none of the nested beans, because those are
			// attached only at the end.
			shareDetailsBean = (ShareDetailsBean) detailsParser.parse(jsonObject.toString().getBytes());
			CommonParserForJson userParser = new CommonParserForJson(ShareUserBean.class);
			ShareUserBean shareUserBean = (ShareUserBean) userParser.parse(jsonObject.get("user").toString().getBytes());
			CommonParserForJson locationParser = new CommonParserForJson(ShareLocationBean.class);
			ShareLocationBean shareLocationBean = (ShareLocationBean) locationParser.parse(jsonObject.get("location").toString().getBytes());
			List<SharePhotosBean> sharePhotosBeans = new ArrayList<SharePhotosBean>();
			JSONArray photos = new JSONArray(jsonObject.getString("photos"));
			for (int j = 0; j < photos.length(); j++) {
				CommonParserForJson photoParser = new CommonParserForJson(SharePhotosBean.class);
				SharePhotosBean sharePhotosBean = (SharePhotosBean) photoParser.parse(photos.get(j).toString().getBytes());
				sharePhotosBeans.add(sharePhotosBean);
			}
			List<ShareTagBean> shareTagBeans = new ArrayList<ShareTagBean>();
			JSONArray tags = new JSONArray(jsonObject.getString("tags"));
			for (int j = 0; j < tags.length(); j++) {
				CommonParserForJson tagParser = new CommonParserForJson(ShareTagBean.class);
				ShareTagBean shareTagBean = (ShareTagBean) tagParser.parse(tags.get(j).toString().getBytes());
				shareTagBeans.add(shareTagBean);
			}
			// Each comment carries its own user object, which is parsed separately and attached to
			// that comment before it is added, the same way getShareCommmentList builds its list.
			List<ShareCommentBean> shareCommentBeans = new ArrayList<ShareCommentBean>();
			JSONArray commentList = new JSONArray(jsonObject.getString("comment_list"));
			for (int j = 0; j < commentList.length(); j++) {
				CommonParserForJson commentParser = new CommonParserForJson(ShareCommentBean.class);
				ShareCommentBean shareCommentBean = (ShareCommentBean) commentParser.parse(commentList.get(j).toString().getBytes());
				CommonParserForJson commentUserParser = new CommonParserForJson(ShareUserBean.class);
				ShareUserBean commentUserBean = (ShareUserBean) commentUserParser.parse(commentList.getJSONObject(j).get("user").toString().getBytes());
				shareCommentBean.setShareUserBean(commentUserBean);
				shareCommentBeans.add(shareCommentBean);
			}
			// The nested beans are attached only here, after all five nested parts have parsed
			// without error.
			shareDetailsBean.setShareLocationBean(shareLocationBean);
			shareDetailsBean.setShareUserBean(shareUserBean);
			shareDetailsBean.setSharePhotosBeans(sharePhotosBeans);
			shareDetailsBean.setShareTagBeans(shareTagBeans);
			shareDetailsBean.setShareCommentBeans(shareCommentBeans);
		}
		catch (Exception e)
		{
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}

		return shareDetailsBean;
	}
	
	/**
	 * 获取分享评论列表
	 * @param share_id
	 * @param user_id
	 * @param page_index
	 * @param page_size
	 * @return
	 * @throws JSONException
	 * @throws NameNotFoundException
	 */
	public static List<ShareCommentBean> getShareCommmentList(int share_id, int user_id,
			int page_index,int page_size) throws JSONException, PackageManager.NameNotFoundException
	{
		// Sends share id, token, user id and paging values, but no app_id. This reply must be a
		// bare JSON array of comments. A reply wrapped in an object throws at the JSONArray
		// constructor and yields an empty list, while null means the request itself threw.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		
		WebParameterModel shareId = new WebParameterModel("share_id", share_id);
		WebParameterModel pageIndexModel = new WebParameterModel("page_index", page_index);
		WebParameterModel pageSizeModel = new WebParameterModel("page_size", page_size);
		WebParameterModel token = new WebParameterModel("token", ConstData.TOHEN);
		WebParameterModel userId = new WebParameterModel("user_id",user_id);
		webModels.add(shareId);
		webModels.add(token);
		webModels.add(userId);
		webModels.add(pageIndexModel);
		webModels.add(pageSizeModel);
		
		List<ShareCommentBean> shareCommentBeans = null;
		
		try
		{
			String strjson =getJsonData(METHOD_get_share_commment_list, URL, webModels); 
			shareCommentBeans = new ArrayList<ShareCommentBean>();
			JSONArray jsonArray = new JSONArray(strjson);
			for (int i = 0; i < jsonArray.length(); i++) {
				CommonParserForJson commentParser = new CommonParserForJson(ShareCommentBean.class);
				ShareCommentBean shareCommentBean = (ShareCommentBean) commentParser.parse(jsonArray.get(i).toString().getBytes());
				CommonParserForJson userParser = new CommonParserForJson(ShareUserBean.class);
				// getJSONObject(i) requires each element to be an object. A comment without a user
				// field throws, so only the comments already added are returned.
				ShareUserBean shareUserBean = (ShareUserBean) userParser.parse(jsonArray.getJSONObject(i).get("user").toString().getBytes());
				shareCommentBean.setShareUserBean(shareUserBean);
				shareCommentBeans.add(shareCommentBean);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		
		return shareCommentBeans;
	}
	
	/**
	 * 动态点赞
	 * @param share_id
	 * @param user_id
	 * @param operate
	 * @return
	 * @throws JSONException
	 * @throws NameNotFoundException
	 */
	public static ErrorInfo doFavour(int share_id,int user_id,int operate) throws JSONException, PackageManager.NameNotFoundException
	{
		// operate is sent as given, with no range check here. The reply object is mapped onto
		// ErrorInfo, so the outcome is whatever fields the server puts in that object.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		WebParameterModel operateModel = new WebParameterModel("operate", operate);
		WebParameterModel token = new WebParameterModel("token", ConstData.TOHEN);
		WebParameterModel userId = new WebParameterModel("user_id", user_id);
		WebParameterModel shareId= new WebParameterModel("share_id", share_id);
		WebParameterModel appId = new WebParameterModel("app_id", ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);
		webModels.add(operateModel);
		webModels.add(token);
		webModels.add(userId);
		webModels.add(shareId);
		webModels.add(appId);
		
		SystemUtil.log(TAG, "operate = "+operate);
		SystemUtil.log(TAG, "user_id = "+user_id);
		SystemUtil.log(TAG, "share_id = "+share_id);
		
		ErrorInfo errorInfo = null;
		try
		{
			String strjson =getJsonData(METHOD_do_favour, URL, webModels); 
			// This empty ErrorInfo is overwritten by the parse. It survives only when the reply is
			// not a JSON object or the parse throws, so the caller then gets an empty ErrorInfo
			// instead of null. Null means getJsonData itself threw.
			errorInfo = new ErrorInfo();
			// The reply is parsed into a JSONObject and back into a string, so only text that
			// forms a valid JSON object reaches the ErrorInfo parser.
			JSONObject jsonObject = new JSONObject(strjson);
			CommonParserForJson errorParser = new CommonParserForJson(ErrorInfo.class);
			errorInfo = (ErrorInfo) errorParser.parse(jsonObject.toString().getBytes());
		}
		catch (Exception e)
		{
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		
		return errorInfo;
	}
	
	/**
	 * 评论添加
	 * @param user_id
	 * @param share_id
	 * @param root_id
	 * @param content
	 * @return
	 * @throws JSONException
	 * @throws NameNotFoundException
	 */
	public static ErrorInfo addComment(int user_id,int share_id,int root_id,
			String content) throws JSONException, PackageManager.NameNotFoundException
	{
		// root_id and content are sent as given, and nothing here checks content for null or
		// emptiness. Failures resolve as in doFavour: null when the request throws, an empty
		// ErrorInfo when the reply cannot be parsed.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		
		WebParameterModel shareId = new WebParameterModel("share_id", share_id);
		WebParameterModel token = new WebParameterModel("token", ConstData.TOHEN);
		WebParameterModel userId = new WebParameterModel("user_id", user_id);
		WebParameterModel appId = new WebParameterModel("app_id",ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);
		WebParameterModel rootId = new WebParameterModel("root_id", root_id);
		WebParameterModel contentModel = new WebParameterModel("content", content);
		webModels.add(shareId);
		webModels.add(token);
		webModels.add(userId);
		webModels.add(rootId);
		webModels.add(contentModel);
		webModels.add(appId);
		
		ErrorInfo errorInfo = null;
		
		try
		{
			String strjson =getJsonData(METHOD_add_comment, URL, webModels); 
			errorInfo = new ErrorInfo();
			JSONObject jsonObject = new JSONObject(strjson);
			CommonParserForJson errorParser = new CommonParserForJson(ErrorInfo.class);
			errorInfo = (ErrorInfo) errorParser.parse(jsonObject.toString().getBytes());
		}
		catch (Exception e)
		{
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		
		return errorInfo;
	}
	
	/**
	 * 评论删除
	 * @param user_id
	 * @param share_id
	 * @param comment_id
	 * @return
	 * @throws JSONException
	 * @throws NameNotFoundException
	 */
	public static ErrorInfo delComment(int user_id,int share_id,int comment_id) throws JSONException,
	PackageManager.NameNotFoundException
	{
		// Needs the share id as well as the comment id. The reply is mapped onto ErrorInfo with
		// the same split between null and an empty ErrorInfo as doFavour.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		
		WebParameterModel appId = new WebParameterModel("app_id",ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);
		WebParameterModel shareId= new WebParameterModel("share_id", share_id);
		WebParameterModel userId = new WebParameterModel("user_id", user_id);
		WebParameterModel commentId= new WebParameterModel("comment_id", comment_id);
		WebParameterModel token = new WebParameterModel("token", ConstData.TOHEN);
		webModels.add(commentId);
		webModels.add(token);
		webModels.add(userId);
		webModels.add(appId);
		webModels.add(shareId);
		
		ErrorInfo errorInfo = null;
		
		try
		{
			String strjson =getJsonData(METHOD_del_comment, URL, webModels); 
			errorInfo = new ErrorInfo();
			JSONObject jsonObject = new JSONObject(strjson);
			CommonParserForJson errorParser = new CommonParserForJson(ErrorInfo.class);
			errorInfo = (ErrorInfo) errorParser.parse(jsonObject.toString().getBytes());
		}
		catch (Exception e)
		{
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		
		return errorInfo;
	}
	
	/**
	 * 添加分享
	 * @param user_id
	 * @param content
	 * @param img_stream
	 * @param x
	 * @param y
	 * @param shop_id
	 * @param addressname
	 * @return
	 * @throws JSONException
	 * @throws NameNotFoundException
	 */
	public static ErrorInfo addShare(int user_id,String content,
			String img_stream,String x,String y,int shop_id,String addressname) throws JSONException, PackageManager.NameNotFoundException
	{
		// img_stream is passed through as one string parameter, and this method does no conversion
		// of it. The coordinates are strings here, unlike the doubles in getShareList. Failures
		// resolve as in doFavour.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		
		WebParameterModel appId = new WebParameterModel("app_id",ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);
		WebParameterModel userId = new WebParameterModel("user_id", user_id);
		WebParameterModel contentModel = new WebParameterModel("content", content);
		WebParameterModel token = new WebParameterModel("token", ConstData.TOHEN);
		WebParameterModel imgStreamModel = new WebParameterModel("img_stream", img_stream);
		WebParameterModel xModel = new WebParameterModel("x", x);
		WebParameterModel yModel = new WebParameterModel("y", y);
		WebParameterModel shopIdModel = new WebParameterModel("shop_id", shop_id);
		// The address name goes out under the key name, not addressname.
		WebParameterModel nameModel = new WebParameterModel("name", addressname);
		webModels.add(appId);
		webModels.add(userId);
		webModels.add(contentModel);
		webModels.add(token);
		webModels.add(imgStreamModel);
		webModels.add(xModel);
		webModels.add(yModel);
		webModels.add(shopIdModel);
		webModels.add(nameModel);
		
		
		ErrorInfo errorInfo = null;
		
		try
		{
			String strjson =getJsonData(METHOD_add_share, URL, webModels); 
			errorInfo = new ErrorInfo();
			JSONObject jsonObject = new JSONObject(strjson);
			CommonParserForJson errorParser = new CommonParserForJson(ErrorInfo.class);
			errorInfo = (ErrorInfo) errorParser.parse(jsonObject.toString().getBytes());
		}
		catch (Exception e)
		{
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		
		return errorInfo;
	}
	
	/**
	 * 删除分享
	 * @param user_id
	 * @param share_id
	 * @return
	 * @throws JSONException
	 * @throws NameNotFoundException
	 */
	public static ErrorInfo delShare(int user_id,int share_id) throws JSONException, PackageManager.NameNotFoundException
	{
		// Sends only the app id, user id, share id and token. The reply is mapped onto ErrorInfo;
		// null means the request itself failed, and an empty ErrorInfo means the reply could not
		// be parsed.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
		
		WebParameterModel appId = new WebParameterModel("app_id",ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);
		WebParameterModel userId = new WebParameterModel("user_id", user_id);
		WebParameterModel shareId= new WebParameterModel("share_id", share_id);
		WebParameterModel token = new WebParameterModel("token", ConstData.TOHEN);
		webModels.add(appId);
		webModels.add(userId);
		webModels.add(shareId);
		webModels.add(token);
		
		
		ErrorInfo errorInfo = null;
		
		try
		{
			String strjson =getJsonData(METHOD_del_share, URL, webModels); 
			errorInfo = new ErrorInfo();
			JSONObject jsonObject = new JSONObject(strjson);
			CommonParserForJson errorParser = new CommonParserForJson(ErrorInfo.class);
			errorInfo = (ErrorInfo) errorParser.parse(jsonObject.toString().getBytes());
		}
		catch (Exception e)
		{
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		
		return errorInfo;
	}
	
	/**
	 * 取得标记列表
	 * @return 标签列表
	 */
	public static List<ShareTagBean> getTags() throws JSONException,PackageManager.NameNotFoundException
	{
		// Sends only the token and app id and expects a bare JSON array of tags. Each element
		// becomes a ShareTagBean, the same bean type used for the tags arrays inside share
		// replies. Its operation constant, METHOD_oauth_get_tags, is the one declared private
		// rather than protected.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();

		WebParameterModel appId = new WebParameterModel("app_id", ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);
		WebParameterModel token = new WebParameterModel("token", ConstData.TOHEN);

		webModels.add(token);
		webModels.add(appId);

		List<ShareTagBean> shareTagBeans = null;
		// 标签信息Bean

		try
		{
			String strjson = getJsonData(METHOD_oauth_get_tags, URL, webModels); 
			// The list exists before parsing begins. A reply that is not an array yields an empty
			// list, and a bad element yields only the tags before it; null means the request
			// threw.
			shareTagBeans = new ArrayList<ShareTagBean>();
			JSONArray tags = new JSONArray(strjson);
			for (int j = 0; j < tags.length(); j++) {
				CommonParserForJson tagParser = new CommonParserForJson(ShareTagBean.class);
				ShareTagBean shareTagBean = (ShareTagBean) tagParser.parse(tags.get(j).toString().getBytes());
				shareTagBeans.add(shareTagBean);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}

		return shareTagBeans;
	}
	
	/**
	 * 取得用户分享列表
	 * @param user_id 用户ID
	 * @param visit_user_id
	 * @param type
	 * @param page_index
	 * @param page_size
	 * @param x
	 * @param y
	 * @return 分享列表
	 * @throws JSONException 
	 * @throws NameNotFoundException 
	 */
	public static ShareUserListBean getUserShareList(int user_id, int visit_user_id, int type,
			int page_index, int page_size, String x, String y) throws JSONException,PackageManager.NameNotFoundException 
	{
		// Like getShareList, except that the reply object also carries msg and more, which are
		// copied onto a ShareUserListBean that wraps the page of shares. visit_user_id and type
		// are sent as given alongside user_id.
		List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();

		WebParameterModel appId = new WebParameterModel("app_id", ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);
		WebParameterModel token = new WebParameterModel("token", ConstData.TOHEN);
		WebParameterModel userId = new WebParameterModel("user_id", user_id);
		WebParameterModel visitUserId = new WebParameterModel("visit_user_id", visit_user_id);
		WebParameterModel typeModel = new WebParameterModel("type", type);
		WebParameterModel pageIndexModel = new WebParameterModel("page_index", page_index);
		WebParameterModel pageSizeModel = new WebParameterModel("page_size", page_size);
		WebParameterModel xModel = new WebParameterModel("x", x);
		WebParameterModel yModel = new WebParameterModel("y", y);

		webModels.add(token);
		webModels.add(appId);
		webModels.add(userId);
		webModels.add(visitUserId);
		webModels.add(typeModel);
		webModels.add(pageIndexModel);
		webModels.add(pageSizeModel);
		webModels.add(xModel);
		webModels.add(yModel);
		
		
		SystemUtil.log(TAG,"user_id = "+user_id);
		SystemUtil.log(TAG,"visit_user_id = "+visit_user_id);
		
		ShareUserListBean shareUserListBean = null;

		try
		{
			String strjson = getJsonData(METHOD_get_user_share_list, URL, webModels); 
			// The wrapper is created before any field is read, so once the request succeeds the
			// caller never gets null. They get a wrapper lacking whatever parsing did not reach.
			shareUserListBean = new ShareUserListBean();
			List<ShareListBean> shareList = new ArrayList<ShareListBean>();
			JSONObject jsonObject = new JSONObject(strjson);
			// getString and getBoolean throw if msg or more is absent, leaving the wrapper without
			// a list. org.json's getBoolean also accepts the strings "true" and "false".
			shareUserListBean.setMsg(jsonObject.getString("msg"));
			shareUserListBean.setMore(jsonObject.getBoolean("more"));
			JSONArray jsonArray = new JSONArray(jsonObject.getString("share_list"));
			// Each item is assembled exactly as in getShareList: nested user, location, photos and
			// tags are parsed first, then the item itself, with those beans attached.
			for (int i = 0; i < jsonArray.length(); i++) {
				CommonParserForJson userParser = new CommonParserForJson(ShareUserBean.class);
				ShareUserBean shareUserBean = (ShareUserBean) userParser.parse(jsonArray.getJSONObject(i).get("user").toString().getBytes());
				CommonParserForJson locationParser = new CommonParserForJson(ShareLocationBean.class);
				ShareLocationBean shareLocationBean = (ShareLocationBean) locationParser.parse(jsonArray.getJSONObject(i).get("location").toString().getBytes());
				List<SharePhotosBean> sharePhotosBeans = new ArrayList<SharePhotosBean>();
				JSONArray photos = new JSONArray(jsonArray.getJSONObject(i).getString("photos"));
				for (int j = 0; j < photos.length(); j++) {
					CommonParserForJson photosParser = new CommonParserForJson(SharePhotosBean.class);
					SharePhotosBean sharePhotosBean = (SharePhotosBean) photosParser.parse(photos.get(j).toString().getBytes());
					sharePhotosBeans.add(sharePhotosBean);
				}
				List<ShareTagBean> shareTagBeans = new ArrayList<ShareTagBean>();
				JSONArray tags = new JSONArray(jsonArray.getJSONObject(i).getString("tags"));
				for (int j = 0; j < tags.length(); j++) {
					CommonParserForJson tagsParser = new CommonParserForJson(ShareTagBean.class);
					ShareTagBean shareTagBean = (ShareTagBean) tagsParser.parse(tags.get(j).toString().getBytes());
					shareTagBeans.add(shareTagBean);
				}
				CommonParserForJson listParser = new CommonParserForJson(ShareListBean.class);
				ShareListBean shareListBean = (ShareListBean) listParser.parse(jsonArray.get(i).toString().getBytes());
				shareListBean.setShareUserBean(shareUserBean);
				shareListBean.setShareLocationBean(shareLocationBean);
				shareListBean.setSharePhotosBeans(sharePhotosBeans);
				shareListBean.setShareTagBeans(shareTagBeans);
				shareList.add(shareListBean);
			}
			// The list is attached only after the loop finishes. A failure on any item therefore
			// leaves the wrapper with msg and more set but no list from this call, rather than a
			// partial one.
			shareUserListBean.setShareListBeans(shareList);
		}
		catch (Exception e)
		{
			Log.e(TAG, "解析json出现错误！");
			e.printStackTrace();
		}

		return shareUserListBean;
	}
}

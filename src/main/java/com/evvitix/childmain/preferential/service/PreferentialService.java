/*
 * Static wrappers around preferential (offer) web-service calls. Each method builds a list of
 * WebParameterModel name/value pairs and passes it, with a method name and endpoint URL, to the
 * inherited getJsonData. It then maps the returned JSON text into model objects. The list methods
 * read a top-level "content" array, while the details method reads "content" as an object plus the
 * top-level "imgs" and "zodiac" entries. The interest add and remove calls catch every exception
 * and return an ErrorInfo. The other methods pass IOException, XmlPullParserException and
 * JSONException to the caller.
 */
package com.evvitix.childmain.preferential.service;

import android.content.Context;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.service.WebService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.preferential.mode.PreferentialDetails;
import com.evvitix.childmain.preferential.mode.PreferentialType;
import com.evvitix.childmain.preferential.mode.Zodiac;
import com.evvitix.childmain.preferential.util.PreferentialData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class PreferentialService extends WebService
{
    private static final String             TAG               = "PreferentialService";
    /**
     * 获的首页广告图片集合
     */
    public static final String              METHOD_GETHOMEADS = "get_home_ads";
    /**
     * 获得优惠（团购券）首页列表
     */
    public static final String              METHOD_GETPREFERENTIALLISTTABS = "get_preferential_list_tabs";
    /**
     * 获取优惠详情的方法名
     */
    public static final String METHOD_GET_PREFERENTIAL_DETAILS = "get_preferential_details";
    /**
     * 优惠详情点击进H5页面的接口方法名
     */
    public static final String METHOD_get_preferential_details_webview = "get_preferential_details_webview";
    /**
     * 获取优惠类别的方法名
     */
    protected static final String METHOD_GET_PREFERENTIAL_TYPES = "get_preferential_types";
    /**
     * 关注某优惠的方法名
     */
    protected static final String METHOD_ADD_PREFERENTIAL_INTEREST = "add_preferential_interest";
    /**
     * 取消关注某优惠的方法名
     */
    protected static final String METHOD_del_preferential_interest = "del_preferential_interest";
    /**
     * marke_url
     * child_url
     */
    public static final String              CHILD_URL_MARKET  = URL_MARKET + "preferentialWS.asmx";
    /**
     * Both endpoint URLs are built by appending a service file name to the inherited URL_MARKET
     * base.
     */
    public static final String              PRODUCT_URL  = URL_MARKET + "productWS.asmx";
    /**
     * 获的首页广告图片集合
     * @param MethodNmae
     *            方法名
     * @param CompleteURL
     *            请求的url地址
     * @return
     * @throws XmlPullParserException
     */
    public static List<AdvertModel> getPreferentialAdList(Context context, String MethodNmae, String CompleteURL) throws JSONException,
            IOException, XmlPullParserException
    {
        // The ad request sends a single parameter, the application id.
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel webModel = new WebParameterModel("app_id", ConstData.APP_ID);
        webModels.add(webModel);
        String strjson = getJsonData(MethodNmae, CompleteURL, webModels);
        List<AdvertModel> preferentialAds = new ArrayList<AdvertModel>();
        // A missing "content" key makes getJSONArray throw JSONException, so the caller gets that
        // exception rather than an empty list.
        JSONArray  jArray = new JSONObject(strjson).getJSONArray("content");
          // The raw response is saved to the private "getPreferentialAdList" preferences under key
          // "strjson" only when the array has at least one entry, so an empty reply does not
          // overwrite earlier saved data; commit writes synchronously on the calling thread.
          if (strjson != null && jArray!= null && jArray.length() != 0) {
              context.getSharedPreferences("getPreferentialAdList", Context.MODE_PRIVATE).edit().putString("strjson", strjson).commit();
          }
		// Each array element becomes one AdvertModel, in server order; a missing AID, Name or
		// ImgUrl key aborts the whole call with JSONException.
		for (int i = 0; i < jArray.length(); i++)
		{
			JSONObject jObject = jArray.getJSONObject(i);
			AdvertModel series = new AdvertModel();
			series.setImageid(jObject.getInt("AID"));   //分店id
			series.setTitle(jObject.getString("Name"));      //分店名
			// The image URL is kept in the describes field of the model.
			series.setDescribes(jObject.getString("ImgUrl"));
			preferentialAds.add(series);
		}
		return preferentialAds;
	}
    
    /**
     * 获得优惠首页列表
     * 
     * @param MethodNmae
     *            方法名
     * @param CompleteURL
     *            请求的url地址
     * @return
     * @throws XmlPullParserException
     */
    public static List<Preferential> getPreferentialListTabs(String MethodNmae, String CompleteURL, int pageIndex, int themeID, int orderByID, double x,
            double y) throws IOException, XmlPullParserException, JSONException
    {
        // Every input, and the resolved endpoint constant, is logged before the request for
        // tracing.
        SystemUtil.log(TAG, "MethodNmae = " + MethodNmae);
        SystemUtil.log(TAG, "CompleteURL = " + CompleteURL);
        SystemUtil.log(TAG, "pageIndex = " + pageIndex);
        SystemUtil.log(TAG, "themeID = " + themeID);
        SystemUtil.log(TAG, "orderByID = " + orderByID);
        SystemUtil.log(TAG, "x = " + x);
        SystemUtil.log(TAG, "y = " + y);
        SystemUtil.log(TAG, "CHILD_URL_MARKET = " + CHILD_URL_MARKET);
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel webModel1 = new WebParameterModel("app_id", ConstData.APP_ID);
        WebParameterModel webModel2 = new WebParameterModel("page_index", pageIndex);
        // Page size comes from PreferentialData.PAGE_SIZE rather than from the caller, so paging
        // is driven only by pageIndex.
        WebParameterModel webModel3 = new WebParameterModel("page_size", PreferentialData.PAGE_SIZE);
        WebParameterModel webModel4 = new WebParameterModel("preferential_type", themeID);
        WebParameterModel webModel5 = new WebParameterModel("orderby", orderByID);
        // Coordinates are sent as decimal strings, e.g. x = 113.5 becomes "113.5".
        WebParameterModel webModel6 = new WebParameterModel("x", String.valueOf(x));
        WebParameterModel webModel7 = new WebParameterModel("y", String.valueOf(y));
        webModels.add(webModel1);
        webModels.add(webModel2);
        webModels.add(webModel3);
        webModels.add(webModel4);
        webModels.add(webModel5);
        webModels.add(webModel6);
        webModels.add(webModel7);
        String strjson = getJsonData(MethodNmae, CompleteURL, webModels);
        List<Preferential> preferentials = new ArrayList<Preferential>();
        JSONObject jo = new JSONObject(strjson);
        // Each "content" element is mapped field by field into a Preferential; IsRecommand is read
        // as a string, so a JSON boolean arrives as its text form.
        JSONArray jArray = jo.getJSONArray("content");
        for(int i=0;i<jArray.length();i++)
        {
            JSONObject jObject = jArray.getJSONObject(i);
            Preferential series = new Preferential();
            series.setAid(jObject.getInt("AID"));
            series.setName(jObject.getString("Name"));
            series.setImgUrl(jObject.getString("ImgUrl"));
            series.setAddress(jObject.getString("Address"));
            series.setDistanceString(jObject.getString("DistanceString"));
            series.setShopName(jObject.getString("ShopName"));
            series.setIsRecommand(jObject.getString("IsRecommand"));
            series.setRecommandIco(jObject.getString("RecommandIco"));
            preferentials.add(series);
        }
        return preferentials;
    }
    
    /**
     * 获取优惠详情
     * @param MethodNmae 方法名
     * @param CompleteURL 请求的URL地址
     * @param activity_id
     * @param user_id
     * @return
     * @throws IOException
     * @throws XmlPullParserException
     * @throws JSONException
     */
    public static PreferentialDetails getPreferentialDetails(String MethodNmae, String CompleteURL, int activity_id, int user_id) throws IOException, XmlPullParserException,
    JSONException
    {
        // The activity id and user id are the only parameters; no token is sent for this call.
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel webModel = new WebParameterModel("activity_id", activity_id);
        WebParameterModel webModel1 = new WebParameterModel("user_id", user_id);
        webModels.add(webModel);
        webModels.add(webModel1);
        SystemUtil.log(TAG, "MethodNmae = " + MethodNmae);
        SystemUtil.log(TAG, "CompleteURL = " + CompleteURL);
        SystemUtil.log(TAG, "activity_id = " + activity_id);
        SystemUtil.log(TAG, "user_id = " + user_id);
        String strjson = getJsonData(MethodNmae, CompleteURL, webModels);
        JSONObject strjObject = new JSONObject(strjson);
        // "content" must be a JSON object here; the image list and zodiac block are read from the
        // outer object, not from inside "content".
        JSONObject jObject = strjObject.getJSONObject("content");
        PreferentialDetails preferentialDetails = new PreferentialDetails();
        preferentialDetails.setAid(jObject.getInt("AID"));
        preferentialDetails.setName(jObject.getString("Name"));
        preferentialDetails.setAddress(jObject.getString("Address"));
        preferentialDetails.setBeginTime(jObject.getString("BeginTime"));
        preferentialDetails.setEndTime(jObject.getString("EndTime"));
        preferentialDetails.setX(jObject.getDouble("X"));
        preferentialDetails.setY(jObject.getDouble("Y"));
        preferentialDetails.setStarID(jObject.getInt("StarID"));
        preferentialDetails.setNumber(jObject.getString("Number"));
        // The server's "Brief" field is stored as the notice text.
        preferentialDetails.setNotice(jObject.getString("Brief"));
        preferentialDetails.setDutch(jObject.getDouble("Dutch"));
        preferentialDetails.setInterestCount(jObject.getInt("InterestCount"));
        // TalkCount is read as a long, while InterestCount is an int.
        preferentialDetails.setTalkCount(jObject.getLong("TalkCount"));
        preferentialDetails.setIsJoin(jObject.getBoolean("IsJoin"));
        preferentialDetails.setShopName(jObject.getString("ShopName"));
        
        // 获取imgs
        JSONArray jArrayimgs = strjObject.getJSONArray("imgs");
        List<AdvertModel> advertModels = new ArrayList<AdvertModel>();
    	// Each entry of "imgs" is a plain URL string, wrapped in an AdvertModel through its
    	// describes field; a missing "imgs" key throws JSONException.
    	for (int j = 0; j < jArrayimgs.length(); j++)
    	{
    		String jObjectimgs = jArrayimgs.getString(j);
    		AdvertModel model = new AdvertModel();
    		model.setDescribes(jObjectimgs);
    		advertModels.add(model);
    	}
    	preferentialDetails.setImgUrl(advertModels);
    	
    	// getString requires the "zodiac" key to exist, and with Android's org.json a JSON null
    	// value comes back as the text "null".
    	String zoStr = strjObject.getString("zodiac");
    	// The zodiac block is parsed only when its text is not "null", empty or "{}"; otherwise
    	// the details keep no Zodiac object.
    	if (zoStr != null && !zoStr.equals("null") && !zoStr.equals("") && !zoStr.equals("{}")) {
    		// 私宼运程
        	JSONObject zodiacjObject = strjObject.getJSONObject("zodiac");
        	if (zodiacjObject != null) {
        		Zodiac zodiac = new Zodiac();
        		zodiac.setTitle(zodiacjObject.getString("Title"));
        		zodiac.setImgUrl(zodiacjObject.getString("ImgUrl"));
        		zodiac.setUrl(zodiacjObject.getString("Url"));
        		preferentialDetails.setZodiac(zodiac);
        	}
		}
    	
        return preferentialDetails;
    }
    
    /**
     * 关注某优惠
     * @param shop_id  activity_id
     * @param user_id  用户id
     * @return errorInfo
     */
    public static ErrorInfo addPreferentialInterest(int shop_id,int user_id){
    	// The request sends the activity id, user id and the token from ConstData.TOHEN.
    	ErrorInfo err = null;
    	List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
    	WebParameterModel model2 = new WebParameterModel("activity_id",shop_id);
    	WebParameterModel model3 = new WebParameterModel("user_id",user_id);
    	WebParameterModel model4 = new WebParameterModel("token",ConstData.TOHEN);
    	SystemUtil.log(TAG, "activity_id = " + shop_id);
    	SystemUtil.log(TAG, "user_id = " + user_id);
    	webModels.add(model2);
    	webModels.add(model3);
    	webModels.add(model4);
		try {
			// The ErrorInfo is created before the request, so after a network or parse failure the
			// caller still gets a non-null object holding only the fields set before the failure.
			err = new ErrorInfo();
			String strjson = getJsonData(METHOD_ADD_PREFERENTIAL_INTEREST, CHILD_URL_MARKET, webModels);
		    JSONObject jo = new JSONObject(strjson);
		    // The reply is a flat object with IsTrue, ErrMessage, Code and Value at the top level,
		    // not wrapped in "content".
		    err.setTrue(jo.getBoolean("IsTrue"));
		    err.setErrMessage(jo.getString("ErrMessage"));
		    err.setCode(jo.getInt("Code"));
		    err.setValue(jo.getString("Value"));
		} catch (Exception e) {
			SystemUtil.log(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		return err;
    }
    
    /**
     * 取消关注某优惠
     * @param shop_id  activity_id
     * @param user_id  用户id
     * @return errorInfo
     */
    public static ErrorInfo delPreferentialInterest(int shop_id,int user_id){
    	// Builds the same three parameters as addPreferentialInterest and handles failures the
    	// same way, but calls the delete method name.
    	ErrorInfo err = null;
    	List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
    	WebParameterModel model2 = new WebParameterModel("activity_id",shop_id);
    	WebParameterModel model3 = new WebParameterModel("user_id",user_id);
    	WebParameterModel model4 = new WebParameterModel("token",ConstData.TOHEN);
    	SystemUtil.log(TAG, "activity_id = " + shop_id);
    	SystemUtil.log(TAG, "user_id = " + user_id);
    	webModels.add(model2);
    	webModels.add(model3);
    	webModels.add(model4);
		try {
			err = new ErrorInfo();
			// The endpoint is fixed to CHILD_URL_MARKET, unlike the list and details methods,
			// which take the URL from the caller.
			String strjson = getJsonData(METHOD_del_preferential_interest, CHILD_URL_MARKET, webModels);
		    JSONObject jo = new JSONObject(strjson);
		    err.setTrue(jo.getBoolean("IsTrue"));
		    err.setErrMessage(jo.getString("ErrMessage"));
		    err.setCode(jo.getInt("Code"));
		    err.setValue(jo.getString("Value"));
		} catch (Exception e) {
			SystemUtil.log(TAG, "解析json出现错误！");
			e.printStackTrace();
		}
		return err;
    }
    
    /**
     * Loads the offer categories; unlike the interest calls, network and parse errors reach the
     * caller.
     */
    public static List<PreferentialType> getPreferentialTypes() throws IOException, XmlPullParserException,
    JSONException
    {
    	// A nonzero APP_ID_FINAL takes precedence; for example, APP_ID_FINAL = 0 sends APP_ID,
    	// while APP_ID_FINAL = 5 sends 5.
    	int appId = ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID:ConstData.APP_ID_FINAL;
    	List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
    	WebParameterModel model2 = new WebParameterModel("app_id",appId);
    	webModels.add(model2);
    	String strjson = getJsonData(METHOD_GET_PREFERENTIAL_TYPES, CHILD_URL_MARKET, webModels);
    	// Each "content" element supplies TypeID, TypeName and ImgUrl for one PreferentialType,
    	// and the list keeps the server's order.
    	JSONArray jsonArray = new JSONObject(strjson).getJSONArray("content");
    	List<PreferentialType> advertModels = new ArrayList<PreferentialType>();
    	for (int j = 0; j < jsonArray.length(); j++)
    	{
    		JSONObject jObject = jsonArray.getJSONObject(j);
    		PreferentialType preferentialType = new PreferentialType();
    		preferentialType.setTypeID(jObject.getInt("TypeID"));
    		preferentialType.setTypeName(jObject.getString("TypeName"));
    		preferentialType.setImgUrl(jObject.getString("ImgUrl"));
    		advertModels.add(preferentialType);
    	}
    	return advertModels;
    }
    
}

/*
 * Builds a parameter list for each call to the product web service, fetches the JSON reply through
 * the inherited getJsonData, and maps it onto Product, ProductDetails or ErrorInfo objects. The
 * list and interest calls always go to CHILD_URL_MARKET. getProductDetails and getProductHomeAds
 * instead take the method name and URL from the caller. The list and details parsers read every
 * key with the throwing getX accessors, so one missing key or wrong type raises JSONException to
 * the caller. The interest calls catch every exception and still return an ErrorInfo.
 */
package com.evvitix.childmain.product.service;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.service.ShoppingListService;
import com.evvitix.autocitytime.common.service.WebService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.product.model.ProductDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ProductService extends WebService
{
    private static final String TAG = "ProductService";
    /**
     * 获得产品列表
     */
    protected static final String METHOD_GET_PRODUCT_LIST_TABS = "get_product_list_tabs";
    /**
     * 收藏某产品
     */
    protected static final String METHOD_ADD_PRODUCT_INTEREST = "add_product_interest";
    /**
     * 取消收藏某产品
     */
    protected static final String METHOD_DEL_PRODUCT_INTEREST = "del_product_interest";

    /**
     * The endpoint is the inherited URL_MARKET base with the productWS.asmx page appended.
     */
    public static final String CHILD_URL_MARKET = URL_MARKET + "productWS.asmx";

    /**
     * 获得产品首页广告
     */
    public static List<AdvertModel> getProductHomeAds(String MethodNmae, String CompleteURL) throws JSONException,
            IOException, XmlPullParserException
    {
        // This is pure delegation; building the request and parsing the ads happen in
        // ShoppingListService.
        return ShoppingListService.getProductHomeAds(MethodNmae, CompleteURL);
    }

    /**
     * 获得产品列表
     * @param orderby 0推荐 1价格 2最新
     * @param typeId 产品类别，0为全部
     * @param x 经度
     * @param y 纬度
     */
    public static List<Product> getProductListTabs(int pageIndex, int pageSize, int orderby, int typeId, double x, double y)
            throws JSONException, IOException, XmlPullParserException
    {
        // Parameters are added in a fixed order. The coordinates are passed as String.valueOf
        // text, for example 113.25 becomes "113.25", while the other values are passed as ints.
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        webModels.add(new WebParameterModel("app_id", ConstData.APP_ID));
        webModels.add(new WebParameterModel("page_index", pageIndex));
        webModels.add(new WebParameterModel("page_size", pageSize));
        webModels.add(new WebParameterModel("product_type", typeId));
        webModels.add(new WebParameterModel("orderby", orderby));
        webModels.add(new WebParameterModel("x", String.valueOf(x)));
        webModels.add(new WebParameterModel("y", String.valueOf(y)));
        String strjson = getJsonData(METHOD_GET_PRODUCT_LIST_TABS, CHILD_URL_MARKET, webModels);
        List<Product> products = new ArrayList<Product>();
        // Each element of the "content" array becomes one Product in the same order. An empty
        // array yields an empty list, and a reply without "content" throws JSONException.
        JSONArray jArray = new JSONObject(strjson).getJSONArray("content");
        for (int i = 0; i < jArray.length(); i++)
        {
            JSONObject jObject = jArray.getJSONObject(i);
            Product product = new Product();
            // All seven keys are required. If any item lacks one, the exception escapes the loop
            // and no partial list is returned.
            product.setAid(jObject.getInt("AID"));
            product.setName(jObject.getString("Name"));
            product.setImgUrl(jObject.getString("ImgUrl"));
            product.setSale(jObject.getDouble("Sale"));
            product.setMaxCount(jObject.getDouble("MaxCount"));
            product.setStarName(jObject.getString("StarName"));
            product.setJinghua(jObject.getInt("Jinghua"));
            products.add(product);
        }
        return products;
    }

    /**
     * 获得产品详情
     */
    public static ProductDetails getProductDetails(String MethodNmae, String CompleteURL, int product_id, int user_id)
            throws JSONException, IOException, XmlPullParserException
    {
        // Unlike the list and interest calls, no app_id or token is sent here.
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        webModels.add(new WebParameterModel("product_id", product_id));
        webModels.add(new WebParameterModel("user_id", user_id));
        SystemUtil.log(TAG, "product_id = " + product_id);
        SystemUtil.log(TAG, "user_id = " + user_id);
        // Whatever endpoint the caller names must answer with a "content" object plus a sibling
        // "imgs" array, or parsing throws.
        String strjson = getJsonData(MethodNmae, CompleteURL, webModels);
        JSONObject strjObject = new JSONObject(strjson);
        // Scalar fields come from the nested "content" object, while the images are read from the
        // outer object below.
        JSONObject jObject = strjObject.getJSONObject("content");
        ProductDetails details = new ProductDetails();
        details.setAid(jObject.getInt("AID"));
        details.setName(jObject.getString("Name"));
        details.setSale(jObject.getDouble("Sale"));
        details.setMaxCount(jObject.getDouble("MaxCount"));
        details.setShowShooping(jObject.getBoolean("IsShowShooping"));
        details.setCollections(jObject.getInt("Collections"));
        details.setTalkCount(jObject.getInt("TalkCount"));
        details.setRemark(jObject.getString("Remark"));
        details.setBrief(jObject.getString("Brief"));
        details.setShopName(jObject.getString("ShopName"));
        details.setBeginTime(jObject.getString("BeginTime"));
        details.setStarID(jObject.getInt("StarId"));
        details.setStarLogo(jObject.getString("StarLogo"));
        details.setJoin(jObject.getBoolean("IsJoin"));

        // imgs与content同级，每项是图片地址
        JSONArray jArrayimgs = strjObject.getJSONArray("imgs");
        // Each image URL string is wrapped in an AdvertModel through setDescribes, so callers read
        // the URL back from the describes field. An empty "imgs" array gives an empty list.
        List<AdvertModel> advertModels = new ArrayList<AdvertModel>();
        for (int j = 0; j < jArrayimgs.length(); j++)
        {
            AdvertModel model = new AdvertModel();
            model.setDescribes(jArrayimgs.getString(j));
            advertModels.add(model);
        }
        details.setImgUrl(advertModels);
        return details;
    }

    /**
     * 收藏某产品
     */
    public static ErrorInfo addProductInterest(int product_id, int user_id)
    {
        // This and delProductInterest differ only in the method constant handed to
        // productInterest.
        return productInterest(METHOD_ADD_PRODUCT_INTEREST, product_id, user_id);
    }

    /**
     * 取消收藏某产品
     */
    public static ErrorInfo delProductInterest(int product_id, int user_id)
    {
        return productInterest(METHOD_DEL_PRODUCT_INTEREST, product_id, user_id);
    }

    /**
     * 收藏/取消收藏，出错时返回默认的ErrorInfo（isTrue为false）
     */
    private static ErrorInfo productInterest(String method, int product_id, int user_id)
    {
        // err is created before the request, so a failed request or parse still returns an object
        // rather than null.
        ErrorInfo err = new ErrorInfo();
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        webModels.add(new WebParameterModel("product_id", product_id));
        webModels.add(new WebParameterModel("user_id", user_id));
        // ConstData.TOHEN is sent as the "token" parameter, which only the interest calls send.
        webModels.add(new WebParameterModel("token", ConstData.TOHEN));
        try {
            JSONObject jo = new JSONObject(getJsonData(method, CHILD_URL_MARKET, webModels));
            // Fields are set in this order. If, say, "Code" is missing, IsTrue and ErrMessage are
            // already set on err while Code and Value keep their defaults.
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

}

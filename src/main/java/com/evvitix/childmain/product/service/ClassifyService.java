/*
 * Fetches the product categories below a given parent from the market web service and maps the
 * reply into Classify objects, each with its SubClassify children. getProductTypeList sends the
 * app id and parent id, reads the content array of the reply object, and links each subcategory to
 * its category's id. Any failure in the request or the parsing is logged and turned into a null
 * result instead of an exception.
 */
package com.evvitix.childmain.product.service;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.service.WebService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.product.model.Classify;
import com.evvitix.childmain.product.model.SubClassify;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassifyService extends WebService
{
    private static final String TAG = "ClassifyService";
    /**
     * 获得产品分类
     */
    protected static final String METHOD_GET_PRODUCT_TYPES = "get_product_types";

    /**
     * Public, so other code can reach the same product endpoint; URL_MARKET comes from WebService.
     */
    public static final String CHILD_URL_MARKET = URL_MARKET + "productWS.asmx";

    /**
     * 获得产品分类及其子分类
     * @param parent_id 上级分类id，0为顶级
     * @return 出错时返回null
     */
    public static List<Classify> getProductTypeList(int parent_id)
    {
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        // Uses ConstData.APP_ID directly, without the APP_ID_FINAL choice NewsService makes.
        webModels.add(new WebParameterModel("app_id", ConstData.APP_ID));
        webModels.add(new WebParameterModel("parent_id", parent_id));
        // Stays null until the request returns, and the catch returns null itself, so a caller
        // gets either null or a fully built list, never a partial one.
        List<Classify> classifies = null;
        try {
            String strjson = getJsonData(METHOD_GET_PRODUCT_TYPES, CHILD_URL_MARKET, webModels);
            // The categories sit under content inside a reply object, unlike the news calls, whose
            // replies are parsed as the array or object itself.
            JSONArray jArray = new JSONObject(strjson).getJSONArray("content");
            classifies = new ArrayList<Classify>();
            for (int i = 0; i < jArray.length(); i++)
            {
                JSONObject jObject = jArray.getJSONObject(i);
                Classify classify = new Classify();
                classify.setId(jObject.getInt("TypeID"));
                classify.setTypeName(jObject.getString("TypeName"));
                classify.setImgUrl(jObject.getString("ImgUrl"));
                classify.setRemark(jObject.getString("Remark"));
                JSONArray subArray = jObject.getJSONArray("SubTypes");
                // An empty SubTypes array leaves the category's list null; a missing SubTypes key
                // throws and makes the whole call return null.
                if (subArray.length() != 0) {
                    List<SubClassify> subClassifies = new ArrayList<SubClassify>();
                    for (int j = 0; j < subArray.length(); j++)
                    {
                        JSONObject subObject = subArray.getJSONObject(j);
                        SubClassify subClassify = new SubClassify();
                        subClassify.setId(subObject.getInt("TypeID"));
                        subClassify.setTypeName(subObject.getString("TypeName"));
                        subClassify.setImgUrl(subObject.getString("ImgUrl"));
                        // The parent id comes from the category just parsed, not from the
                        // sub-object's JSON.
                        subClassify.setClassifyId(classify.getId());
                        subClassifies.add(subClassify);
                    }
                    classify.setSubClassifies(subClassifies);
                }
                classifies.add(classify);
            }
        } catch (Exception e) {
            SystemUtil.log(TAG, "解析json出现错误！");
            e.printStackTrace();
            return null;
        }
        return classifies;
    }

}

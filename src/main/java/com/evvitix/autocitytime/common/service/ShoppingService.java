/*
 * Fetches one page of a user's order list from the book web service and turns it into UserShopCar
 * objects. It sends five parameters in a fixed order and calls getJsonData. It then parses the
 * "content" value, which arrives as JSON text and is parsed a second time as an array. Unlike the
 * other services here, it catches every exception itself, so callers always receive a list and
 * cannot tell a failed call from an empty page.
 */
package com.evvitix.autocitytime.common.service;

import android.util.Log;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.UserShopCar;
import com.evvitix.autocitytime.common.util.ConstData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingService extends WebService
{
    private static final String TAG = "ShoppingService";
    public static final String URL = URL_MARKET + "bookws.asmx";
    public static final String METHOD_GET_PRODUCT_INIT = "get_book_list";

    // 获得订单列表
    public static List<UserShopCar> getBookList(int user_id, int page_index,
            int page_size, int status)
    {
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        // page_index, page_size and status are sent exactly as given, with no range check here.
        WebParameterModel webModel = new WebParameterModel("app_id",
                ConstData.APP_ID);
        WebParameterModel webModel2 = new WebParameterModel("user_id", user_id);
        WebParameterModel webModel3 = new WebParameterModel("page_index",
                page_index);
        WebParameterModel webModel4 = new WebParameterModel("page_size",
                page_size);
        WebParameterModel webModel5 = new WebParameterModel("status", status);
        webModels.add(webModel);
        webModels.add(webModel2);
        webModels.add(webModel3);
        webModels.add(webModel4);
        webModels.add(webModel5);

        Log.v(TAG, "getBookList");
        Log.v(TAG, "app_id = " + ConstData.APP_ID);
        Log.v(TAG, "user_id = " + user_id);
        Log.v(TAG, "page_index = " + page_index);
        Log.v(TAG, "page_size = " + page_size);
        Log.v(TAG, "status = " + status);

        List<UserShopCar> userShopCars = new ArrayList<UserShopCar>();
        JSONObject jsonObject;
        String content;
        try
        {
            String strjson = getJsonData(METHOD_GET_PRODUCT_INIT, URL,
                    webModels);
            jsonObject = new JSONObject(strjson);
            // content is read as a string and then decoded again by new JSONArray, because the
            // array arrives as text inside the outer object.
            content = jsonObject.getString("content");
            JSONArray jsonArray2 = new JSONArray(content);
            for (int i = 0; i < jsonArray2.length(); i++)
            {
                JSONObject object = jsonArray2.getJSONObject(i);
                UserShopCar model = new UserShopCar();
                model.setRecId(object.getInt("rec_id"));
                model.setuId(object.getInt("user_id"));
                model.setShop_name(object.getString("goods_name"));
                model.setShop_number(object.getInt("goods_number"));
                model.setPrice(object.getDouble("market_price"));
                model.setAddTime(object.getString("add_time"));
                model.setUrl_img(object.getString("imgurl"));
                // If parsing fails part way through, the items already added are kept, so the
                // returned list can hold a partial page.
                userShopCars.add(model);
            }
        } catch (Exception e)
        {
            // Any exception, whether network, SOAP or JSON, lands here and is only logged;
            // execution falls through to return whatever was collected.
            Log.e(TAG, "解析json出现错误！");
            e.printStackTrace();
        }

        return userShopCars;
    }
}

/*
 * Calls user-account operations on a remote web service and turns the JSON replies into
 * UserAccount or ErrorInfo objects. Each static method builds an ordered list of WebParameterModel
 * name/value pairs, passes it with a method-name constant and USER_URL to the inherited
 * getJsonData, and parses the returned text. No instance state is kept; the shared inputs are the
 * ConstData token and app id constants. Login methods read the profile from a "content" object and
 * three counts from a "collection" object, while register and update methods return a status
 * object. Every exception inside the request-and-parse step is caught and logged, so callers get
 * null or a partly filled object rather than an exception.
 */
package com.evvitix.childmain.setting.service;

import android.content.pm.PackageManager;
import android.util.Log;

import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.parser.CommonParserForJson;
import com.evvitix.autocitytime.common.service.WebService;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no instance fields, so every method can be called statically; extending WebService
 * gives access to getJsonData, which each method uses for its request.
 */
public class UserService extends WebService {
    /**
     * Each method-name constant is the first argument to getJsonData and selects the remote
     * operation; the deprecated methods use oauth_login, oauth_login_v2, register and user_login,
     * and the others use the by_app names and the last three.
     */
    protected static final String METHOD_OAUTH_LOGIN = "oauth_login";
    protected static final String METHOD_REGISTER = "register";
    protected static final String METHOD_USER_LOGIN = "user_login";
    protected static final String METHOD_oauth_login_v2 = "oauth_login_v2";
    protected static final String METHOD_register_by_app = "register_by_app";
    protected static final String METHOD_oauth_login_by_app = "oauth_login_by_app";
    protected static final String METHOD_user_login_by_app = "user_login_by_app";
    /**
     * These three names are private because only this class calls them, unlike the protected names
     * above, which subclasses and the package can also see.
     */
    private static final String METHOD_update_user_avatar = "update_user_avatar";
    private static final String METHOD_get_user_info = "get_user_info";
    private static final String METHOD_update_user_nickname = "update_user_nickname";

    /**
     * Endpoint used by every request in this class, formed by appending "userWS.asmx" to the
     * shared root in ConstData.
     */
    protected static final String USER_URL = ConstData.WEBSERVECE_ROOT + "userWS.asmx";
    private static final String TAG = "UserService";

    /**
     * oauth第三方登录
     *
     * @param open_id    第三方的 open_id
     * @param oauth_type oauth类型
     */
    public static UserAccount userOauthLoginByApp(String open_id, int oauth_type, String x, String y, String imei,
                                                  String avatar) {
        // Parameters are sent in the order they are added; open_id, oauth_type, x, y, imei and
        // avatar go through as given, with no null or empty check.
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel model = new WebParameterModel("open_id", open_id);
        WebParameterModel model2 = new WebParameterModel("oauth_type", oauth_type);
        WebParameterModel model4 = new WebParameterModel("token", ConstData.TOHEN);
        // The app id is APP_ID_FINAL unless that is 0, in which case APP_ID is sent; for example
        // APP_ID_FINAL 0 sends APP_ID, while APP_ID_FINAL 7 sends 7.
        WebParameterModel model5 = new WebParameterModel("app_id", ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);
        WebParameterModel model6 = new WebParameterModel("x", x);
        WebParameterModel model7 = new WebParameterModel("y", y);
        WebParameterModel model8 = new WebParameterModel("imei", imei);
        WebParameterModel model9 = new WebParameterModel("avatar", avatar);
        webModels.add(model);
        webModels.add(model2);
        webModels.add(model4);
        webModels.add(model5);
        webModels.add(model6);
        webModels.add(model7);
        webModels.add(model8);
        webModels.add(model9);
        // Stays null if getJsonData throws or the reply or its "content" value cannot be parsed,
        // which is how callers see a failed login.
        UserAccount userAccount = null;
        try {
            String strjson = getJsonData(METHOD_oauth_login_by_app, USER_URL, webModels);
            JSONObject oj = new JSONObject(strjson);
            // getString returns the value as text, and a new JSONObject parses that text, so
            // "content" can be a nested object or a JSON string holding one.
            JSONObject jObject = new JSONObject(oj.getString("content"));
            // The account is created before any field is read, so if a later key is missing it is
            // returned partly filled; for example, without "collection" it keeps UID through Sign
            // but has no counts.
            userAccount = new UserAccount();
            // getInt and getString throw JSONException for an absent key, which ends parsing at
            // that point and is caught below.
            userAccount.setuId(jObject.getInt("UID"));
            userAccount.setUserName(jObject.getString("UserName"));
            userAccount.setMyToken(jObject.getString("MyToken"));
            userAccount.setDiminutive(jObject.getString("Diminutive"));
            userAccount.setRealName(jObject.getString("RealName"));
            userAccount.setMobile(jObject.getString("Mobile"));
            userAccount.setEmail(jObject.getString("Email"));
            userAccount.setAge(jObject.getString("Age"));
            userAccount.setAvatar(jObject.getString("Avatar"));
            userAccount.setSign(jObject.getString("Sign"));

            // The "collection" object supplies three counts: product goes to LikeProduct, activity
            // to LikePreferential and brand to LikeBrand.
            JSONObject jObject2 = new JSONObject(oj.getString("collection"));
            userAccount.setLikeProduct(jObject2.getInt("product"));
            userAccount.setLikePreferential(jObject2.getInt("activity"));
            userAccount.setLikeBrand(jObject2.getInt("brand"));

        } catch (Exception e) {
            // The catch covers network errors from getJsonData as well as JSON errors, so nothing
            // propagates; the exception is only logged and printed.
            SystemUtil.log(TAG, "解析json出现错误！");
            e.printStackTrace();
        }

        return userAccount;

    }

    /**
     * oauth第三方登录
     *
     * @param open_id    第三方的 open_id
     * @param oauth_type oauth类型
     */
    @Deprecated
    public static UserAccount userOauthLogin_V2(String open_id, int oauth_type) {
        // Same reply handling as the by-app OAuth login, but only open_id, oauth_type, token and
        // app_id are sent, with no x, y, imei or avatar.
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel model = new WebParameterModel("open_id", open_id);
        WebParameterModel model2 = new WebParameterModel("oauth_type", oauth_type);
        WebParameterModel model4 = new WebParameterModel("token", ConstData.TOHEN);
        WebParameterModel model5 = new WebParameterModel("app_id", ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);

        webModels.add(model);
        webModels.add(model2);
        webModels.add(model4);
        webModels.add(model5);

        UserAccount userAccount = null;
        try {
            String strjson = getJsonData(METHOD_oauth_login_v2, USER_URL, webModels);
            JSONObject oj = new JSONObject(strjson);

            JSONObject jObject = new JSONObject(oj.getString("content"));
            userAccount = new UserAccount();
            userAccount.setuId(jObject.getInt("UID"));
            userAccount.setUserName(jObject.getString("UserName"));
            userAccount.setMyToken(jObject.getString("MyToken"));
            userAccount.setDiminutive(jObject.getString("Diminutive"));
            userAccount.setRealName(jObject.getString("RealName"));
            userAccount.setMobile(jObject.getString("Mobile"));
            userAccount.setEmail(jObject.getString("Email"));
            userAccount.setAge(jObject.getString("Age"));
            userAccount.setAvatar(jObject.getString("Avatar"));
            userAccount.setSign(jObject.getString("Sign"));

            JSONObject jObject2 = new JSONObject(oj.getString("collection"));
            userAccount.setLikeProduct(jObject2.getInt("product"));
            userAccount.setLikePreferential(jObject2.getInt("activity"));
            userAccount.setLikeBrand(jObject2.getInt("brand"));

        } catch (Exception e) {
            SystemUtil.log(TAG, "解析json出现错误！");
            e.printStackTrace();
        }

        return userAccount;

    }

    /**
     * oauth第三方登录
     *
     * @param open_id    第三方的 open_id
     * @param oauth_type oauth类型
     */
    @Deprecated
    public static UserAccount userOauthLogin(String open_id, int oauth_type) {
        // Sends open_id, oauth_type and token only; unlike the other OAuth calls, no app id
        // parameter is added.
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel model = new WebParameterModel("open_id", open_id);
        WebParameterModel model2 = new WebParameterModel("oauth_type", oauth_type);
        WebParameterModel model4 = new WebParameterModel("token", ConstData.TOHEN);
        webModels.add(model);
        webModels.add(model2);
        webModels.add(model4);

        UserAccount userAccount = null;
        try {
            String strjson = getJsonData(METHOD_OAUTH_LOGIN, USER_URL, webModels);
            JSONObject oj = new JSONObject(strjson);

            JSONObject jObject = new JSONObject(oj.getString("content"));
            userAccount = new UserAccount();
            userAccount.setuId(jObject.getInt("UID"));
            userAccount.setUserName(jObject.getString("UserName"));
            userAccount.setMyToken(jObject.getString("MyToken"));
            userAccount.setDiminutive(jObject.getString("Diminutive"));
            userAccount.setRealName(jObject.getString("RealName"));
            userAccount.setMobile(jObject.getString("Mobile"));
            userAccount.setEmail(jObject.getString("Email"));
            userAccount.setAge(jObject.getString("Age"));
            userAccount.setAvatar(jObject.getString("Avatar"));
            userAccount.setSign(jObject.getString("Sign"));

            JSONObject jObject2 = new JSONObject(oj.getString("collection"));
            userAccount.setLikeProduct(jObject2.getInt("product"));
            userAccount.setLikePreferential(jObject2.getInt("activity"));
            userAccount.setLikeBrand(jObject2.getInt("brand"));

        } catch (Exception e) {
            SystemUtil.log(TAG, "解析json出现错误！");
            e.printStackTrace();
        }

        return userAccount;

    }

    /**
     * 用户注册帐号
     */
    @Deprecated
    public static ErrorInfo userRegister(String name, String email,
                                         String password) {
        // Builds the register request from name, email, password, token and the app id chosen with
        // the same APP_ID_FINAL-or-APP_ID rule.
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel model = new WebParameterModel("name", name);
        WebParameterModel model2 = new WebParameterModel("email", email);
        WebParameterModel model3 = new WebParameterModel("password", password);
        WebParameterModel model4 = new WebParameterModel("token", ConstData.TOHEN);
        WebParameterModel model5 = new WebParameterModel("app_id", ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);

        // Logs ConstData.APP_ID, which matches the sent app_id only when APP_ID_FINAL is 0; the
        // password is not logged.
        SystemUtil.log(TAG, "app_id = " + ConstData.APP_ID);
        SystemUtil.log(TAG, "name = " + name);
        SystemUtil.log(TAG, "email = " + email);
        webModels.add(model);
        webModels.add(model2);
        webModels.add(model3);
        webModels.add(model4);
        webModels.add(model5);
        ErrorInfo err = null;
        try {
            String strjson = getJsonData(METHOD_REGISTER, USER_URL, webModels);
            // The status is read from top-level keys IsTrue, ErrMessage, Code and Value, with no
            // "content" wrapper.
            JSONObject jo = new JSONObject(strjson);
            // Created before the reads, so a reply missing, say, Code returns an ErrorInfo with
            // IsTrue and ErrMessage set and the remaining fields unset.
            err = new ErrorInfo();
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
     * 用户注册帐号
     */
    public static ErrorInfo userRegisterByApp(String name, String email,
                                              String password, String x, String y, String IMEI, String avatar) {
        // Same request as the deprecated register plus x, y, imei and avatar, each passed through
        // unchanged.
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel model = new WebParameterModel("name", name);
        WebParameterModel model2 = new WebParameterModel("email", email);
        WebParameterModel model3 = new WebParameterModel("password", password);
        WebParameterModel model4 = new WebParameterModel("token", ConstData.TOHEN);
        WebParameterModel model5 = new WebParameterModel("app_id", ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);
        WebParameterModel model6 = new WebParameterModel("x", x);
        WebParameterModel model7 = new WebParameterModel("y", y);
        WebParameterModel model8 = new WebParameterModel("imei", IMEI);
        WebParameterModel model9 = new WebParameterModel("avatar", avatar);
        webModels.add(model);
        webModels.add(model2);
        webModels.add(model3);
        webModels.add(model4);
        webModels.add(model5);
        webModels.add(model6);
        webModels.add(model7);
        webModels.add(model8);
        webModels.add(model9);
        // Null here means the request or the first parse failed; a non-null result must still be
        // checked through its IsTrue value.
        ErrorInfo err = null;
        try {
            String strjson = getJsonData(METHOD_register_by_app, USER_URL, webModels);
            JSONObject jo = new JSONObject(strjson);
            err = new ErrorInfo();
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
     * 用户登录 user_login
     */
    @Deprecated
    public static UserAccount userLogin(String user_name, String password) {
        // Builds the username and password login; the app id goes under the key appID, where every
        // other call here uses app_id.
        SystemUtil.log(TAG, "CHILD_URL_MARKET = " + METHOD_USER_LOGIN);
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel model = new WebParameterModel("user_name", user_name);
        WebParameterModel model2 = new WebParameterModel("password", password);
        WebParameterModel model3 = new WebParameterModel("appID", ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);

        SystemUtil.log(TAG, "app_id = " + ConstData.APP_ID);
        SystemUtil.log(TAG, "user_name = " + user_name);
        webModels.add(model);
        webModels.add(model2);
        webModels.add(model3);


        UserAccount userAccount = null;
        try {
            String strjson = getJsonData(METHOD_USER_LOGIN, USER_URL, webModels);

            JSONObject oj = new JSONObject(strjson);

            // Same two-object reply layout as the OAuth logins, so the same partly filled result
            // can occur when a key is missing.
            JSONObject jObject = new JSONObject(oj.getString("content"));
            userAccount = new UserAccount();
            userAccount.setuId(jObject.getInt("UID"));
            userAccount.setUserName(jObject.getString("UserName"));
            userAccount.setMyToken(jObject.getString("MyToken"));
            userAccount.setDiminutive(jObject.getString("Diminutive"));
            userAccount.setRealName(jObject.getString("RealName"));
            userAccount.setMobile(jObject.getString("Mobile"));
            userAccount.setEmail(jObject.getString("Email"));
            userAccount.setAge(jObject.getString("Age"));
            userAccount.setAvatar(jObject.getString("Avatar"));
            userAccount.setSign(jObject.getString("Sign"));

            JSONObject jObject2 = new JSONObject(oj.getString("collection"));
            userAccount.setLikeProduct(jObject2.getInt("product"));
            userAccount.setLikePreferential(jObject2.getInt("activity"));
            userAccount.setLikeBrand(jObject2.getInt("brand"));

        } catch (Exception e) {
            SystemUtil.log(TAG, "解析json出现错误！");
            e.printStackTrace();
        }


        return userAccount;

    }


    /**
     * 用户登录 user_login_by_app
     */
    public static UserAccount userLoginByApp(String user_name, String password, String x, String y, String imei) {
        // Sends user_name, password, app_id, x, y and imei to user_login_by_app; the log line
        // above it prints the older user_login name, not the method actually called.
        SystemUtil.log(TAG, "CHILD_URL_MARKET = " + METHOD_USER_LOGIN);
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel model = new WebParameterModel("user_name", user_name);
        WebParameterModel model2 = new WebParameterModel("password", password);
        WebParameterModel model3 = new WebParameterModel("app_id", ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL);
        WebParameterModel model4 = new WebParameterModel("x", x);
        WebParameterModel model5 = new WebParameterModel("y", y);
        WebParameterModel model6 = new WebParameterModel("imei", imei);
        webModels.add(model);
        webModels.add(model2);
        webModels.add(model3);
        webModels.add(model4);
        webModels.add(model5);
        webModels.add(model6);

        // Returns null or a possibly partial account under the same rules as the other login
        // methods.
        UserAccount userAccount = null;
        try {
            String strjson = getJsonData(METHOD_user_login_by_app, USER_URL, webModels);

            JSONObject oj = new JSONObject(strjson);

            JSONObject jObject = new JSONObject(oj.getString("content"));
            userAccount = new UserAccount();
            userAccount.setuId(jObject.getInt("UID"));
            userAccount.setUserName(jObject.getString("UserName"));
            userAccount.setMyToken(jObject.getString("MyToken"));
            userAccount.setDiminutive(jObject.getString("Diminutive"));
            userAccount.setRealName(jObject.getString("RealName"));
            userAccount.setMobile(jObject.getString("Mobile"));
            userAccount.setEmail(jObject.getString("Email"));
            userAccount.setAge(jObject.getString("Age"));
            userAccount.setAvatar(jObject.getString("Avatar"));
            userAccount.setSign(jObject.getString("Sign"));

            JSONObject jObject2 = new JSONObject(oj.getString("collection"));
            userAccount.setLikeProduct(jObject2.getInt("product"));
            userAccount.setLikePreferential(jObject2.getInt("activity"));
            userAccount.setLikeBrand(jObject2.getInt("brand"));

        } catch (Exception e) {
            SystemUtil.log(TAG, "解析json出现错误！");
            e.printStackTrace();
        }


        return userAccount;

    }


    /**
     * Sends img_stream as given, with user_id and token; the declared checked exceptions are never
     * thrown from the body because the try block catches everything.
     */
    public static ErrorInfo updateUserAvatar(String img_stream, int user_id) throws JSONException, PackageManager.NameNotFoundException {
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel mode1 = new WebParameterModel("img_stream", img_stream);
        WebParameterModel mode2 = new WebParameterModel("user_id", user_id);
        WebParameterModel mode3 = new WebParameterModel("token", ConstData.TOHEN);
        webModels.add(mode1);
        webModels.add(mode2);
        webModels.add(mode3);
        // Null is returned only when getJsonData itself throws, since the placeholder below is
        // created right after it.
        ErrorInfo json = null;
        try {
            String strjson = getJsonData(METHOD_update_user_avatar, USER_URL, webModels);
            // An empty ErrorInfo is set before parsing, so a reply that is not a JSON object
            // returns this empty placeholder instead of null.
            json = new ErrorInfo();
            JSONObject jSONObject = new JSONObject(strjson);
            CommonParserForJson parserForJson = new CommonParserForJson(ErrorInfo.class);

            // The reply is parsed into a JSONObject first, then turned back into text and bytes in
            // the platform default charset for CommonParserForJson, which is built for
            // ErrorInfo.class; a failure here leaves the placeholder.
            json = (ErrorInfo) parserForJson.parse(jSONObject.toString().getBytes());
        } catch (Exception e) {
            Log.e(TAG, "解析json出现错误！");
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Fetches a profile by numeric user_id with the token; no app id is sent even though APP_ID is
     * logged below.
     */
    public static UserAccount getUserInfo(int user_id) {
        SystemUtil.log(TAG, "CHILD_URL_MARKET = " + METHOD_USER_LOGIN);
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel model = new WebParameterModel("user_id", user_id);
        WebParameterModel model2 = new WebParameterModel("token", ConstData.TOHEN);
        SystemUtil.log(TAG, "app_id = " + ConstData.APP_ID);
        SystemUtil.log(TAG, "token = " + ConstData.TOHEN);
        webModels.add(model);
        webModels.add(model2);


        UserAccount userAccount = null;
        try {
            String strjson = getJsonData(METHOD_get_user_info, USER_URL, webModels);

            // Profile keys are read from the top level of the reply, not from a "content" object,
            // and there is no "collection" part.
            JSONObject jObject = new JSONObject(strjson);
            // Only UID, UserName, Diminutive, Age, Avatar, Sign and User_Bg are filled; MyToken,
            // RealName, Mobile, Email and the counts stay unset.
            userAccount = new UserAccount();
            userAccount.setuId(jObject.getInt("UID"));
            userAccount.setUserName(jObject.getString("UserName"));
            userAccount.setDiminutive(jObject.getString("Diminutive"));
            userAccount.setAge(jObject.getString("Age"));
            userAccount.setAvatar(jObject.getString("Avatar"));
            userAccount.setSign(jObject.getString("Sign"));
            // User_Bg is read only by this method; if it is missing, the other six fields are
            // already set when the exception is caught.
            userAccount.setUser_bg(jObject.getString("User_Bg"));
        } catch (Exception e) {
            SystemUtil.log(TAG, "解析json出现错误！");
            e.printStackTrace();
        }

        return userAccount;

    }


    /**
     * The caller supplies the whole payload as one string sent under "data"; no token or app id is
     * added, so it must already be in that string if it is needed.
     */
    public static ErrorInfo update_user_nickname(String json) throws JSONException, PackageManager.NameNotFoundException {
        List<WebParameterModel> webModels = new ArrayList<WebParameterModel>();
        WebParameterModel mode1 = new WebParameterModel("data", json);
        webModels.add(mode1);
        // Follows the avatar update's pattern: null only if getJsonData throws, otherwise an empty
        // or parsed ErrorInfo.
        ErrorInfo errorInfo = null;
        try {
            String strjson = getJsonData(METHOD_update_user_nickname, USER_URL, webModels);
            errorInfo = new ErrorInfo();
            JSONObject jSONObject = new JSONObject(strjson);
            CommonParserForJson parserForJson = new CommonParserForJson(ErrorInfo.class);
            // The parsed object replaces the placeholder; if CommonParserForJson throws, the empty
            // ErrorInfo created above is returned.
            errorInfo = (ErrorInfo) parserForJson.parse(jSONObject.toString().getBytes());
        } catch (Exception e) {
            Log.e(TAG, "解析json出现错误！");
            e.printStackTrace();
        }
        return errorInfo;
    }


}

/*
 * Holds keys and app IDs for social sharing SDKs; only appID is non-final, so it can be reassigned
 * at runtime.
 */
package com.evvitix.sina;

public class BaiduSocialShareConfig {
    public static final String mbApiKey = "YOUR_BAIDU_API_KEY";// api_key

    public static String appID = "YOUR_WECHAT_APP_ID";// 微信appID

    public static final String QQ_SSO_APP_KEY = "YOUR_QQ_APP_KEY";

    public static final String SINA_SSO_APP_KEY = "YOUR_SINA_APP_KEY";
}

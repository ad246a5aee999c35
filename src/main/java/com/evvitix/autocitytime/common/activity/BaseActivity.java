/*
 * Base class for the activities: title bar lookup and colouring, a loading view, and persistence
 * helpers. Header colours live in static BaseApplication fields, and setHeaderColor/getHeaderColor
 * sync them with the "saveInfo" preferences. saveObject and readObject store Serializable objects
 * as Base64 strings in that same preference file. BaseApplication uses them at startup to restore
 * the user and settings. City and area choices go to their own preference files instead.
 */
package com.evvitix.autocitytime.common.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.SettingSystem;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 所有页面的基类：标题栏、标题栏颜色、加载框，以及用户、设置、城市等本地保存的数据
 */
public class BaseActivity extends FragmentActivity {
	//本地保存的用户、设置、标题栏颜色
	private static final String SAVE_INFO = "saveInfo";

	/**
	 * Created in onCreate, so setHeaderBackGroud may only be called after super.onCreate when the
	 * background is an image.
	 */
	public AsyncImageLoader asyncImageLoader;

	protected CommonTitleBar titleBar;

	protected View flLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		asyncImageLoader = new AsyncImageLoader(this);
	}

	/******************************** 标题栏 ********************************/

	protected void findTitleBar(int viewId) {
		titleBar = (CommonTitleBar) findViewById(viewId);
	}

	public void setHeaderBackGroud(TextView title) {
		// Looks up R.id.head_bg in the current layout; if the layout has no such view, headBg is
		// null and only the text colour is applied.
		setHeaderBackGroud(title, findViewById(R.id.head_bg));
	}

	public void setHeaderBackGroud(TextView title, int headBgId) {
		setHeaderBackGroud(title, findViewById(headBgId));
	}

	/**
	 * 按 BaseApplication.headerFontColor 设置标题文字颜色，按 headerColor 设置标题栏背景：
	 * 六位十六进制为颜色，更长的是背景图片地址
	 */
	public void setHeaderBackGroud(TextView title, View headBg) {
		String fontColor = BaseApplication.headerFontColor;
		// Only the first six characters are used, so "ff3300cc" gives "#ff3300"; a value shorter
		// than six leaves the text colour unchanged.
		if (title != null && fontColor != null && fontColor.length() >= 6) {
			title.setTextColor(Color.parseColor("#" + fontColor.substring(0, 6)));
		}
		String bgColor = BaseApplication.headerColor;
		if (headBg != null && bgColor != null && !bgColor.equals("")) {
			// Exactly six characters is read as a colour, e.g. "3a7bd5" becomes "#3a7bd5". Any
			// other non-empty value, including a seven-character one, goes to the image loader as
			// an address.
			if (bgColor.length() == 6) {
				headBg.setBackgroundColor(Color.parseColor("#" + bgColor));
			} else {
				SystemUtil.setImage(this, bgColor, headBg, asyncImageLoader);
			}
		}
	}

	//保存标题栏颜色
	public void setHeaderColor(String headerBg, String headFontColor) {
		BaseApplication.headerColor = headerBg;
		BaseApplication.headerFontColor = headFontColor;
		// commit() writes synchronously, so the colours are on disk before this method returns.
		getSharedPreferences(SAVE_INFO, MODE_PRIVATE).edit().putString("headerColor", headerBg)
				.putString("headerFontColor", headFontColor).commit();
	}

	//读取保存的标题栏颜色
	public void getHeaderColor() {
		SharedPreferences preferences = getSharedPreferences(SAVE_INFO, MODE_PRIVATE);
		// Both fields become null when nothing was saved, which makes setHeaderBackGroud leave the
		// header untouched.
		BaseApplication.headerColor = preferences.getString("headerColor", null);
		BaseApplication.headerFontColor = preferences.getString("headerFontColor", null);
	}

	/******************************** 加载框 ********************************/

	protected void findLoadView(int viewId) {
		flLoadingView = findViewById(viewId);
	}

	protected void showLoadView() {
		// findLoadView must be called first; otherwise flLoadingView is null and this throws.
		flLoadingView.setVisibility(View.VISIBLE);
	}

	protected void hideLoadView() {
		flLoadingView.setVisibility(View.GONE);
	}

	/******************************** 城市、区域 ********************************/

	//保存选择的城市（应用）ID
	public void setAppID(int appId) {
		getSharedPreferences("final_appid", MODE_PRIVATE).edit().putInt("appid", appId).commit();
	}

	public int getAppID() {
		// Reads the same key that AutoInitData reads, but falls back to 0 instead of 373 when no
		// city was chosen.
		return getSharedPreferences("final_appid", MODE_PRIVATE).getInt("appid", 0);
	}

	//保存选择的区域应用
	public void setAppId(int appId, String appName) {
		// Kept in a preference file of its own, separate from the city id stored by setAppID.
		getSharedPreferences("LongChengAppInfo", MODE_PRIVATE).edit().putInt("appId", appId)
				.putString("appName", appName).commit();
	}

	public LongChengAppInfo getAppId() {
		SharedPreferences preferences = getSharedPreferences("LongChengAppInfo", MODE_PRIVATE);
		LongChengAppInfo info = new LongChengAppInfo();
		info.appId = preferences.getInt("appId", 0);
		info.appName = preferences.getString("appName", null);
		return info;
	}

	public static class LongChengAppInfo {
		public int appId;
		public String appName;
	}

	/******************************** 定位 ********************************/

	public void setLocationOption(LocationClient locationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requests Baidu bd09ll latitude/longitude coordinates; address type "all" asks for
		// address details, which the application's listener needs, since it treats a missing city
		// as failure.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		locationClient.setLocOption(option);
	}

	/******************************** 用户、设置 ********************************/

	public void writeUserInfo(UserAccount userAccount) {
		saveObject(this, "userAccount", userAccount);
	}

	public SettingSystem getSettingSystem() {
		SettingSystem settingSystem = (SettingSystem) readObject(this, "settingSystem");
		return settingSystem != null ? settingSystem : new SettingSystem();
	}

	public void setSettingSystem(SettingSystem settingSystem) {
		// Saves the settings and applies the push choice at once, so the receiver state matches
		// what was stored.
		saveObject(this, "settingSystem", settingSystem);
		BaseApplication.setMessagePush(this, settingSystem.isMessagePush());
	}

	public void showSettingSystem() {
		SettingSystem settingSystem = BaseApplication.settingSystem;
		SystemUtil.log("BaseActivity", "仅Wifi加载图片：" + settingSystem.isWifiLoadImage() + "  消息推送：" + settingSystem.isMessagePush());
	}

	/**
	 * 对象序列化后以 Base64 文本存入 SharedPreferences
	 */
	public static void saveObject(Context context, String key, Object object) {
		try {
			// The object must be Serializable; if writing fails, the stack trace is printed and
			// nothing is stored. Keys share the "saveInfo" file with the header colours, so they
			// must not collide with "headerColor" or "headerFontColor".
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			context.getSharedPreferences(SAVE_INFO, MODE_PRIVATE).edit()
					.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//没有保存过时返回 null
	public static Object readObject(Context context, String key) {
		String str = context.getSharedPreferences(SAVE_INFO, MODE_PRIVATE).getString(key, null);
		if (str == null) {
			return null;
		}
		try {
			// Any decode or deserialisation error returns null, so callers treat corrupt data the
			// same as missing data.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

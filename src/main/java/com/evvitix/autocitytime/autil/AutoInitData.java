/*
 * Fills the ConstData globals: it reads the city id from the "final_appid" preferences, which
 * BaseActivity.setAppID writes, and sets fixed names, server URLs and the external storage path.
 * It reaches preferences through BaseApplication.getInstance(), so it only works after the
 * Application has set its instance.
 */
package com.evvitix.autocitytime.autil;

import android.content.Context;
import android.os.Environment;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.util.ConstData;

/**
 * 初始化 ConstData 中未赋值的全局参数：服务器地址、应用标识、本地路径等。
 * 必须在任何 *Service 类加载之前执行，因为它们的地址在类加载时由 WEBSERVECE_ROOT 拼成。
 */
public class AutoInitData {

	public AutoInitData() {
		//所选城市（BaseActivity.setAppID），未选时为城市时光总平台 373
		ConstData.APP_ID = BaseApplication.getInstance().getSharedPreferences("final_appid", Context.MODE_PRIVATE).getInt("appid", 373);
		ConstData.APP_NAME = "城市时光";
		ConstData.isZongCityTime = true;
		ConstData.SERVER_ROOT = "com.evvitix.doumentime";
		ConstData.TOHEN = "citytime";
		// Both URLs come from the first ipItems entry plus port 8080; the service root adds "v1/".
		ConstData.WEBSERVECE_ROOT = ConstData.ipItems[0] + ":8080/v1/";
		ConstData.ShareUrl = ConstData.ipItems[0] + ":8080/";
		ConstData.SQL_DATA_VERSION = 1;
		ConstData.SAVEPATH = Environment.getExternalStorageDirectory().getPath() + "/CityTime/";
	}
}

// Stand-in for the Baidu Map SDK's BaiduMapNavigation: opens driving directions in the Baidu map app through its baidumap:// address, when that app is installed (the real SDK can't be had here).
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BaiduMapNavigation {
	private static final String MAP_APP = "com.baidu.BaiduMap";

	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		try {
			context.getPackageManager().getPackageInfo(MAP_APP, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new BaiduMapAppNotSupportNaviException("Baidu map app is not installed");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
				+ place(para.startPoint, para.startName) + "&destination=" + place(para.endPoint, para.endName)
				+ "&mode=driving"));
		intent.setPackage(MAP_APP);
		context.startActivity(intent);
	}

	private static String place(GeoPoint p, String name) {
		return Uri.encode("latlng:" + p.getLatitudeE6() / 1E6 + "," + p.getLongitudeE6() / 1E6 + "|name:" + name);
	}
}

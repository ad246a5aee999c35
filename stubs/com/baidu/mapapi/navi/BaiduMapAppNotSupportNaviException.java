// Stand-in for the Baidu Map SDK's BaiduMapAppNotSupportNaviException: the Baidu map app is not there to navigate (the real SDK can't be had here).
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}

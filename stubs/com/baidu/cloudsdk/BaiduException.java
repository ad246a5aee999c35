// Stand-in for the Baidu social SDK's BaiduException: a failed sign-in or share with its error code (the real SDK can't be had here).
package com.baidu.cloudsdk;

public class BaiduException extends Exception {
	private int errorCode;

	public int getErrorCode() {
		return errorCode;
	}
}

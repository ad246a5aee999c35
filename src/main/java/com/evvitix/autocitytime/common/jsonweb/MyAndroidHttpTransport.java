package com.evvitix.autocitytime.common.jsonweb;

import org.ksoap2.transport.HttpTransportSE;

/**
 * 带超时时间的SOAP传输
 */
public class MyAndroidHttpTransport extends HttpTransportSE {

	/**
	 * @param url 访问接口的URL
	 * @param timeout 连接和读取的超时时间(毫秒)
	 */
	public MyAndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
	}
}

/*
 * Base class for the service classes. getJsonData performs one SOAP 1.1 call and returns the
 * response body as text, which the subclasses then parse as JSON. Endpoint paths are built from
 * URL_MARKET, and each call opens a new transport configured with OUT_TIME.
 */
package com.evvitix.autocitytime.common.service;

import android.util.Log;

import com.evvitix.autocitytime.common.jsonweb.MyAndroidHttpTransport;
import com.evvitix.autocitytime.common.jsonweb.WebParameterModel;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class WebService {
	private final static String TAG = "WebService";
    public static final boolean ISDEBUG = true;

	//web服务器根地址.
	protected static final String URL_MARKET = ConstData.WEBSERVECE_ROOT;
	//超时时间
	protected static int OUT_TIME = 10000;

	//获得业务列表
	protected static final String METHOD_GETMARKETLIST = "GetMarketList";
	//应用数据服务
	protected static final String METHOD_GETAPPINFO = "GetAppInfor";
	//是否需要升级接口
	protected static final String METHOD_ISNEEDUPDATE = "IsNeedUpdate";

	/**
	 * 返回一个json字符串.
     *
	 *
	 * @param MethodNmae 与接口名称对应
	 * @param CompleteURL 访问接口的URL
	 * @param webModels 接口方法的参数
	 * @return 返回json字符串数据
     *
	 * @throws IOException 读取IO时出现错误
	 * @throws XmlPullParserException
	 */
	protected static  String getJsonData(String MethodNmae, String CompleteURL, List<WebParameterModel> webModels) throws IOException, XmlPullParserException {
		String detail="";
		final String NameSpace = "http://www.service.example/";

		Log.v(TAG,"NameSpace = "+NameSpace);
		Log.v(TAG,"MethodNmae = "+MethodNmae);
		Log.v(TAG,"CompleteURL = "+CompleteURL);

		SoapObject  request = new SoapObject(NameSpace, MethodNmae);

		Log.v(TAG,MethodNmae);
		// Parameters are added in list order, and a null list sends the method with no parameters.
		if(webModels!=null) {
			for (int i = 0; i < webModels.size(); i++) {
				WebParameterModel webParameter = webModels.get(i);
				request.addProperty(webParameter.getPkey(), webParameter.getPvalue());
			}
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		MyAndroidHttpTransport httpTranstation = new MyAndroidHttpTransport(CompleteURL, OUT_TIME);
		envelope.bodyOut = request;
		// dotNet = true makes ksoap2 encode the request in the form that ASP.NET .asmx services
		// expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// The SOAPAction is the namespace joined directly to the method name; for example,
		// "merchant_login" becomes the namespace text immediately followed by "merchant_login".
		httpTranstation.call(NameSpace+MethodNmae, envelope);
		// The response object's toString is taken as the JSON text, so a reply that is not JSON
		// only fails later, in the caller's parser.
		detail = envelope.getResponse().toString();
		
		SystemUtil.log(TAG, "Json数据 ："+detail);
	   return detail;
		
	}


}

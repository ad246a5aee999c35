/*
 * Holds the web service address that the settings module uses for its data requests.
 */
package com.evvitix.childmain.setting.util;

public class ChildSettingData {
	
	//设置模块数据配置接口
	public static final String URL_SETTING = "http://api.service.example/InfoWebService.asmx";
	
}

/*
 * Holds the About web method name for settings calls made through WebService.
 */
package com.evvitix.childmain.setting.service;

import com.evvitix.autocitytime.common.service.WebService;

public class SettingService extends WebService{
	protected static final String METHOD_ABOUT = "About";
}

// Stand-in for the Baidu social SDK's SocialConfig: the app's client id; here the app itself, by its package name, is the registered client (the real SDK can't be had here).
package com.baidu.cloudsdk.social.oauth;

import android.content.Context;

import com.baidu.cloudsdk.social.core.MediaType;

public class SocialConfig {
	private final Context context;

	private SocialConfig(Context context) {
		this.context = context;
	}

	public static SocialConfig getInstance(Context context) {
		return new SocialConfig(context);
	}

	public String getClientId(MediaType mediaType) {
		return context.getPackageName();
	}
}

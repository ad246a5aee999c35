// Stand-in for the Baidu social SDK's SocialShare: offers the content to the apps on the device that share text (Android's share chooser) and hands the shared content back to the listener as JSON (the real SDK can't be had here).
package com.baidu.cloudsdk.social.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SocialShare {
	public enum UIWidgetStyle {
		DEFAULT
	}

	private final Context context;
	private final String clientId;

	private SocialShare(Context context, String clientId) {
		this.context = context;
		this.clientId = clientId;
	}

	public static SocialShare getInstance(Context context, String clientId) {
		return new SocialShare(context, clientId);
	}

	/** The chooser stands for the share panel, so the anchor and style are not used. */
	public void show(View anchor, ShareContent content, UIWidgetStyle style, IBaiduListener listener) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, content.getContent() + " " + content.getLinkUrl());
		context.startActivity(Intent.createChooser(send, content.getTitle()));
		if (listener != null) {
			Map<String, Object> shared = new HashMap<String, Object>();
			shared.put("client_id", clientId);
			shared.put("title", content.getTitle());
			shared.put("content", content.getContent());
			shared.put("url", content.getLinkUrl());
			shared.put("image_uri", String.valueOf(content.getImageUri()));
			listener.onComplete(new JSONObject(shared));
		}
	}
}

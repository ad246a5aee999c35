/*
 * Turns page events into native actions. showImage starts showClass with the current image list
 * and the chosen index. openApp hands a non-empty package name to SystemUtil.launchApp. showSource
 * pulls the title and data-src image URLs out of article HTML. It writes the title and first image
 * into static fields of NewsDetailsNewActivity and replaces the list that later showImage calls
 * send.
 */
package com.evvitix.autocitytime.common.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.evvitix.childmain.news.NewsDetailsNewActivity;

import java.util.ArrayList;
import java.util.List;

public class JsObj {

	private Context context;

	private List<String> images;

	private Class showClass;

	private static final String TAG = "JsObj";

	public JsObj(Context context, List<String> images, Class showClass) {
		this.context = context;
		this.images = images;
		this.showClass = showClass;
	}

	public JsObj(Context context, List<String> images, Class showClass,WebView webview) {
		this.context = context;
		this.images = images;
		this.showClass = showClass;
	}

	/**
	 * 查看大图
	 * 
	 * @param index
	 */
	 public void showImage(int index) {

		// Does nothing when no target activity was given or the list is null or empty. index is
		// passed on without a range check.
		if (showClass == null) {
			return;
		}

		if (images == null || images.size() <= 0) {
			return;
		}
		Intent intent = new Intent();
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, showClass);
		// images must be an ArrayList at this point, or the cast throws ClassCastException.
		intent.putStringArrayListExtra(ConstData.KEY_IMAGES_OF_SHOW_HTML,
				(ArrayList<String>) images);
		intent.putExtra(ConstData.KEY_INDEX_OF_SHOW_HTML, index);
		context.startActivity(intent);
	}
	 
	/**
	 * 打开第三方app
	 * @param pakename
	 */
	public void openApp(String pakename) {
		if (pakename != null && !pakename.equals("")) {
			SystemUtil.launchApp(context, pakename);
		}
	}
	
	/**
	 * 解析页面源码，获取标题和分享图片。
	 */
	public void showSource(String html) {
		if (html.contains("id=\"activity-name\">")) {
			// 19 is the length of id="activity-name">, so start lands just past the marker. For
			// example, id="activity-name">Title</h2> yields Title. html must be non-null.
			int start = html.indexOf("id=\"activity-name\">") + 19;
			int end = html.indexOf("</", start);
			String ss = html.substring(start, end);
			SystemUtil.log("HTML",html);
			NewsDetailsNewActivity.info_title=ss;
			List<String> images = SystemUtil.getContextByRegex(html, ConstData.DATA_REGEX_IMAGE);
			if(images!=null && images.size()!=0){
				NewsDetailsNewActivity.shareImgUrl=images.get(0);
			}
			// A null or empty match result also replaces the list, after which showImage does
			// nothing.
			this.images = images;
		}
	}
}

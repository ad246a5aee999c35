// Stand-in for the Baidu social SDK's IBaiduListener: sign-in and sharing report their outcome through it (the real SDK can't be had here).
package com.baidu.cloudsdk;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IBaiduListener {
	void onComplete();

	void onComplete(JSONObject data);

	void onComplete(JSONArray data);

	void onCancel();

	void onError(BaiduException ex);
}

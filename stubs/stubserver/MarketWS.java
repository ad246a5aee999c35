// Part of the stand-in server (see StubServer): marketWS.asmx, the latest version of each city's app.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

class MarketWS extends Asmx {
	MarketWS(Store store) {
		super(store);
	}

	/** app_id, type (1 = Android) ⇒ {"content": {AppName, Version, VersionNum, UpdateTip, DownloadUrl, EnterUrl, ImgExpired}}. */
	public JSONObject GetAppInfor(Params p) throws JSONException {
		for (JSONObject app : store.where("apps", "app_id", p.num("app_id"))) {
			if (app.optInt("type") == p.num("type")) {
				return new JSONObject().put("content", pick(app, "AppName", "Version", "VersionNum", "UpdateTip", "DownloadUrl",
						"EnterUrl", "ImgExpired"));
			}
		}
		return fail("没有该应用");
	}
}

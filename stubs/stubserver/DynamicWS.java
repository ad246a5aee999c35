// Part of the stand-in server (see StubServer): dynamicws.asmx, each city's home config (footer tabs, the home
// page's title bar, ad and menu modules) and the home ads of a city or a district.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DynamicWS extends Asmx {
	DynamicWS(Store store) {
		super(store);
	}

	/**
	 * app_id, ver_code ⇒ the city's row of home_menus without its app_id, each Ads_10014 module holding the city's
	 * home ads; a city with no row gets empty colours and no tabs (the app then calls it "not open").
	 */
	public JSONObject get_app_dynamic_home_menus(Params p) throws JSONException {
		JSONObject row = store.find("home_menus", "app_id", p.num("app_id"));
		if (row == null) {
			JSONObject none = new JSONObject();
			for (String key : new String[] { "control_bg", "header_bg", "head_font_color", "page_bg", "footer_font_color",
					"footer_highlight_color" }) {
				none.put(key, "");
			}
			return none.put("footer", new JSONArray());
		}
		JSONObject config = new JSONObject(row.toString());
		config.remove("app_id");
		JSONArray ads = get_dynamic_home_ads(p);
		JSONArray pages = config.optJSONArray("footer");
		for (int i = 0; pages != null && i < pages.length(); i++) {
			fillAds(pages.getJSONObject(i), ads);
		}
		if (config.optJSONObject("middle") != null) {
			fillAds(config.getJSONObject("middle"), ads);
		}
		return config;
	}

	private static void fillAds(JSONObject page, JSONArray ads) throws JSONException {
		JSONArray modules = page.optJSONArray("middleBeans");
		for (int i = 0; modules != null && i < modules.length(); i++) {
			if ("Ads_10014".equals(modules.getJSONObject(i).optString("module_id"))) {
				modules.getJSONObject(i).put("ads", ads);
			}
		}
	}

	/** app_id (a city or a district) ⇒ [{flag, inforID, title, logo}] in stored order. */
	public JSONArray get_dynamic_home_ads(Params p) throws JSONException {
		JSONArray ads = new JSONArray();
		for (JSONObject ad : store.where("home_ads", "app_id", p.num("app_id"))) {
			ads.put(pick(ad, "flag", "inforID", "title", "logo"));
		}
		return ads;
	}
}

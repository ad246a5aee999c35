// Part of the stand-in server (see StubServer): preferentialWS.asmx, the offers ("activities") of
// each city, their types and the users' follows. An offer's shop name, address and position are its
// brand's (StarID).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PreferentialWS extends Asmx {

	PreferentialWS(Store store) {
		super(store);
	}

	/** activity_id ⇒ {"content": html}; an unknown id ⇒ the error shape (no "content"). */
	public JSONObject get_preferential_content(Params p) throws JSONException {
		JSONObject offer = store.find("preferentials", "AID", p.num("activity_id"));
		return offer == null ? fail("没有该优惠") : new JSONObject().put("content", offer.getString("content"));
	}

	/** app_id ⇒ {"content": [{AID, Name, ImgUrl}]}: the city's offers marked IsAd. */
	public JSONObject get_home_ads(Params p) throws JSONException {
		JSONArray content = new JSONArray();
		for (JSONObject offer : store.where("preferentials", "app_id", p.num("app_id"))) {
			if (offer.optInt("IsAd") == 1) {
				content.put(pick(offer, "AID", "Name", "ImgUrl"));
			}
		}
		return new JSONObject().put("content", content);
	}

	/**
	 * app_id, page_index, page_size, preferential_type (0 = all), orderby (0 recommended first, 1 nearest
	 * to x/y, then cheapest, 2 newest), x, y ⇒ {"content": [{AID, Name, ImgUrl, Address, DistanceString,
	 * ShopName, IsRecommand, RecommandIco}]}.
	 */
	public JSONObject get_preferential_list_tabs(Params p) throws JSONException {
		final double x = p.dbl("x"), y = p.dbl("y");
		int type = p.num("preferential_type");
		List<JSONObject> offers = new ArrayList<JSONObject>();
		for (JSONObject offer : store.where("preferentials", "app_id", p.num("app_id"))) {
			if (type == 0 || offer.optInt("TypeID") == type) {
				offers.add(withShop(offer));
			}
		}
		final int orderby = p.num("orderby");
		Collections.sort(offers, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				if (orderby == 1) {
					int near = Double.compare(distance(a.optDouble("X"), a.optDouble("Y"), x, y),
							distance(b.optDouble("X"), b.optDouble("Y"), x, y));
					return near != 0 ? near : Double.compare(a.optDouble("Dutch"), b.optDouble("Dutch"));
				}
				if (orderby == 0 && !a.optString("IsRecommand").equals(b.optString("IsRecommand"))) {
					return a.optString("IsRecommand").equals("1") ? -1 : 1;
				}
				return b.optString("BeginTime").compareTo(a.optString("BeginTime"));
			}
		});
		JSONArray content = new JSONArray();
		for (JSONObject offer : Store.page(offers, p.num("page_index"), p.num("page_size"))) {
			double metres = distance(offer.optDouble("X"), offer.optDouble("Y"), x, y);
			content.put(pick(offer, "AID", "Name", "ImgUrl", "Address").put("DistanceString", distanceString(metres))
					.put("ShopName", offer.get("ShopName")).put("IsRecommand", offer.get("IsRecommand"))
					.put("RecommandIco", offer.get("RecommandIco")));
		}
		return new JSONObject().put("content", content);
	}

	/**
	 * activity_id, user_id ⇒ {"content": {AID, Name, Address, BeginTime, EndTime, X, Y, StarID, Number,
	 * Brief, Dutch, InterestCount, TalkCount, IsJoin, ShopName}, "imgs": [url, …], "zodiac": {Title, ImgUrl, Url}
	 * or null}.
	 */
	public JSONObject get_preferential_details_webview(Params p) throws JSONException {
		JSONObject offer = store.find("preferentials", "AID", p.num("activity_id"));
		if (offer == null) {
			return fail("没有该优惠");
		}
		offer = withShop(offer);
		JSONObject content = pick(offer, "AID", "Name", "Address", "BeginTime", "EndTime", "X", "Y", "StarID", "Number", "Brief",
				"Dutch");
		content.put("InterestCount", store.where("interests", "key", "activity-" + offer.getInt("AID")).size());
		content.put("TalkCount", store.where("dianpings", "key", "activity-" + offer.getInt("AID")).size());
		content.put("IsJoin", interest("activity", offer.getInt("AID"), p.num("user_id")) != null);
		content.put("ShopName", offer.get("ShopName"));
		return new JSONObject().put("content", content).put("imgs", offer.getJSONArray("imgs")).put("zodiac",
				offer.has("zodiac") ? offer.get("zodiac") : JSONObject.NULL);
	}

	/** app_id ⇒ {"content": [{TypeID, TypeName, ImgUrl}]}. */
	public JSONObject get_preferential_types(Params p) throws JSONException {
		JSONArray content = new JSONArray();
		for (JSONObject type : store.where("preferential_types", "app_id", p.num("app_id"))) {
			content.put(pick(type, "TypeID", "TypeName", "ImgUrl"));
		}
		return new JSONObject().put("content", content);
	}

	/** activity_id, user_id, token ⇒ result; Value = the offer's follow count. */
	public JSONObject add_preferential_interest(Params p) throws JSONException {
		return follow("preferentials", "AID", "activity", p.num("activity_id"), p.num("user_id"), true);
	}

	public JSONObject del_preferential_interest(Params p) throws JSONException {
		return follow("preferentials", "AID", "activity", p.num("activity_id"), p.num("user_id"), false);
	}

	/** The offer with its brand's ShopName, Address, X and Y. */
	private JSONObject withShop(JSONObject offer) throws JSONException {
		JSONObject shop = store.find("brands", "GID", offer.getInt("StarID"));
		JSONObject copy = new JSONObject(offer.toString());
		copy.put("ShopName", shop == null ? "" : shop.getString("StarName"));
		copy.put("Address", shop == null ? "" : shop.getString("Address"));
		copy.put("X", shop == null ? 0 : shop.getDouble("X"));
		copy.put("Y", shop == null ? 0 : shop.getDouble("Y"));
		return copy;
	}

	/** activity_id, page_index, page_size ⇒ the offer's comments, newest first (see DianPings.list). */
	public JSONObject get_preferential_comment_list(Params p) throws JSONException {
		return DianPings.list(store, "activity", p.num("activity_id"), p);
	}

	/** activity_id, user_id, content, file (Base64 photo or ""), token ⇒ result; Code = the new comment's id. */
	public JSONObject add_preferential_comment(Params p) throws Exception {
		return DianPings.add(store, "preferentials", "activity", p.num("activity_id"), p);
	}

	/**
	 * app_id, page_index, page_size, keywords ⇒ {"content": [{AID, Name, ImgUrl, Address, DistanceString, ShopName,
	 * IsRecommand, RecommandIco}]}: the city's offers whose name or shop name holds the keywords, newest first.
	 */
	public JSONObject get_preferential_search_list(Params p) throws JSONException {
		List<JSONObject> offers = new ArrayList<JSONObject>();
		for (JSONObject offer : store.where("preferentials", "app_id", p.num("app_id"))) {
			offers.add(withShop(offer));
		}
		offers = BrandWS.matching(offers, p.str("keywords"), "Name", "ShopName");
		BrandWS.sortNewest(offers, "BeginTime");
		JSONArray content = new JSONArray();
		for (JSONObject offer : Store.page(offers, p.num("page_index"), p.num("page_size"))) {
			content.put(pick(offer, "AID", "Name", "ImgUrl", "Address", "ShopName", "IsRecommand", "RecommandIco").put("DistanceString", ""));
		}
		return new JSONObject().put("content", content);
	}
}

// Part of the stand-in server (see StubServer): brandws.asmx, the brands (shops) of each city, their
// newest offer and product, and the users' follows.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BrandWS extends Asmx {

	BrandWS(Store store) {
		super(store);
	}

	/**
	 * app_id, page_index, page_size, x, y, orderby (0 recommended first, 1 nearest, 2 newest), shop_type
	 * (0 = all) ⇒ {"content": "[{GID, StarName, StarSquareLogo, IsRecom, Address, DistanceString}]"} (the
	 * array as JSON text).
	 */
	public JSONObject get_brand_list_tab(Params p) throws JSONException {
		final double x = p.dbl("x"), y = p.dbl("y");
		int type = p.num("shop_type");
		List<JSONObject> brands = new ArrayList<JSONObject>();
		for (JSONObject brand : store.where("brands", "app_id", p.num("app_id"))) {
			if (type == 0 || brand.optInt("shop_type") == type) {
				brands.add(brand);
			}
		}
		final int orderby = p.num("orderby");
		Collections.sort(brands, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				if (orderby == 1) {
					return Double.compare(distance(a.optDouble("X"), a.optDouble("Y"), x, y),
							distance(b.optDouble("X"), b.optDouble("Y"), x, y));
				}
				if (orderby == 0 && a.optInt("IsRecom") != b.optInt("IsRecom")) {
					return b.optInt("IsRecom") - a.optInt("IsRecom");
				}
				return b.optString("CreateTime").compareTo(a.optString("CreateTime"));
			}
		});
		JSONArray content = new JSONArray();
		for (JSONObject brand : Store.page(brands, p.num("page_index"), p.num("page_size"))) {
			content.put(pick(brand, "GID", "StarName", "StarSquareLogo", "IsRecom", "Address")
					.put("DistanceString", distanceString(distance(brand.optDouble("X"), brand.optDouble("Y"), x, y))));
		}
		return new JSONObject().put("content", content.toString());
	}

	/**
	 * shop_id, user_id ⇒ {"content": "{GID, G_AID, StarName, StarSquareLogo, StarRemark, Declarative,
	 * CreateTime, Tag, X, Y, Address, BusinessTime, Tel, Collections, TalkCount, Rate, Cover,
	 * ActivityNums, ProductNums, IsJoin, IsLottery}", "activity": "{AID, Name, ImgUrl, BeginTime}",
	 * "product": "{AID, Name, ImgUrl, MaxCount, Sale}"} (objects as JSON text); activity and product are
	 * the shop's newest and are left out when it has none.
	 */
	public JSONObject get_brand_details_v2(Params p) throws JSONException {
		JSONObject brand = store.find("brands", "GID", p.num("shop_id"));
		if (brand == null) {
			return fail("没有该品牌");
		}
		int id = brand.getInt("GID");
		List<JSONObject> offers = store.where("preferentials", "StarID", id);
		List<JSONObject> products = store.where("products", "StarId", id);
		JSONObject content = details(brand).put("ActivityNums", offers.size()).put("ProductNums", products.size())
				.put("IsJoin", interest("brand", id, p.num("user_id")) != null).put("IsLottery", brand.getBoolean("IsLottery"));
		JSONObject result = new JSONObject().put("content", content.toString());
		JSONObject offer = newest(offers, "BeginTime"), product = newest(products, "CreateTime");
		if (offer != null) {
			result.put("activity", pick(offer, "AID", "Name", "ImgUrl", "BeginTime").toString());
		}
		if (product != null) {
			result.put("product", pick(product, "AID", "Name", "ImgUrl", "MaxCount", "Sale").toString());
		}
		return result;
	}

	/** shop_id ⇒ {"content": "{GID, G_AID, StarName, …, Collections, TalkCount}"} (the first fields of get_brand_details_v2). */
	public JSONObject get_brand_details(Params p) throws JSONException {
		JSONObject brand = store.find("brands", "GID", p.num("shop_id"));
		return brand == null ? fail("没有该品牌") : new JSONObject().put("content", details(brand).toString());
	}

	/** shop_id, user_id, token ⇒ result; Value = the brand's follow count. */
	public JSONObject add_brand_interest(Params p) throws JSONException {
		return follow("brands", "GID", "brand", p.num("shop_id"), p.num("user_id"), true);
	}

	public JSONObject del_brand_interest(Params p) throws JSONException {
		return follow("brands", "GID", "brand", p.num("shop_id"), p.num("user_id"), false);
	}

	private JSONObject details(JSONObject brand) throws JSONException {
		return pick(brand, "GID", "StarName", "StarSquareLogo", "StarRemark", "Declarative", "CreateTime", "Tag", "X", "Y", "Address",
				"BusinessTime", "Tel", "Rate", "Cover").put("G_AID", brand.getInt("app_id"))
				.put("Collections", store.where("interests", "key", "brand-" + brand.getInt("GID")).size())
				.put("TalkCount", store.where("dianpings", "key", "brand-" + brand.getInt("GID")).size());
	}

	private static JSONObject newest(List<JSONObject> rows, String timeKey) {
		JSONObject newest = null;
		for (JSONObject row : rows) {
			if (newest == null || row.optString(timeKey).compareTo(newest.optString(timeKey)) > 0) {
				newest = row;
			}
		}
		return newest;
	}

	/**
	 * shop_id, page_index, page_size, orderby (the app sends 0, the default order: newest first) ⇒ {"content": [{AID, Name, ImgUrl, Address,
	 * DistanceString, ShopName, IsRecommand, RecommandIco}]}: the shop's offers.
	 */
	public JSONObject get_brand_preferential_list(Params p) throws JSONException {
		JSONObject shop = store.find("brands", "GID", p.num("shop_id"));
		List<JSONObject> offers = store.where("preferentials", "StarID", p.num("shop_id"));
		sortNewest(offers, "BeginTime");
		JSONArray content = new JSONArray();
		for (JSONObject offer : Store.page(offers, p.num("page_index"), p.num("page_size"))) {
			content.put(pick(offer, "AID", "Name", "ImgUrl", "IsRecommand", "RecommandIco").put("Address", shop.getString("Address"))
					.put("DistanceString", "").put("ShopName", shop.getString("StarName")));
		}
		return new JSONObject().put("content", content);
	}

	/**
	 * shop_id, page_index, page_size, orderby (the app sends 0, the default order: newest first) ⇒ {"content": [{AID, Name, ImgUrl, Sale,
	 * MaxCount, StarName, Jinghua}]}: the shop's products.
	 */
	public JSONObject get_brand_product_list(Params p) throws JSONException {
		List<JSONObject> products = store.where("products", "StarId", p.num("shop_id"));
		sortNewest(products, "CreateTime");
		return new JSONObject().put("content", productRows(store, Store.page(products, p.num("page_index"), p.num("page_size"))));
	}

	/**
	 * app_id, page_index, page_size, keywords ⇒ {"content": [{GID, StarName, StarSquareLogo, IsRecom, Address,
	 * DistanceString}]}: the city's brands whose name or tags hold the keywords.
	 */
	public JSONObject get_brand_search_list(Params p) throws JSONException {
		List<JSONObject> brands = matching(store.where("brands", "app_id", p.num("app_id")), p.str("keywords"), "StarName", "Tag");
		JSONArray content = new JSONArray();
		for (JSONObject brand : Store.page(brands, p.num("page_index"), p.num("page_size"))) {
			content.put(pick(brand, "GID", "StarName", "StarSquareLogo", "IsRecom", "Address").put("DistanceString", ""));
		}
		return new JSONObject().put("content", content);
	}

	/** The rows one of whose keys holds the keywords. */
	static List<JSONObject> matching(List<JSONObject> rows, String keywords, String... keys) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			for (String key : keys) {
				if (row.optString(key).contains(keywords)) {
					found.add(row);
					break;
				}
			}
		}
		return found;
	}

	static void sortNewest(List<JSONObject> rows, final String timeKey) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString(timeKey).compareTo(a.optString(timeKey));
			}
		});
	}

	/** Product list items {AID, Name, ImgUrl, Sale, MaxCount, StarName (the shop's), Jinghua}. */
	static JSONArray productRows(Store store, List<JSONObject> products) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject product : products) {
			JSONObject shop = store.find("brands", "GID", product.optInt("StarId"));
			rows.put(pick(product, "AID", "Name", "ImgUrl", "Sale", "MaxCount").put("StarName", shop == null ? "" : shop.getString("StarName"))
					.put("Jinghua", product.optInt("Jinghua")));
		}
		return rows;
	}
}

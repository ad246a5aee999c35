// Part of the stand-in server (see StubServer): productWS.asmx, the products of each city (app id).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductWS extends Asmx {

	ProductWS(Store store) {
		super(store);
	}

	/** product_id ⇒ {"content": html}; an unknown id ⇒ the error shape (no "content"). */
	public JSONObject get_product_content(Params p) throws JSONException {
		JSONObject product = store.find("products", "AID", p.num("product_id"));
		return product == null ? fail("没有该商品") : new JSONObject().put("content", product.getString("content"));
	}

	/** app_id ⇒ {"content": [{AID, Name, ImgUrl}]}: the city's products marked IsAd. */
	public JSONObject get_product_home_ads(Params p) throws JSONException {
		JSONArray content = new JSONArray();
		for (JSONObject product : store.where("products", "app_id", p.num("app_id"))) {
			if (product.optInt("IsAd") == 1) {
				content.put(pick(product, "AID", "Name", "ImgUrl"));
			}
		}
		return new JSONObject().put("content", content);
	}

	/** app_id, product_types "t1,t2,…" ⇒ {"products_1": [{AID, Name, ImgUrl, Sale}], …}: one list per type, in order. */
	public JSONObject get_products_init(Params p) throws JSONException {
		JSONObject result = new JSONObject();
		String[] types = p.str("product_types").split(",");
		List<JSONObject> products = store.where("products", "app_id", p.num("app_id"));
		for (int i = 0; i < types.length; i++) {
			JSONArray list = new JSONArray();
			for (JSONObject product : products) {
				if (product.optString("ThemeID").equals(types[i].trim())) {
					list.put(pick(product, "AID", "Name", "ImgUrl", "Sale"));
				}
			}
			result.put("products_" + (i + 1), list);
		}
		return result;
	}

	/**
	 * product_id, user_id ⇒ {"content": {AID, Name, ThemeID, ImgUrl, Sale, MaxCount, Remark (the shop's phone), StarId,
	 * Brief, IsShowShooping, Collections, TalkCount, ShopName, BeginTime, StarLogo, IsJoin}, "imgs": [url, …]}.
	 */
	public JSONObject get_product_details(Params p) throws JSONException {
		JSONObject product = store.find("products", "AID", p.num("product_id"));
		if (product == null) {
			return fail("没有该商品");
		}
		int id = product.getInt("AID");
		JSONObject shop = store.find("brands", "GID", product.getInt("StarId"));
		JSONObject content = pick(product, "AID", "Name", "ThemeID", "ImgUrl", "Sale", "MaxCount", "Remark", "StarId", "Brief")
				.put("IsShowShooping", product.optBoolean("IsShowShooping", true))
				.put("Collections", store.where("interests", "key", "product-" + id).size()).put("TalkCount", store.where("dianpings", "key", "product-" + id).size())
				.put("ShopName", shop == null ? "" : shop.get("StarName")).put("BeginTime", product.get("CreateTime"))
				.put("StarLogo", shop == null ? "" : shop.get("StarSquareLogo"))
				.put("IsJoin", interest("product", id, p.num("user_id")) != null);
		return new JSONObject().put("content", content).put("imgs", product.getJSONArray("imgs"));
	}

	/** product_id, page_index, page_size ⇒ the product's comments, newest first (see DianPings.list). */
	public JSONObject get_product_comment_list(Params p) throws JSONException {
		return DianPings.list(store, "product", p.num("product_id"), p);
	}

	/** product_id, user_id, content, file (Base64 photo or ""), token ⇒ result; Code = the new comment's id. */
	public JSONObject add_product_comment(Params p) throws Exception {
		return DianPings.add(store, "products", "product", p.num("product_id"), p);
	}

	/**
	 * app_id, page_index, page_size, product_type (0 = all; a category also holds its sub-categories'
	 * products), orderby (0 recommended (Jinghua) first, 1 cheapest first, 2 newest), x, y ⇒
	 * {"content": [{AID, Name, ImgUrl, Sale, MaxCount, StarName, Jinghua}]}.
	 */
	public JSONObject get_product_list_tabs(Params p) throws JSONException {
		int type = p.num("product_type");
		List<JSONObject> products = new ArrayList<JSONObject>();
		for (JSONObject product : store.where("products", "app_id", p.num("app_id"))) {
			JSONObject theme = store.find("product_types", "TypeID", product.optInt("ThemeID"));
			if (type == 0 || product.optInt("ThemeID") == type || theme != null && theme.optInt("parent_id") == type) {
				products.add(product);
			}
		}
		final int orderby = p.num("orderby");
		Collections.sort(products, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				if (orderby == 1) {
					return Double.compare(a.optDouble("Sale"), b.optDouble("Sale"));
				}
				if (orderby == 0 && (a.optInt("Jinghua") > 0) != (b.optInt("Jinghua") > 0)) {
					return a.optInt("Jinghua") > 0 ? -1 : 1;
				}
				return b.optString("CreateTime").compareTo(a.optString("CreateTime"));
			}
		});
		JSONArray content = new JSONArray();
		for (JSONObject product : Store.page(products, p.num("page_index"), p.num("page_size"))) {
			JSONObject shop = store.find("brands", "GID", product.getInt("StarId"));
			content.put(pick(product, "AID", "Name", "ImgUrl", "Sale", "MaxCount").put("StarName", shop == null ? "" : shop.get("StarName"))
					.put("Jinghua", product.optInt("Jinghua")));
		}
		return new JSONObject().put("content", content);
	}

	/**
	 * app_id, parent_id (0 = top) ⇒ {"content": [{TypeID, TypeName, ImgUrl, Remark, SubTypes: [{TypeID, TypeName,
	 * ImgUrl}]}]}: the city's categories under that parent, each with its sub-categories.
	 */
	public JSONObject get_product_types(Params p) throws JSONException {
		JSONArray content = new JSONArray();
		for (JSONObject type : store.where("product_types", "parent_id", p.num("parent_id"))) {
			if (type.optInt("app_id") == p.num("app_id")) {
				JSONArray subs = new JSONArray();
				for (JSONObject sub : store.where("product_types", "parent_id", type.getInt("TypeID"))) {
					subs.put(pick(sub, "TypeID", "TypeName", "ImgUrl"));
				}
				content.put(pick(type, "TypeID", "TypeName", "ImgUrl", "Remark").put("SubTypes", subs));
			}
		}
		return new JSONObject().put("content", content);
	}

	/** product_id, user_id, token ⇒ result; Value = the product's follow count. */
	public JSONObject add_product_interest(Params p) throws JSONException {
		return follow("products", "AID", "product", p.num("product_id"), p.num("user_id"), true);
	}

	public JSONObject del_product_interest(Params p) throws JSONException {
		return follow("products", "AID", "product", p.num("product_id"), p.num("user_id"), false);
	}

	/**
	 * app_id, page_index, page_size, keywords ⇒ {"content": [{AID, Name, ImgUrl, Sale, MaxCount, StarName,
	 * Jinghua}]}: the city's products whose name holds the keywords, newest first.
	 */
	public JSONObject get_product_search_list(Params p) throws JSONException {
		List<JSONObject> products = BrandWS.matching(store.where("products", "app_id", p.num("app_id")), p.str("keywords"), "Name");
		BrandWS.sortNewest(products, "CreateTime");
		return new JSONObject().put("content", BrandWS.productRows(store, Store.page(products, p.num("page_index"), p.num("page_size"))));
	}
}

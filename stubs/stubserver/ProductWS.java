// Part of the stand-in server (see StubServer): productWS.asmx, the products of each city (app id).
package stubserver;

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

	/** product_id ⇒ {"content": {AID, Name, ThemeID, ImgUrl, Sale, Remark, StarId, Brief}, "imgs": [url, …]}. */
	public JSONObject get_product_details(Params p) throws JSONException {
		JSONObject product = store.find("products", "AID", p.num("product_id"));
		if (product == null) {
			return fail("没有该商品");
		}
		return new JSONObject().put("content", pick(product, "AID", "Name", "ThemeID", "ImgUrl", "Sale", "Remark", "StarId", "Brief"))
				.put("imgs", product.getJSONArray("imgs"));
	}

	/** product_id, page_index, page_size ⇒ the product's comments, newest first (see DianPings.list). */
	public JSONObject get_product_comment_list(Params p) throws JSONException {
		return DianPings.list(store, "product", p.num("product_id"), p);
	}

	/** product_id, user_id, content, file (Base64 photo or ""), token ⇒ result; Code = the new comment's id. */
	public JSONObject add_product_comment(Params p) throws Exception {
		return DianPings.add(store, "products", "product", p.num("product_id"), p);
	}
}

// Part of the stand-in server (see StubServer): bookWS.asmx, the users' orders. A stored order names
// its shop (a brand) and its goods (products) by id; names, logos, images and prices come from them.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BookWS extends Asmx {

	BookWS(Store store) {
		super(store);
	}

	/**
	 * app_id, user_id, page_index, page_size, status, token ⇒ [{"book": {shop_id, shop_name, add_time,
	 * shop_logo, order_sn}, "orderlist": [{goods_id, goods_name, sale_price, imgurl, goods_number,
	 * add_time}]}] (a bare array), the user's orders of that status, newest first.
	 */
	public JSONArray get_my_book_list(Params p) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject order : Store.page(orders(p), p.num("page_index"), p.num("page_size"))) {
			JSONObject shop = store.find("brands", "GID", order.getInt("shop_id"));
			JSONObject book = pick(order, "shop_id").put("shop_name", shop == null ? "" : shop.get("StarName"))
					.put("add_time", order.get("add_time")).put("shop_logo", shop == null ? "" : shop.get("StarSquareLogo"))
					.put("order_sn", order.get("order_sn"));
			JSONArray goods = new JSONArray();
			for (JSONObject line : lines(order)) {
				JSONObject product = store.find("products", "AID", line.getInt("goods_id"));
				goods.put(pick(line, "goods_id").put("goods_name", product.get("Name")).put("sale_price", line.get("sale_price"))
						.put("imgurl", product.get("ImgUrl")).put("goods_number", line.get("goods_number"))
						.put("add_time", order.get("add_time")));
			}
			list.put(new JSONObject().put("book", book).put("orderlist", goods));
		}
		return list;
	}

	/**
	 * app_id, user_id, page_index, page_size, status ⇒ {"content": [{rec_id, user_id, goods_name,
	 * goods_number, market_price, add_time, imgurl}]}: the goods lines of the user's orders of that status.
	 */
	public JSONObject get_book_list(Params p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : orders(p)) {
			for (JSONObject line : lines(order)) {
				JSONObject product = store.find("products", "AID", line.getInt("goods_id"));
				rows.add(pick(line, "rec_id").put("user_id", order.get("user_id")).put("goods_name", product.get("Name"))
						.put("goods_number", line.get("goods_number")).put("market_price", product.get("MaxCount"))
						.put("add_time", order.get("add_time")).put("imgurl", product.get("ImgUrl")));
			}
		}
		return new JSONObject().put("content", new JSONArray(Store.page(rows, p.num("page_index"), p.num("page_size"))));
	}

	/** The user's orders in the city with that status, newest first. */
	private List<JSONObject> orders(Params p) {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (JSONObject order : store.where("books", "user_id", p.num("user_id"))) {
			if (order.optInt("app_id") == p.num("app_id") && order.optInt("status") == p.num("status")) {
				orders.add(0, order);
			}
		}
		return orders;
	}

	private static List<JSONObject> lines(JSONObject order) throws JSONException {
		List<JSONObject> lines = new ArrayList<JSONObject>();
		JSONArray goods = order.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			lines.add(goods.getJSONObject(i));
		}
		return lines;
	}
}

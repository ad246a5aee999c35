// Part of the stand-in server (see StubServer): bookWS.asmx, the users' orders. A stored order names
// its shop (a brand) and its goods (products) by id; names, logos, images and prices come from them.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

	/**
	 * app_id, user_id, goods "[{'goods_id':…,'goods_number':…,'shop_id':…},…]", link_man, phone, address, message,
	 * send_time, token ⇒ result: stores one order (status 1) per shop; Code = the number of orders, Value = their order_sn.
	 */
	public JSONObject add_book(Params p) throws JSONException {
		if (store.find("users", "UID", p.num("user_id")) == null) {
			return fail("请先登录");
		}
		if (p.str("link_man").trim().isEmpty() || p.str("phone").trim().isEmpty() || p.str("address").trim().isEmpty()) {
			return fail("请填写相关配送信息");
		}
		JSONArray goods;
		try {
			goods = new JSONArray(p.str("goods"));
		} catch (JSONException e) {
			return fail("商品格式有误");
		}
		Map<Integer, JSONObject> orders = new LinkedHashMap<Integer, JSONObject>();
		int orderSn = store.nextId("books", "order_sn"), recId = 1;
		for (JSONObject order : store.rows("books")) {
			for (JSONObject line : lines(order)) {
				recId = Math.max(recId, line.getInt("rec_id") + 1);
			}
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
		for (int i = 0; i < goods.length(); i++) {
			JSONObject item = goods.getJSONObject(i);
			JSONObject product = store.find("products", "AID", item.getInt("goods_id"));
			if (product == null || item.getInt("goods_number") < 1) {
				return fail("商品不存在或数量有误");
			}
			JSONObject order = orders.get(item.getInt("shop_id"));
			if (order == null) {
				order = new JSONObject().put("order_sn", orderSn++).put("app_id", p.num("app_id")).put("user_id", p.num("user_id"))
						.put("shop_id", item.getInt("shop_id")).put("status", 1).put("add_time", now).put("link_man", p.str("link_man"))
						.put("phone", p.str("phone")).put("address", p.str("address")).put("message", p.str("message"))
						.put("send_time", p.str("send_time")).put("goods", new JSONArray());
				orders.put(item.getInt("shop_id"), order);
			}
			order.getJSONArray("goods").put(new JSONObject().put("rec_id", recId++).put("goods_id", product.getInt("AID"))
					.put("goods_number", item.getInt("goods_number")).put("sale_price", product.get("Sale")));
		}
		if (orders.isEmpty()) {
			return fail("没有选择要购物的商品");
		}
		List<Object> numbers = new ArrayList<Object>();
		for (JSONObject order : orders.values()) {
			store.insert("books", order);
			numbers.add(order.get("order_sn"));
		}
		return result(true, "提交成功", orders.size(), numbers);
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

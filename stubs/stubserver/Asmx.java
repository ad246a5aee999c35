// Part of the stand-in server (see StubServer): base of the .asmx services. A service answers a
// SOAP method with its public method of the same name, taking the call's parameters and returning
// the JSON the app reads; a method it lacks is a SOAP fault.
package stubserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract class Asmx {
	final Store store;

	Asmx(Store store) {
		this.store = store;
	}

	String call(String method, Map<String, String> params) throws Exception {
		Method m;
		try {
			m = getClass().getMethod(method, Params.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("Server did not recognize the method " + method);
		}
		synchronized (store) {
			try {
				return String.valueOf(m.invoke(this, new Params(params)));
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			}
		}
	}

	/** The parameters of one call; a missing one reads as "" or 0, as .asmx gives defaults. */
	static class Params {
		private final Map<String, String> map;

		Params(Map<String, String> map) {
			this.map = map;
		}

		String str(String key) {
			String value = map.get(key);
			return value == null ? "" : value;
		}

		int num(String key) {
			String value = str(key).trim();
			return value.isEmpty() ? 0 : Integer.parseInt(value);
		}

		double dbl(String key) {
			String value = str(key).trim();
			return value.isEmpty() ? 0 : Double.parseDouble(value);
		}
	}

	/** The app's result shape: {"IsTrue","ErrMessage","Code","Value"}. */
	static JSONObject result(boolean isTrue, String message, int code, Object value) throws JSONException {
		return new JSONObject().put("IsTrue", isTrue).put("ErrMessage", message).put("Code", code).put("Value", String.valueOf(value));
	}

	static JSONObject fail(String message) throws JSONException {
		return result(false, message, 0, "");
	}

	/** A new object with the named keys of row. */
	static JSONObject pick(JSONObject row, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			out.put(key, row.opt(key));
		}
		return out;
	}

	JSONObject interest(String kind, int id, int userId) {
		for (JSONObject row : store.where("interests", "key", kind + "-" + id)) {
			if (row.optInt("user_id") == userId) {
				return row;
			}
		}
		return null;
	}

	/** Adds or removes the user's follow (interests row {key: kind-id, user_id}) of a brand, offer or product. */
	JSONObject follow(String table, String idKey, String kind, int id, int userId, boolean add) throws JSONException {
		if (store.find("users", "UID", userId) == null) {
			return fail("请先登录");
		}
		if (store.find(table, idKey, id) == null) {
			return fail("该信息不存在");
		}
		JSONObject row = interest(kind, id, userId);
		if (add && row != null) {
			return fail("已收藏");
		}
		if (!add && row == null) {
			return fail("尚未收藏");
		}
		if (add) {
			store.insert("interests", new JSONObject().put("key", kind + "-" + id).put("user_id", userId));
		} else {
			store.delete("interests", row);
		}
		return result(true, add ? "收藏成功" : "取消收藏", 0, store.where("interests", "key", kind + "-" + id).size());
	}

	/** Metres from the caller (longitude x, latitude y) to the place (lng, lat); -1 when the caller sent no position. */
	static double distance(double lng, double lat, double x, double y) {
		if (x == 0 && y == 0) {
			return -1;
		}
		double lat1 = Math.toRadians(y), lat2 = Math.toRadians(lat);
		double dLng = Math.toRadians(lng - x);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}

	static String distanceString(double metres) {
		if (metres < 0) {
			return "";
		}
		return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.ROOT, "%.1fkm", metres / 1000);
	}
}

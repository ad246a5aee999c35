// Part of the stand-in server (see StubServer): cityws.asmx, the city list of the city picker.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityWS extends Asmx {
	CityWS(Store store) {
		super(store);
	}

	/**
	 * x, y (the caller's longitude and latitude, 0 when unknown) ⇒ {"content": [group...]}: first "开通城市" with the
	 * open cities, nearest first, then one group per initial letter of the pinyin (A..Z) with its cities. A group is
	 * a header row (ID 0, its name as Pinyin) holding its cities in CityList.
	 */
	public JSONObject get_city_list(Params p) throws JSONException {
		final double x = p.dbl("x"), y = p.dbl("y");
		List<JSONObject> open = new ArrayList<JSONObject>();
		TreeMap<String, List<JSONObject>> letters = new TreeMap<String, List<JSONObject>>();
		for (JSONObject city : store.rows("cities")) {
			if (city.optBoolean("isOpen")) {
				open.add(city);
			}
			String letter = city.optString("pinyin").substring(0, 1).toUpperCase(Locale.ROOT);
			if (!letters.containsKey(letter)) {
				letters.put(letter, new ArrayList<JSONObject>());
			}
			letters.get(letter).add(city);
		}
		Collections.sort(open, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(a.optDouble("lng"), a.optDouble("lat"), x, y),
						distance(b.optDouble("lng"), b.optDouble("lat"), x, y));
			}
		});
		JSONArray content = new JSONArray().put(group("开通城市", open));
		for (String letter : letters.keySet()) {
			List<JSONObject> cities = letters.get(letter);
			Collections.sort(cities, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return a.optString("pinyin").compareTo(b.optString("pinyin"));
				}
			});
			content.put(group(letter, cities));
		}
		return new JSONObject().put("content", content);
	}

	/** A header row; IsOpen so that a tap on it does nothing rather than the "not open" toast. */
	private static JSONObject group(String name, List<JSONObject> cities) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject city : cities) {
			list.put(row(city.optInt("id"), city.optString("name"), city.optString("pinyin"), city.optDouble("lat"),
					city.optDouble("lng"), true, city.optBoolean("isOpen")));
		}
		return row(0, name, name, 0, 0, false, true).put("CityList", list);
	}

	private static JSONObject row(int id, String name, String pinyin, double lat, double lng, boolean isCity, boolean isOpen)
			throws JSONException {
		return new JSONObject().put("ID", id).put("Name", name).put("Pinyin", pinyin).put("Lat", lat).put("Lng", lng)
				.put("IsCity", isCity).put("IsOpen", isOpen).put("DivisionStr", "");
	}
}

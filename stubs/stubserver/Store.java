// Part of the stand-in server (see StubServer): the in-memory data the services read and change,
// seeded from stubs/stubserver/seed/<table>.json (one JSON array of rows per table).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Store {
	private final JSONObject tables;
	/** Images sent by the app (avatars, photos), by the path they are served at. */
	final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

	private Store(JSONObject tables) {
		this.tables = tables;
	}

	static Store load() throws IOException {
		JSONObject tables = new JSONObject();
		for (File file : new File("stubs/stubserver/seed").listFiles()) {
			String table = file.getName().replace(".json", "");
			try {
				tables.put(table, new JSONArray(new String(read("seed/" + file.getName()), "UTF-8")));
			} catch (JSONException e) {
				throw new IOException(file + ": " + e.getMessage());
			}
		}
		return new Store(tables);
	}

	/** A file of stubs/stubserver/, from the working directory (the project root), else from the class path. */
	static byte[] read(String name) throws IOException {
		File file = new File("stubs/stubserver/" + name);
		InputStream in = file.exists() ? new FileInputStream(file) : Store.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("stubs/stubserver/" + name + " not found");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** All rows of a table, in stored order. */
	List<JSONObject> rows(String table) {
		JSONArray array = tables.optJSONArray(table);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			rows.add(array.optJSONObject(i));
		}
		return rows;
	}

	/** The rows whose key holds the value (compared as text), in stored order. */
	List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : rows(table)) {
			if (String.valueOf(value).equals(row.optString(key))) {
				rows.add(row);
			}
		}
		return rows;
	}

	JSONObject find(String table, String key, Object value) {
		List<JSONObject> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	JSONObject insert(String table, JSONObject row) throws JSONException {
		JSONArray array = tables.optJSONArray(table);
		if (array == null) {
			array = new JSONArray();
			tables.put(table, array);
		}
		array.put(row);
		return row;
	}

	void delete(String table, JSONObject row) {
		JSONArray array = tables.optJSONArray(table);
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.opt(i) == row) {
				array.remove(i);
				return;
			}
		}
	}

	/** One more than the largest id in the table. */
	int nextId(String table, String key) {
		int max = 0;
		for (JSONObject row : rows(table)) {
			max = Math.max(max, row.optInt(key));
		}
		return max + 1;
	}

	/** Page page_index (from 1) of page_size rows; a size of 0 or less gives every row. */
	static <T> List<T> page(List<T> rows, int pageIndex, int pageSize) {
		if (pageSize <= 0) {
			return rows;
		}
		int from = Math.max(pageIndex - 1, 0) * pageSize;
		return from >= rows.size() ? Collections.<T>emptyList() : rows.subList(from, Math.min(from + pageSize, rows.size()));
	}
}

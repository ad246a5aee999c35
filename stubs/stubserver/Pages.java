// Part of the stand-in server (see StubServer): the web pages the app opens (wap.aspx news pages,
// aboutApp.aspx, share pages "<app>-<user>-<id>-<type>-android.htm", share.aspx, report.aspx, ...),
// plain HTML made from the request and the store.
package stubserver;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

class Pages {

	static String page(Store store, String path, Map<String, String> query) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		String lower = name.toLowerCase();
		String title = name;
		String body = "";
		JSONObject row = null;
		if (lower.equals("wap.aspx")) {
			row = store.find("news", "id", query.get("id"));
			title = row == null ? "该资讯不存在" : row.optString("title");
			// the app reads the title (id="activity-name") and the images (data-src); a tap on one opens the viewer
			if (row != null) {
				Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(row.optString("content"));
				StringBuffer content = new StringBuffer("<p>" + escape(row.optString("source")) + " " + row.optString("create_time") + "</p>");
				for (int i = 0; img.find(); i++) {
					img.appendReplacement(content, "<img src=\"$1\" data-src=\"$1\" onclick=\"window.android.showImage(" + i + ")\"");
				}
				body = img.appendTail(content).toString();
			}
		} else if (lower.equals("aboutapp.aspx")) {
			row = store.find("cities", "id", query.get("id"));
			title = row == null ? "关于我们" : "关于" + row.optString("name");
			body = row == null ? "" : row.optString("about");
		} else if (lower.matches("\\d+-\\d+-\\d+-[1-4]-android\\.htm")) {
			String[] parts = lower.split("-");
			String[][] kinds = { { "preferentials", "AID" }, { "products", "AID" }, { "brands", "GID" }, { "news", "id" } };
			String[] kind = kinds[Integer.parseInt(parts[3]) - 1];
			row = store.find(kind[0], kind[1], parts[2]);
			String key = row == null ? "" : row.has("StarName") ? "StarName" : row.has("Name") ? "Name" : "title";
			title = row == null ? "该信息不存在" : row.optString(key);
		} else if (lower.equals("share.aspx")) {
			row = store.find("shares", "share_id", query.get("id"));
			title = row == null ? "该分享不存在" : "分享";
			body = row == null ? "" : escape(row.optString("content"));
		} else if (lower.equals("report.aspx")) {
			body = "<form method=\"post\"><textarea name=\"reason\"></textarea><input type=\"submit\" value=\"举报\"/></form>";
		}
		if (row != null && row.has("content") && body.isEmpty()) {
			body = row.optString("content");
		}
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> e : query.entrySet()) {
			params.append("<li>").append(escape(e.getKey())).append(" = ").append(escape(e.getValue())).append("</li>");
		}
		return "<html><head><meta charset=\"utf-8\"/><title>" + escape(title) + "</title></head><body><h1 id=\"activity-name\">"
				+ escape(title) + "</h1>" + body + "<ul>" + params + "</ul></body></html>";
	}

	private static String escape(String s) {
		return StubServer.escape(s).replace("\"", "&quot;");
	}
}

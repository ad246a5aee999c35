// Part of the stand-in server (see StubServer): essencews.asmx, a city's albums, their images, its videos
// and its guestbook.
package stubserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EssenceWS extends Asmx {
	EssenceWS(Store store) {
		super(store);
	}

	/** The rows of one kind (album, image, video) whose key holds the value, newest first, paged. */
	private JSONArray media(String kind, String key, int value, Params p) throws JSONException {
		List<JSONObject> rows = store.where("media", key, value);
		rows.removeIf(row -> !kind.equals(row.optString("kind")));
		rows.sort((a, b) -> b.optString("AddTime").compareTo(a.optString("AddTime")));
		JSONArray out = new JSONArray();
		for (JSONObject row : Store.page(rows, p.num("page_index"), p.num("page_size"))) {
			out.put(pick(row, "MediaID", "Name", "AddTime", "Ico", "Src"));
		}
		return out;
	}

	/** app_id, page_index, page_size ⇒ [{MediaID, Name, AddTime, Ico, Src}]: the city's albums. */
	public JSONArray get_album_list(Params p) throws JSONException {
		return media("album", "app_id", p.num("app_id"), p);
	}

	/** album_id, page_index, page_size ⇒ the album's images (Ico the thumbnail, Src the picture). */
	public JSONArray get_images_by_album(Params p) throws JSONException {
		return media("image", "album_id", p.num("album_id"), p);
	}

	/** app_id, page_index, page_size ⇒ the city's videos (Ico the cover, Src the file). */
	public JSONArray get_video_list(Params p) throws JSONException {
		return media("video", "app_id", p.num("app_id"), p);
	}

	/** media_id ⇒ {Ico, Src, Remark}. */
	public JSONObject get_media_details(Params p) throws JSONException {
		JSONObject row = store.find("media", "MediaID", p.num("media_id"));
		return row == null ? fail("该视频不存在") : pick(row, "Ico", "Src", "Remark");
	}

	/** app_id, user_id, name, phone, address, email, message, qq, token ⇒ result; the message is stored. */
	public JSONObject add_guestbook(Params p) throws JSONException {
		if (p.str("name").trim().isEmpty() || p.str("message").trim().isEmpty()) {
			return fail("请填写姓名和留言内容");
		}
		int id = store.nextId("guestbook", "id");
		JSONObject row = new JSONObject().put("id", id);
		for (String key : new String[] { "app_id", "user_id", "name", "phone", "address", "email", "message", "qq" }) {
			row.put(key, p.str(key));
		}
		store.insert("guestbook", row);
		return result(true, "留言成功，感谢您的建议！", 0, id);
	}
}

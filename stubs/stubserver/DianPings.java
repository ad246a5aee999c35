// Part of the stand-in server (see StubServer): the comments ("点评") on offers and products, kept in
// table dianpings as {CID, key: "activity-<AID>" or "product-<AID>", user_id, Content, CommentTime,
// Logo (the photo's URL or "")}; preferentialWS and productWS list and add them through this class.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DianPings {

	/** Page page_index of the item's comments, newest first ⇒ {"content": [{CID, CNick, CAvatar, CommentTime, Content, SmallLogo, Logo}]}. */
	static JSONObject list(Store store, String kind, int id, Asmx.Params p) throws JSONException {
		List<JSONObject> rows = store.where("dianpings", "key", kind + "-" + id);
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int byTime = b.optString("CommentTime").compareTo(a.optString("CommentTime"));
				return byTime != 0 ? byTime : b.optInt("CID") - a.optInt("CID");
			}
		});
		JSONArray content = new JSONArray();
		for (JSONObject row : Store.page(rows, p.num("page_index"), p.num("page_size"))) {
			JSONObject user = store.find("users", "UID", row.getInt("user_id"));
			content.put(Asmx.pick(row, "CID", "CommentTime", "Content", "Logo").put("SmallLogo", row.getString("Logo"))
					.put("CNick", user == null ? "" : user.optString("Diminutive"))
					.put("CAvatar", user == null ? "" : user.optString("Avatar")));
		}
		return new JSONObject().put("content", content);
	}

	/**
	 * user_id, content, file (the photo in Base64, or "") ⇒ result; Code = the new comment's id. The
	 * photo is served at {host}/images/comment/<CID>.jpg.
	 */
	static JSONObject add(Store store, String table, String kind, int id, Asmx.Params p) throws JSONException, IOException {
		if (store.find("users", "UID", p.num("user_id")) == null) {
			return Asmx.fail("请先登录");
		}
		JSONObject item = store.find(table, "AID", id);
		if (item == null) {
			return Asmx.fail("该信息不存在");
		}
		if (p.str("content").trim().isEmpty()) {
			return Asmx.fail("评论内容不能为空");
		}
		int cid = store.nextId("dianpings", "CID");
		String logo = "";
		if (!p.str("file").trim().isEmpty()) {
			byte[] image = Base64.getMimeDecoder().decode(p.str("file"));
			BufferedImage size = ImageIO.read(new ByteArrayInputStream(image));
			if (size == null) {
				return Asmx.fail("图片格式不正确");
			}
			logo = "{host}/images/comment/" + cid + ".jpg";
			store.uploads.put(logo.substring("{host}".length()), image);
		}
		store.insert("dianpings", new JSONObject().put("CID", cid).put("key", kind + "-" + id).put("user_id", p.num("user_id"))
				.put("Content", p.str("content")).put("CommentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("Logo", logo));
		return Asmx.result(true, "评论成功", cid, cid);
	}
}

// Part of the stand-in server (see StubServer): sharews.asmx, the time-flow photo feed: shares with
// their photos, place and tags, favours ("zan") and comments.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShareWS extends Asmx {

	ShareWS(Store store) {
		super(store);
	}

	/**
	 * app_id, x, y, token, user_id, keywords (in the text or a tag name), order_by_type (0 all, 1 nearby,
	 * 2 hot, 3 new), page_index, page_size ⇒ {"share_list": [share]}; share = {share_id, createtime,
	 * is_favour, favour_count, source, comment_count, content, share_type, user: {user_id, user_name,
	 * avatar}, location: {name, x, y, shop_id}, photos: [{img_url, img_url_small, width, height}], tags:
	 * [{id, name}]}.
	 */
	public JSONObject get_share_list(Params p) throws JSONException {
		List<JSONObject> shares = new ArrayList<JSONObject>();
		String keywords = p.str("keywords");
		for (JSONObject row : store.where("shares", "app_id", p.num("app_id"))) {
			JSONObject share = share(row, p.num("user_id"));
			boolean match = keywords.isEmpty() || share.getString("content").contains(keywords);
			for (int i = 0; !match && i < share.getJSONArray("tags").length(); i++) {
				match = keywords.equals(share.getJSONArray("tags").getJSONObject(i).getString("name"));
			}
			if (match) {
				shares.add(share);
			}
		}
		final int order = p.num("order_by_type");
		final double x = p.dbl("x"), y = p.dbl("y");
		Collections.sort(shares, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int near = Double.compare(distance(a.optJSONObject("location").optDouble("x"), a.optJSONObject("location").optDouble("y"), x, y),
						distance(b.optJSONObject("location").optDouble("x"), b.optJSONObject("location").optDouble("y"), x, y));
				if (order == 1 && near != 0) {
					return near;
				}
				if (order == 2 && heat(a) != heat(b)) {
					return heat(b) - heat(a);
				}
				return b.optString("createtime").compareTo(a.optString("createtime"));
			}
		});
		return new JSONObject().put("share_list", new JSONArray(Store.page(shares, p.num("page_index"), p.num("page_size"))));
	}

	/** share_id, token, user_id, x, y ⇒ the share (share_type a number) with "comment_list": [comment]. */
	public JSONObject get_share_details(Params p) throws JSONException {
		JSONObject row = store.find("shares", "share_id", p.num("share_id"));
		if (row == null) {
			return fail("该分享已被删除");
		}
		return share(row, p.num("user_id")).put("comment_list", comments(row.getInt("share_id")));
	}

	/** share_id, token, user_id, page_index, page_size ⇒ [{comment_id, content, comment_time, user}] (bare array), newest first. */
	public JSONArray get_share_commment_list(Params p) throws JSONException {
		List<Object> comments = new ArrayList<Object>();
		JSONArray all = comments(p.num("share_id"));
		for (int i = 0; i < all.length(); i++) {
			comments.add(all.get(i));
		}
		return new JSONArray(Store.page(comments, p.num("page_index"), p.num("page_size")));
	}

	/**
	 * operate (1 favours, or takes back a favour already given; other values take it back), token,
	 * user_id, share_id, app_id ⇒ result: IsTrue = favoured now, Value = the favour count.
	 */
	public JSONObject do_favour(Params p) throws JSONException {
		int shareId = p.num("share_id"), userId = p.num("user_id");
		if (store.find("users", "UID", userId) == null) {
			return fail("请先登录");
		}
		if (store.find("shares", "share_id", shareId) == null) {
			return fail("该分享已被删除");
		}
		JSONObject favour = favour(shareId, userId);
		if (favour != null) {
			store.delete("favours", favour);
		} else if (p.num("operate") == 1) {
			store.insert("favours", new JSONObject().put("share_id", shareId).put("user_id", userId));
		}
		boolean favoured = favour == null && p.num("operate") == 1;
		return result(favoured, favoured ? "点赞成功" : "取消点赞", 0, store.where("favours", "share_id", shareId).size());
	}

	/** share_id, token, user_id, root_id (comment replied to, or 0), content, app_id ⇒ result; Code = the new comment's id. */
	public JSONObject add_comment(Params p) throws JSONException {
		if (store.find("users", "UID", p.num("user_id")) == null) {
			return fail("请先登录");
		}
		if (store.find("shares", "share_id", p.num("share_id")) == null) {
			return fail("该分享已被删除");
		}
		if (p.str("content").trim().isEmpty()) {
			return fail("评论内容不能为空");
		}
		int id = store.nextId("comments", "comment_id");
		store.insert("comments", new JSONObject().put("comment_id", id).put("share_id", p.num("share_id"))
				.put("user_id", p.num("user_id")).put("root_id", p.num("root_id")).put("content", p.str("content")).put("comment_time", now()));
		return result(true, "评论成功", id, store.where("comments", "share_id", p.num("share_id")).size());
	}

	/** comment_id, token, user_id, app_id, share_id ⇒ result; the comment's writer or the share's owner may delete it. */
	public JSONObject del_comment(Params p) throws JSONException {
		JSONObject comment = store.find("comments", "comment_id", p.num("comment_id"));
		JSONObject share = store.find("shares", "share_id", p.num("share_id"));
		if (comment == null || share == null || comment.getInt("share_id") != share.getInt("share_id")) {
			return fail("该评论不存在");
		}
		if (comment.getInt("user_id") != p.num("user_id") && share.getInt("user_id") != p.num("user_id")) {
			return fail("只能删除自己的评论");
		}
		store.delete("comments", comment);
		return result(true, "删除成功", 0, store.where("comments", "share_id", share.getInt("share_id")).size());
	}

	/**
	 * app_id, user_id, content, token, img_stream (Base64 image or ""), x, y, shop_id, name (the place)
	 * ⇒ result; Code = the new share's id. The app's tags written "#name#" in the content tag the share.
	 */
	public JSONObject add_share(Params p) throws JSONException, IOException {
		if (store.find("users", "UID", p.num("user_id")) == null) {
			return fail("请先登录");
		}
		int id = store.nextId("shares", "share_id");
		JSONArray photos = new JSONArray();
		if (!p.str("img_stream").trim().isEmpty()) {
			byte[] image = Base64.getMimeDecoder().decode(p.str("img_stream"));
			BufferedImage size = ImageIO.read(new ByteArrayInputStream(image));
			if (size == null) {
				return fail("图片格式不正确");
			}
			String url = "{host}/images/share/" + id + ".jpg";
			store.uploads.put(url.substring(6), image);
			photos.put(new JSONObject().put("img_url", url).put("img_url_small", url).put("width", size.getWidth())
					.put("height", size.getHeight()));
		} else if (p.str("content").trim().isEmpty()) {
			return fail("分享内容不能为空");
		}
		JSONArray tags = new JSONArray();
		for (JSONObject tag : store.where("tags", "app_id", p.num("app_id"))) {
			if (p.str("content").contains("#" + tag.getString("name") + "#")) {
				tags.put(tag.getInt("id"));
			}
		}
		store.insert("shares", new JSONObject().put("share_id", id).put("app_id", p.num("app_id")).put("user_id", p.num("user_id"))
				.put("content", p.str("content")).put("createtime", now()).put("source", "Android")
				.put("share_type", photos.length() > 0 ? 1 : 0).put("location", new JSONObject().put("name", p.str("name"))
						.put("x", p.dbl("x")).put("y", p.dbl("y")).put("shop_id", p.num("shop_id")))
				.put("photos", photos).put("tags", tags));
		return result(true, "发表成功", id, id);
	}

	/** app_id, user_id, share_id, token ⇒ result; only the owner may delete a share (with its comments and favours). */
	public JSONObject del_share(Params p) throws JSONException {
		JSONObject share = store.find("shares", "share_id", p.num("share_id"));
		if (share == null) {
			return fail("该分享已被删除");
		}
		if (share.getInt("user_id") != p.num("user_id")) {
			return fail("只能删除自己的分享");
		}
		store.delete("shares", share);
		for (String table : new String[] { "comments", "favours" }) {
			for (JSONObject row : store.where(table, "share_id", share.getInt("share_id"))) {
				store.delete(table, row);
			}
		}
		return result(true, "删除成功", 0, "");
	}

	/** token, app_id ⇒ [{id, name}] (a bare array). */
	public JSONArray get_tags(Params p) throws JSONException {
		JSONArray tags = new JSONArray();
		for (JSONObject tag : store.where("tags", "app_id", p.num("app_id"))) {
			tags.put(pick(tag, "id", "name"));
		}
		return tags;
	}

	/**
	 * token, app_id, user_id (whose page), visit_user_id (who looks), type (0 the user's shares, 1 the
	 * shares the user favoured), page_index, page_size, x, y ⇒ {"msg", "more": more pages follow,
	 * "share_list": [share]}.
	 */
	public JSONObject get_user_share_list(Params p) throws JSONException {
		List<JSONObject> shares = new ArrayList<JSONObject>();
		for (JSONObject row : store.where("shares", "app_id", p.num("app_id"))) {
			boolean mine = row.getInt("user_id") == p.num("user_id");
			if (p.num("type") == 0 ? mine : favour(row.getInt("share_id"), p.num("user_id")) != null) {
				shares.add(0, share(row, p.num("visit_user_id")));
			}
		}
		List<JSONObject> page = Store.page(shares, p.num("page_index"), p.num("page_size"));
		return new JSONObject().put("msg", shares.isEmpty() ? (p.num("type") == 0 ? "还没有分享" : "还没有赞过") : "")
				.put("more", p.num("page_size") > 0 && p.num("page_index") * p.num("page_size") < shares.size())
				.put("share_list", new JSONArray(page));
	}

	/** The reply form of a stored share, as seen by viewer. */
	private JSONObject share(JSONObject row, int viewer) throws JSONException {
		int id = row.getInt("share_id");
		JSONObject user = store.find("users", "UID", row.getInt("user_id"));
		JSONArray tags = new JSONArray();
		JSONArray tagIds = row.getJSONArray("tags");
		for (int i = 0; i < tagIds.length(); i++) {
			JSONObject tag = store.find("tags", "id", tagIds.getInt(i));
			if (tag != null) {
				tags.put(pick(tag, "id", "name"));
			}
		}
		return pick(row, "share_id", "createtime").put("is_favour", favour(id, viewer) != null)
				.put("favour_count", store.where("favours", "share_id", id).size()).put("source", row.get("source"))
				.put("comment_count", store.where("comments", "share_id", id).size()).put("content", row.get("content"))
				.put("share_type", row.get("share_type")).put("user", user(row.getInt("user_id")))
				.put("location", row.get("location")).put("photos", row.get("photos")).put("tags", tags);
	}

	private JSONArray comments(int shareId) throws JSONException {
		JSONArray list = new JSONArray();
		List<JSONObject> rows = store.where("comments", "share_id", shareId);
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject comment = rows.get(i);
			list.put(pick(comment, "comment_id", "content", "comment_time").put("user", user(comment.getInt("user_id"))));
		}
		return list;
	}

	private JSONObject user(int uid) throws JSONException {
		JSONObject user = store.find("users", "UID", uid);
		return new JSONObject().put("user_id", uid).put("user_name", user == null ? "" : user.get("Diminutive"))
				.put("avatar", user == null ? "" : user.get("Avatar"));
	}

	private JSONObject favour(int shareId, int userId) {
		for (JSONObject row : store.where("favours", "share_id", shareId)) {
			if (row.optInt("user_id") == userId) {
				return row;
			}
		}
		return null;
	}

	private static int heat(JSONObject share) {
		return share.optInt("favour_count") + share.optInt("comment_count");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

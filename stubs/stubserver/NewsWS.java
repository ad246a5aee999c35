// Part of the stand-in server (see StubServer): newsws.asmx, the city's news. Types (news_types), articles
// (news: type_id, show_type 1 picture + summary, 2 text, 3 three pictures), each type's ads (news_ads:
// module_id 1 offer, 2 product, 3 brand, 4 news, aid the target's id) and the articles' comments (news_comments).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsWS extends Asmx {

	NewsWS(Store store) {
		super(store);
	}

	/** app_id ⇒ [{TypeID, TypeName}] (a bare array), in the city's order. */
	public JSONArray get_news_type_list(Params p) throws JSONException {
		List<JSONObject> types = store.where("news_types", "app_id", p.num("app_id"));
		Collections.sort(types, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("sort") - b.optInt("sort");
			}
		});
		JSONArray list = new JSONArray();
		for (JSONObject type : types) {
			list.put(new JSONObject().put("TypeID", type.get("type_id")).put("TypeName", type.get("name")));
		}
		return list;
	}

	/**
	 * app_id, type_id, page_index, page_size ⇒ {"Ads": [{ModuleID, AID, Name, ImgUrl}], "News": [{InforID,
	 * ShowType, Title, Description, ImgUrl, ImgList, ReplyNums, Source, CreateTime}]}: one page of the type's
	 * articles in the city, newest first, and the type's ads.
	 */
	public JSONObject get_city_news_list_composition(Params p) throws JSONException {
		JSONArray ads = new JSONArray();
		for (JSONObject ad : store.where("news_ads", "type_id", p.num("type_id"))) {
			ads.put(new JSONObject().put("ModuleID", ad.get("module_id")).put("AID", ad.get("aid")).put("Name", ad.get("name"))
					.put("ImgUrl", ad.get("img")));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.where("news", "type_id", p.num("type_id"))) {
			if (row.optInt("app_id") == p.num("app_id")) {
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("create_time").compareTo(a.optString("create_time"));
			}
		});
		JSONArray news = new JSONArray();
		for (JSONObject row : Store.page(rows, p.num("page_index"), p.num("page_size"))) {
			news.put(new JSONObject().put("InforID", row.get("id")).put("ShowType", row.get("show_type"))
					.put("Title", row.get("title")).put("Description", row.get("description")).put("ImgUrl", row.get("img"))
					.put("ImgList", row.get("imgs")).put("ReplyNums", store.where("news_comments", "infor_id", row.get("id")).size())
					.put("Source", row.get("source")).put("CreateTime", row.get("create_time")));
		}
		return new JSONObject().put("Ads", ads).put("News", news);
	}

	/**
	 * infor_id, page_index, page_size, reply_id, type ⇒ [{Cid, CNick, CAvatar, SmallLogo, CommentTime, Content}]
	 * (a bare array): the article's comments that answer reply_id (0: the article), newest first.
	 */
	public JSONArray get_news_comment_list(Params p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.where("news_comments", "infor_id", p.num("infor_id"))) {
			if (row.optInt("reply_id") == p.num("reply_id")) {
				rows.add(0, row);
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject row : Store.page(rows, p.num("page_index"), p.num("page_size"))) {
			JSONObject user = store.find("users", "UID", row.get("user_id"));
			list.put(new JSONObject().put("Cid", row.get("cid")).put("CNick", user == null ? "" : user.optString("Diminutive"))
					.put("CAvatar", user == null ? "" : user.optString("Avatar")).put("SmallLogo", "")
					.put("CommentTime", row.get("comment_time")).put("Content", row.get("content")));
		}
		return list;
	}

	/** app_id, infor_id, user_id, content, reply_id, type, token ⇒ result; Code = the new comment's id. */
	public JSONObject add_news_comment(Params p) throws JSONException {
		if (store.find("users", "UID", p.num("user_id")) == null) {
			return fail("请先登录");
		}
		if (store.find("news", "id", p.num("infor_id")) == null) {
			return fail("该资讯不存在");
		}
		if (p.str("content").trim().isEmpty()) {
			return fail("评论内容不能为空");
		}
		int id = store.nextId("news_comments", "cid");
		store.insert("news_comments", new JSONObject().put("cid", id).put("infor_id", p.num("infor_id"))
				.put("user_id", p.num("user_id")).put("reply_id", p.num("reply_id")).put("content", p.str("content"))
				.put("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		return result(true, "评论成功", id, store.where("news_comments", "infor_id", p.num("infor_id")).size());
	}
}

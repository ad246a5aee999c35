// Part of the stand-in server (see StubServer): soeasyws.asmx, one article of the city's news.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

class SoEasyWS extends Asmx {
	SoEasyWS(Store store) {
		super(store);
	}

	/**
	 * app_id, infor_id, flag ⇒ {InforID, TypeName, Logo, Title, Flag, Content}. With flag 3 infor_id names a
	 * news type and the answer is that type's first article; otherwise it names the article.
	 */
	public JSONObject get_news_details(Params p) throws JSONException {
		int flag = p.num("flag");
		JSONObject news = flag == 3 ? store.find("news", "type_id", p.num("infor_id")) : store.find("news", "id", p.num("infor_id"));
		if (news == null) {
			return fail("该资讯不存在");
		}
		JSONObject type = store.find("news_types", "type_id", news.optInt("type_id"));
		return new JSONObject().put("InforID", news.optInt("id")).put("TypeName", type == null ? "" : type.optString("name"))
				.put("Logo", news.optString("img")).put("Title", news.optString("title")).put("Flag", flag)
				.put("Content", news.optString("content"));
	}
}

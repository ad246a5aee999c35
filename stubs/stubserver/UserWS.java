// Part of the stand-in server (see StubServer): userWS.asmx, the app's users (log in by name and
// password or by a third-party open id, register, profile, avatar) and the merchants' log in.
package stubserver;

import java.util.Base64;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class UserWS extends Asmx {

	UserWS(Store store) {
		super(store);
	}

	/**
	 * user_name, password, app_id, x, y, imei ⇒ {"content": {UID, UserName, MyToken, Diminutive, RealName,
	 * Mobile, Email, Age, Avatar, Sign}, "collection": {product, activity, brand}}; a wrong name or
	 * password ⇒ the error shape.
	 */
	public JSONObject user_login_by_app(Params p) throws JSONException {
		JSONObject user = store.find("users", "UserName", p.str("user_name"));
		if (user == null || !user.getString("Password").equals(p.str("password"))) {
			return fail("用户名或密码错误");
		}
		return account(user);
	}

	/** open_id, oauth_type, token, app_id, x, y, imei, avatar ⇒ as user_login_by_app; a new open id registers a user. */
	public JSONObject oauth_login_by_app(Params p) throws JSONException {
		if (p.str("open_id").isEmpty()) {
			return fail("登录失败");
		}
		for (JSONObject user : store.where("users", "open_id", p.str("open_id"))) {
			if (user.optInt("oauth_type") == p.num("oauth_type")) {
				return account(user);
			}
		}
		String name = "oauth" + p.num("oauth_type") + "_" + p.str("open_id");
		JSONObject user = newUser(name, "", "", p.num("app_id"), p.str("avatar"));
		return account(user.put("open_id", p.str("open_id")).put("oauth_type", p.num("oauth_type")));
	}

	/** name, email, password, token, app_id, x, y, imei, avatar ⇒ result; Code = the new user's UID. */
	public JSONObject register_by_app(Params p) throws JSONException {
		if (p.str("name").isEmpty() || p.str("password").isEmpty()) {
			return fail("用户名和密码不能为空");
		}
		if (store.find("users", "UserName", p.str("name")) != null) {
			return fail("该用户名已被注册");
		}
		if (!p.str("email").isEmpty() && store.find("users", "Email", p.str("email")) != null) {
			return fail("该邮箱已被注册");
		}
		JSONObject user = newUser(p.str("name"), p.str("email"), p.str("password"), p.num("app_id"), p.str("avatar"));
		return result(true, "注册成功", user.getInt("UID"), user.getInt("UID"));
	}

	/** user_id, token ⇒ {UID, UserName, Diminutive, Age, Avatar, Sign, User_Bg} (no wrapper). */
	public JSONObject get_user_info(Params p) throws JSONException {
		JSONObject user = store.find("users", "UID", p.num("user_id"));
		return user == null ? fail("该用户不存在") : pick(user, "UID", "UserName", "Diminutive", "Age", "Avatar", "Sign", "User_Bg");
	}

	/** img_stream (Base64 image), user_id, token ⇒ result; Value = the new avatar's URL. */
	public JSONObject update_user_avatar(Params p) throws JSONException {
		JSONObject user = store.find("users", "UID", p.num("user_id"));
		if (user == null) {
			return fail("请先登录");
		}
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(p.str("img_stream"));
		} catch (IllegalArgumentException e) {
			image = new byte[0];
		}
		if (image.length == 0) {
			return fail("图片格式不正确");
		}
		String path = "/images/avatar/" + user.getInt("UID") + "_" + store.uploads.size() + ".jpg";
		store.uploads.put(path, image);
		user.put("Avatar", "{host}" + path);
		return result(true, "头像修改成功", 0, "{host}" + path);
	}

	/** user_name, token, password ⇒ {"IsTrue": true, "Content": {App_ID, UserName}}; otherwise the error shape. */
	public JSONObject merchant_login(Params p) throws JSONException {
		JSONObject merchant = store.find("merchants", "UserName", p.str("user_name"));
		if (merchant == null || !merchant.getString("Password").equals(p.str("password"))) {
			return fail("账号或密码错误");
		}
		return new JSONObject().put("IsTrue", true).put("Content", pick(merchant, "App_ID", "UserName"));
	}

	private JSONObject newUser(String name, String email, String password, int appId, String avatar) throws JSONException {
		int uid = store.nextId("users", "UID");
		return store.insert("users", new JSONObject().put("UID", uid).put("app_id", appId).put("UserName", name)
				.put("Password", password).put("Email", email).put("Diminutive", name).put("RealName", "").put("Mobile", "")
				.put("Age", "").put("Avatar", avatar).put("Sign", "").put("User_Bg", "")
				.put("MyToken", UUID.randomUUID().toString()));
	}

	private JSONObject account(JSONObject user) throws JSONException {
		int uid = user.getInt("UID");
		JSONObject collection = new JSONObject().put("product", 0).put("activity", 0).put("brand", 0);
		for (JSONObject row : store.where("interests", "user_id", uid)) {
			String kind = row.getString("key").replaceFirst("-.*", "");
			collection.put(kind, collection.optInt(kind) + 1);
		}
		return new JSONObject().put("content", pick(user, "UID", "UserName", "MyToken", "Diminutive", "RealName", "Mobile", "Email",
				"Age", "Avatar", "Sign")).put("collection", collection);
	}
}

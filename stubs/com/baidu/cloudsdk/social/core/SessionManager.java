// Stand-in for the Baidu social SDK's SessionManager: the sign-in sessions, one per platform, kept in SharedPreferences (the real SDK can't be had here).
package com.baidu.cloudsdk.social.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {
	private final SharedPreferences prefs;

	private SessionManager(Context context) {
		prefs = context.getSharedPreferences("baidu_social_sessions", Context.MODE_PRIVATE);
	}

	public static SessionManager getInstance(Context context) {
		return new SessionManager(context);
	}

	/** The session signed in on a platform (MediaType.toString()), or null. */
	public Session get(String mediaType) {
		try {
			String json = prefs.getString(mediaType, null);
			return json == null ? null : new Session(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public void save(String mediaType, String socialUid, long expiresInMillis) {
		try {
			JSONObject json = new JSONObject();
			json.put("media_type", mediaType);
			json.put("social_uid", socialUid);
			json.put("expires_at", System.currentTimeMillis() + expiresInMillis);
			prefs.edit().putString(mediaType, json.toString()).commit();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void removeAll() {
		prefs.edit().clear().commit();
	}

	public static class Session {
		private final JSONObject json;

		Session(JSONObject json) {
			this.json = json;
		}

		public boolean isExpired() {
			return json.optLong("expires_at") < System.currentTimeMillis();
		}

		/** The session as JSON: media_type, social_uid, expires_at. */
		@Override
		public String toString() {
			return json.toString();
		}
	}
}

/*
 * Copies four fields from a login answer's data object when constructed. optString returns "" for
 * a missing key, so an absent field reads as an empty string rather than null.
 */
package com.solnevio.sdk.bean;

import org.json.JSONObject;

/**
 * The account that a login answer names.
 */
public class UserBean {
	private String token;
	private String activeTime;
	private String createdTime;
	private String uid;

	public UserBean(JSONObject data) {
		token = data.optString("token");
		activeTime = data.optString("activeTime");
		createdTime = data.optString("createdTime");
		uid = data.optString("uid");
	}

	public String getToken() {
		return token;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public String getUid() {
		return uid;
	}
}

package com.solnevio.sdk.http;

import org.json.JSONObject;

/**
 * Answer of HttpUtils.post, on the main thread. The defaults do nothing.
 */
public class HttpListener {
	public void onSuccess(JSONObject data, String desc) {
	}

	/**
	 * Called for any code other than "0", with the answer's code and message.
	 */
	public void onFailure(String code, String desc) {
	}

	public void onException(String e) {
	}
}

/*
 * Runs each post on a new thread through the rhsdk httpPost, then posts the raw result to a
 * main-looper Handler. There, answer sorts it into one listener call: onException for no answer or
 * unparseable JSON, onFailure for any code other than "0", and onSuccess otherwise.
 */
package com.solnevio.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a form off the main thread and hands the answer's code, message and data to the listener
 * on the main thread. Code "0" is success.
 */
public class HttpUtils {
	private static final String CODE_SUCCESS = "0";

	public static void post(final String url, final Map<String, String> params, final HttpListener listener) {
		// The Handler is bound to the main looper, so post may be called from any thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = com.solnevio.rhsdk.utils.HttpUtils.httpPost(url, params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						answer(result, listener);
					}
				});
			}
		}).start();
	}

	private static void answer(String result, HttpListener listener) {
		if (result == null) {
			listener.onException("no answer");
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (Exception e) {
			listener.onException(e.getMessage());
			return;
		}
		String code = json.optString("code");
		String msg = json.optString("msg");
		if (CODE_SUCCESS.equals(code)) {
			JSONObject data = json.optJSONObject("data");
			// A missing or non-object data field becomes an empty JSONObject, so onSuccess is
			// never passed null.
			listener.onSuccess(data != null ? data : new JSONObject(), msg);
		} else {
			listener.onFailure(code, msg);
		}
	}
}

/*
 * Play-info upload callbacks with empty defaults; overriding either is optional.
 */
package com.solnevio.sdk.listener;

public class UploadPlayInfoListener {
	public void onSuccess(String desc) {
	}

	public void onFailure(String desc) {
	}
}

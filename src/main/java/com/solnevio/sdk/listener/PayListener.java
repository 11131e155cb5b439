/*
 * Pay result callbacks; PJSDK.doPay reports through success or failure.
 */
package com.solnevio.sdk.listener;

public interface PayListener {
	void onPaySuccess();

	void onPayFailure();

	void onPayCancel();
}

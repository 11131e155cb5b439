/*
 * Callbacks YHSDK fans out to each registered listener in registration order; onAuthResult arrives
 * on the main thread after the background token check.
 */
package com.evvavio.sdk;

import android.view.KeyEvent;

import com.evvavio.sdk.verify.UToken;

public interface IYHActivitySDKListener {
	void onResult(int code, String msg);

	void onInitResult(InitResult result);

	void onLoginResult(String result);

	void onAuthResult(UToken token);

	void onSwitchAccount();

	void onSwitchAccount(String result);

	void onLogout();

	void onPayResult(YHPayResult result);

	void onSureQuitResult();

	void onCancelQuitResult();

	void onKeyDowns(int keyCode, KeyEvent event);
}

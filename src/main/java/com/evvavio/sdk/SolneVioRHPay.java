/*
 * Forwards payment requests to the shared SolneVioRHSDK and reports every method name as
 * supported.
 */
package com.evvavio.sdk;

import android.app.Activity;

public class SolneVioRHPay implements IPay {
	public SolneVioRHPay(Activity activity) {

	}

	public void pay(YHPayParams params) {
		SolneVioRHSDK.getInstance().pay(params);
	}

	public boolean isSupportMethod(String method) {
		return true;
	}

}

/*
 * PJSDK calls it once the initialize delay ends and the splash is dismissed.
 */
package com.solnevio.sdk.listener;

public interface SplashListener {
	void onSplashComplete();
}

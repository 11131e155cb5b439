/*
 * Called by PJSDK.doLogout after it clears the current account.
 */
package com.solnevio.sdk.listener;

public interface LogoutListener {
	void onLogout();
}

/*
 * Forwards user calls from RHSDK to the SolneVioSDK singleton, and answers isSupportMethod from a
 * fixed list of names.
 */
package com.solnevio.rhsdk;

import android.app.Activity;

import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.utils.Arrays;

/**
 * Constructing this initializes SolneVioSDK with RHSDK's params, so RHSDK must already hold them.
 */
public class SolneVioUser extends UserAdapter {
	/**
	 * Only these four names report as supported, even though the exit methods below are also
	 * forwarded.
	 */
	private String[] supportedMethods = new String[] { "login",
			"submitExtraData", "switchLogin", "logout" };

	public SolneVioUser(Activity ac) {
		SolneVioSDK.getInstance().initSDK(
				RHSDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		SolneVioSDK.getInstance().login();
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		SolneVioSDK.getInstance().submitExtraData(data);
	}

	@Override
	public void logout() {
		SolneVioSDK.getInstance().logout();
	}

	@Override
	public boolean isSupportMethod(String method) {
		// Arrays.contain from the SDK's utils package does the lookup, not java.util.Arrays.
		return Arrays.contain(supportedMethods, method);
	}

	@Override
	public void switchLogin() {
		SolneVioSDK.getInstance().switchLogin();
	}

	@Override
	public void exitForSdk() {
		SolneVioSDK.getInstance().exitForSDK();
	}

	@Override
	public void exitForGame() {
		SolneVioSDK.getInstance().exitForGame();
	}

}

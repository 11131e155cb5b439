/*
 * Exposes the user operations of the YHUserAdapter host API and routes each one to the shared
 * SolneVioRHSDK after the adapter's own handling. Constructing it starts SDK initialization with
 * YHSDK's parameters.
 */
package com.evvavio.sdk;

import android.app.Activity;

import com.solnevio.rhsdk.utils.Arrays;

public class SolneVioRHUser extends YHUserAdapter {
	/**
	 * isSupportMethod matches names against exactly these five entries.
	 */
	private String[] supportedMethods={"login","logout","switchLogin","submitExtraData","exit"};

    public SolneVioRHUser(Activity activity) {
    	//初始化sdk
    	SolneVioRHSDK.getInstance().initSDK(YHSDK.getInstance().getSDKParams());
    }
	
	@Override
	public void exit() {
		// The adapter's own handling runs first, then the SDK exit flow.
		super.exit();
		SolneVioRHSDK.getInstance().exitSDK();
	}


	public boolean isSupportMethod(String method) {
		return Arrays.contain(supportedMethods, method);
	}

	public void login() {
		super.login();
		SolneVioRHSDK.getInstance().login();
	}

	public void logout() {
		super.logout();
		SolneVioRHSDK.getInstance().logout();
	}

	public void submitExtraData(UserExtraData extraData) {
		super.submitExtraData(extraData);
		SolneVioRHSDK.getInstance().submitExtraData(extraData);
	}
	
	public void switchLogin() {
		super.switchLogin();
		SolneVioRHSDK.getInstance().switchLogin();
	}
	
}

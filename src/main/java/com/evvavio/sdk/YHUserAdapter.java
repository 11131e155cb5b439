package com.evvavio.sdk;

/**
 * Base of the YH user plugin: each call does nothing unless the plugin overrides it.
 */
public abstract class YHUserAdapter {
	/**
	 * The one call a plugin must implement; EvvaVioUser.isSupport relies on it.
	 */
	public abstract boolean isSupportMethod(String method);

	public void login() {
	}

	public void logout() {
	}

	public void switchLogin() {
	}

	public void submitExtraData(UserExtraData extraData) {
	}

	public void exit() {
	}
}

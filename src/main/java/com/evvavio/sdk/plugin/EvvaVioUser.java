/*
 * Singleton that holds the user plugin loaded during YHSDK.init and forwards login, account
 * switch, exit and role reports to it. Until init has run, or when the config names no plugin,
 * each call logs an error and does nothing, and isSupport answers false.
 */
package com.evvavio.sdk.plugin;

import com.evvavio.sdk.UserExtraData;
import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.YHUserAdapter;

/**
 * 账号插件: the user plugin that the YH config names.
 */
public class EvvaVioUser {
	private static EvvaVioUser instance;
	private YHUserAdapter userPlugin;

	public static EvvaVioUser getInstance() {
		if (instance == null) {
			instance = new EvvaVioUser();
		}
		return instance;
	}

	public void init() {
		// A named class that is not a YHUserAdapter throws ClassCastException here, since
		// loadPlugin only catches failures while loading and constructing.
		userPlugin = (YHUserAdapter) YHSDK.getInstance().loadPlugin("user_plugin");
	}

	public boolean isSupport(String method) {
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		if (userPlugin == null) {
			YHLogger.getInstance().e("no user plugin: login");
			return;
		}
		userPlugin.login();
	}

	public void switchLogin() {
		if (userPlugin == null) {
			YHLogger.getInstance().e("no user plugin: switchLogin");
			return;
		}
		userPlugin.switchLogin();
	}

	public void exit() {
		if (userPlugin == null) {
			YHLogger.getInstance().e("no user plugin: exit");
			return;
		}
		userPlugin.exit();
	}

	public void submitExtraData(UserExtraData extraData) {
		if (userPlugin == null) {
			YHLogger.getInstance().e("no user plugin: submitExtraData");
			return;
		}
		userPlugin.submitExtraData(extraData);
	}
}

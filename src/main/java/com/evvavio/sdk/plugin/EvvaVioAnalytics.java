package com.evvavio.sdk.plugin;

import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHSDK;

/**
 * 统计插件: purchases go to the analytics plugin that the YH config names, if any; else they are
 * only logged.
 */
public class EvvaVioAnalytics {
	private static EvvaVioAnalytics instance;
	private Object analyticsPlugin;

	public static EvvaVioAnalytics getInstance() {
		if (instance == null) {
			instance = new EvvaVioAnalytics();
		}
		return instance;
	}

	public void init() {
		analyticsPlugin = YHSDK.getInstance().loadPlugin("analytics_plugin");
	}

	public void pay(int money, int coins) {
		YHLogger.getInstance().i("analytics pay: money " + money + ", coins " + coins);
		if (analyticsPlugin == null) {
			return;
		}
		try {
			analyticsPlugin.getClass().getMethod("pay", int.class, int.class).invoke(analyticsPlugin, money, coins);
		} catch (Exception e) {
			YHLogger.getInstance().e("analytics pay failed: " + e);
		}
	}
}

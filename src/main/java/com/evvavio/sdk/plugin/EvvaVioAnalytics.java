/*
 * Lazily made singleton whose pay writes money and coins to the info log, so nothing shows unless
 * YHLogger.DEBUG_MODES is on.
 */
package com.evvavio.sdk.plugin;

import com.evvavio.sdk.YHLogger;

/**
 * 统计插件: purchases are only logged.
 */
public class EvvaVioAnalytics {
	private static EvvaVioAnalytics instance;

	public static EvvaVioAnalytics getInstance() {
		if (instance == null) {
			instance = new EvvaVioAnalytics();
		}
		return instance;
	}

	public void pay(int money, int coins) {
		YHLogger.getInstance().i("analytics pay: money " + money + ", coins " + coins);
	}
}

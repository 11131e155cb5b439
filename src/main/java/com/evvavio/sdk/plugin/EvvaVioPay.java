package com.evvavio.sdk.plugin;

import com.evvavio.sdk.IPay;
import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHPayParams;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.pay.OrderTask;

/**
 * 支付插件: gets the order id, then the pay plugin that the YH config names pays.
 */
public class EvvaVioPay {
	private static EvvaVioPay instance;
	private IPay payPlugin;

	public static EvvaVioPay getInstance() {
		if (instance == null) {
			instance = new EvvaVioPay();
		}
		return instance;
	}

	public void init() {
		// Null when the config names no pay plugin or it fails to load.
		payPlugin = (IPay) YHSDK.getInstance().loadPlugin("pay_plugin");
	}

	public void pay(YHPayParams params) {
		new OrderTask().execute(params);
	}

	/**
	 * Params that carry their order id.
	 */
	public void payOrder(YHPayParams params) {
		// Without a plugin the payment is dropped after an error log.
		if (payPlugin == null) {
			YHLogger.getInstance().e("no pay plugin");
			return;
		}
		payPlugin.pay(params);
	}
}

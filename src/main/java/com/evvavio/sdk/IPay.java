/*
 * Contract of the pay plugin that EvvaVioPay loads and hands orders to.
 */
package com.evvavio.sdk;

public interface IPay {
	void pay(YHPayParams params);

	boolean isSupportMethod(String method);
}

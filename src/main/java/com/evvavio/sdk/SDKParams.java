package com.evvavio.sdk;

import java.util.Map;

/**
 * The YH config's entries, read as the RH SDK reads its own.
 */
public class SDKParams extends com.solnevio.rhsdk.bean.SDKParams {
	/**
	 * Keeps the map itself, so later changes to it show here.
	 */
	public SDKParams(Map<String, String> params) {
		super(params);
	}
}

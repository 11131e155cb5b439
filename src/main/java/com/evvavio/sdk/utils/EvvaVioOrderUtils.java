/*
 * Builds a form from YHSDK config values and the pay params, signs it, posts it with HttpUtils and
 * turns the JSON reply into an EvvaVioOrderBean.
 */
package com.evvavio.sdk.utils;

import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHPayParams;
import com.evvavio.sdk.YHSDK;
import com.evvavio.sdk.bean.EvvaVioOrderBean;
import com.evvavio.sdk.bean.UConfigs;
import com.solnevio.rhsdk.utils.DisplayHelper;
import com.solnevio.rhsdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the YH order server for an order id. The sign is md5 of appID, channelID, the path and
 * the price, followed by the AppKey.
 */
public class EvvaVioOrderUtils {
	private static final String ORDER_BASE = "https://third.pay.example:8680/";

	public static EvvaVioOrderBean getOrder(YHPayParams params) {
		// The path is both appended to the base and mixed into the sign, so both use the same
		// UConfigs.PAY_ORDERS value.
		return getOrder(params, ORDER_BASE + UConfigs.PAY_ORDERS, UConfigs.PAY_ORDERS);
	}

	/**
	 * Null when the server gives no order.
	 */
	public static EvvaVioOrderBean getOrder(YHPayParams params, String url, String path) {
		YHSDK sdk = YHSDK.getInstance();
		Map<String, String> form = new HashMap<String, String>();
		form.put("appID", sdk.getAppID());
		form.put("channelID", sdk.getCurrChannel());
		form.put("price", String.valueOf(params.getPrice()));
		form.put("buyNum", String.valueOf(params.getBuyNum()));
		form.put("productID", params.getProductId());
		form.put("productName", params.getProductName());
		form.put("extension", params.getExtension());
		form.put("roleID", params.getRoleId());
		form.put("serverID", params.getServerId());
		// The pieces are joined with no separators: with appID 1, channel 2, path p and price 600
		// the hashed text is appID=1channelID=2path=pprice=600 followed by the AppKey.
		form.put("sign", DisplayHelper.md5("appID=" + sdk.getAppID() + "channelID=" + sdk.getCurrChannel()
				+ "path=" + path + "price=" + params.getPrice() + sdk.getAppKey()));
		String response = HttpUtils.httpPost(url, form);
		// A reply that is not JSON, a missing state or a missing data.orderID throws here and
		// lands in the catch, so the method returns null.
		try {
			JSONObject json = new JSONObject(response);
			// Only state 1 counts as success; any other value logs msg, an empty string when
			// absent, and returns null.
			if (json.getInt("state") != 1) {
				YHLogger.getInstance().e("order failed: " + json.optString("msg"));
				return null;
			}
			JSONObject data = json.getJSONObject("data");
			return new EvvaVioOrderBean(data.getString("orderID"), data.optString("flag"), data.optString("checkY"));
		} catch (Exception e) {
			YHLogger.getInstance().e("order failed: " + e.getMessage());
			return null;
		}
	}
}

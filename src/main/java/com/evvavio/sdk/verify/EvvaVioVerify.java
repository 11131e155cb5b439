/*
 * Collects device and app details, signs them with a lowercase MD5 digest, and sends them to the
 * SDK's auth URL. Both auth overloads delegate to auths, which sends a GET request and hands the
 * reply to parseToken to build a UToken. new_friend sends a similar signed POST and returns the
 * raw reply. The static flag keeps the checkUpdate value that auths last used.
 */
package com.evvavio.sdk.verify;

import android.text.TextUtils;

import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHSDK;
import com.solnevio.rhsdk.utils.DisplayHelper;
import com.solnevio.rhsdk.utils.HttpUtils;
import com.evvavio.sdk.utils.phone.PhoneInfoUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvvaVioVerify {

	/**
	 * Starts at "0" and is overwritten by auths before the request is sent, so it changes even
	 * when the request then fails.
	 */
	public static String flag = "0";

	/**
	 * 验证
	 *
	 * @param extension
	 *            未编码的 result
	 * @return 鉴权 SDK封装数据 <br/>
	 *         checkUpdate 取 "0"
	 */
	public static UToken auth(String extension) {
		return auths(extension, "0");
	}

	/**
	 * 验证，并指定 checkUpdate 的值
	 *
	 * @param extension
	 *            未编码的 result
	 * @param flag
	 *            是否检测更新，作为 checkUpdate 发送，如 "1" 或 "0"
	 * @return 鉴权 SDK封装数据
	 */
	public static UToken auth(String extension, String flag) {

		return auths(extension, flag);
	}

	/**
	 * Never returns null: every failure path gives an empty UToken. A null extension makes
	 * URLEncoder.encode throw, which ends in the catch and yields an empty UToken.
	 */
	protected static UToken auths(String extension, String flag) {
		YHLogger.getInstance().i("----验证信息完整性-----");
		YHLogger.getInstance().setTesting(4086, 1, "没有加密的result: " + extension);
		UToken tokenInfo = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("ip", PhoneInfoUtil.getNetIp() + "");
			params.put("appID", YHSDK.getInstance().getAppID() + "");
			params.put("imei",PhoneInfoUtil.getIMEI(YHSDK.getInstance().getContext()));
			params.put("mac",PhoneInfoUtil.getMAC(YHSDK.getInstance().getContext()));
			params.put("model", PhoneInfoUtil.getPhoneModel());
			params.put("udid",PhoneInfoUtil.getUDID(YHSDK.getInstance().getContext()));
			params.put("channelID", YHSDK.getInstance().getCurrChannel()+ "");
			params.put("channelSYID",PhoneInfoUtil.getFromAssets("EVVAVIO_CONFIGS.ini") + "");
			params.put("extension", URLEncoder.encode(extension));
			params.put("sdkVersionCode", YHSDK.getInstance().getSDKVersionCode());
			params.put("gameVersionCode",PhoneInfoUtil.getPhoneGameVersion(YHSDK.getInstance().getContext()));
			params.put("checkUpdate", flag);

			EvvaVioVerify.flag = flag;

			YHLogger.getInstance().setTesting(4086, 1,
					"--The tokenInfo.getAppID(): " + YHSDK.getInstance().getAppID());
			YHLogger.getInstance().setTesting(4086, 1,
					"The tokenInfo.getCurrChannel(): " + YHSDK.getInstance().getCurrChannel());
			YHLogger.getInstance().setTesting(4086, 1,
					"The tokenInfo.result(): " + URLEncoder.encode(extension));
			YHLogger.getInstance().setTesting(4086, 1,
					"The tokenInfo.getSDKVersionCode(): " + YHSDK.getInstance().getSDKVersionCode());
			// 签名原文：appID、channelID、未编码的 extension，末尾拼接 appKey
			StringBuilder sb = new StringBuilder();
			// The fields are joined with no separators. With appID 10, channel 3, extension "abc"
			// and appKey K, the signed text is "appID=10channelID=3extension=abcK".
			sb.append("appID=").append(YHSDK.getInstance().getAppID() + "");
			sb.append("channelID=").append(YHSDK.getInstance().getCurrChannel());
			sb.append("extension=").append(extension);
			sb.append(YHSDK.getInstance().getAppKey());
			String sign = DisplayHelper.md5(sb.toString()).toLowerCase();
			params.put("sign", sign);
			YHLogger.getInstance().i("通过验证");
			// Any network or parameter error thrown here or above falls to the catch below instead
			// of reaching the caller.
			String response = HttpUtils.httpGet(YHSDK.getInstance().getAuthURL(), params);
			YHLogger.getInstance().setTesting(4086, 1,
					"The tokenInfo.sign: " + sign);
			YHLogger.getInstance().setTesting(4086, 1, " The auth result is "
							+ response);
			tokenInfo = parseToken(response);
		} catch (Exception e) {
			YHLogger.getInstance().e("---验证失败---The message exception: " + e.getMessage());
			tokenInfo = new UToken();
		}
		return tokenInfo;
	}

	/**
	 * A reply yields a filled UToken only if it is non-empty JSON with state 1 and a data object
	 * holding all seven fields. A missing or mistyped field throws JSONException, which returns an
	 * empty UToken just like a null reply or another state.
	 */
	private static UToken parseToken(String response) {
		try {
			if (response != null && !TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				UToken tokenInfo;
				// getInt throws JSONException if state is absent or not numeric, so such replies
				// also end as an empty UToken.
				int state = json.getInt("state");
				if (state == 1) {
					JSONObject data = json.getJSONObject("data");
					int userID = data.getInt("userID");
					String sdkUserID = data.getString("sdkUserID");
					String username = data.getString("username");
					String sdkUserName = data.getString("sdkUserName");
					String token = data.getString("token");
					String extension = data.getString("extension");
					String suid = data.getString("suid");
					tokenInfo = new UToken(userID, sdkUserID, username, sdkUserName, token, extension, suid);
				} else {
					YHLogger.getInstance().d("---auth failed. the state is " + state);
					tokenInfo = new UToken();
				}
				return tokenInfo;
			} else {
				return new UToken();
			}
		} catch (JSONException e) {
			YHLogger.getInstance().e("---验证失败---The message exception: " + e.getMessage());
			return new UToken();
		}

	}

	/**
	 * 以 flag_name=flag 向鉴权地址 POST 设备信息
	 *
	 * @param flag_name
	 *            参数名
	 * @param flag
	 *            参数值
	 * @return 服务器响应，失败时为空字符串
	 */
	public static String new_friend(String flag_name, String flag) {
		// Sends a smaller parameter set than auths: there is no extension, channelSYID,
		// sdkVersionCode or checkUpdate, and the caller's name-value pair takes their place.
		YHLogger.getInstance().setTesting(4086, 1, "new flag: " + flag);
		String response_s;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("ip", PhoneInfoUtil.getNetIp() + "");
			params.put("appID", YHSDK.getInstance().getAppID() + "");
			params.put("imei",PhoneInfoUtil.getIMEI(YHSDK.getInstance().getContext()));
			params.put("mac",PhoneInfoUtil.getMAC(YHSDK.getInstance().getContext()));
			params.put("model", PhoneInfoUtil.getPhoneModel());
			params.put("udid",PhoneInfoUtil.getUDID(YHSDK.getInstance().getContext()));
			params.put("channelID", YHSDK.getInstance().getCurrChannel()+ "");
			params.put("gameVersionCode",PhoneInfoUtil.getPhoneGameVersion(YHSDK.getInstance().getContext()));
			// Because HashMap.put replaces existing keys, a flag_name such as "appID" overwrites
			// the value already set above while leaving the signature unchanged.
			params.put(flag_name, flag);
			StringBuilder sb = new StringBuilder();
			// The signature covers the value but not flag_name. With appID 10, channel 3, flag "1"
			// and appKey K, the hashed text is "ba=10ma=3sb=1K.to".
			sb.append("ba=").append(YHSDK.getInstance().getAppID() + "");
			sb.append("ma=").append(YHSDK.getInstance().getCurrChannel());
			sb.append("sb=").append(flag);
			sb.append(YHSDK.getInstance().getAppKey());
			String sign = DisplayHelper.md5(sb.toString() + ".to").toLowerCase();
			params.put("sign", sign);
			YHLogger.getInstance().setTesting(4086, 1, "new flag: " + flag);
			// This uses POST rather than GET, and the reply is returned unparsed, so callers must
			// read it themselves.
			response_s = HttpUtils.httpPost(YHSDK.getInstance().getAuthURL(), params);
		} catch (Exception e) {
			YHLogger.getInstance().e("---验证失败---The message exception: " + e.getMessage());
			// An empty string signals failure, so callers cannot tell a failed request from a
			// server that answered with an empty body.
			response_s = "";
		}
		return response_s;
	}
}

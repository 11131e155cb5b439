/*
 * Builds the six fields common to RH requests from RHSDK's getters and signs a field map with the
 * app key. signParams works on a sorted copy, so the sign does not depend on HashMap iteration
 * order, and the caller's map is left unchanged.
 */
package com.solnevio.rhsdk.utils;

import android.app.Application;

import com.solnevio.rhsdk.RHSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The fields every RH request carries, and its sign: md5 of "key=value&" for each entry in key
 * order, followed by the GameKey.
 */
public class RequestSigner
{
	public static Map<String, String> buildCommonParams()
	{
		RHSDK sdk = RHSDK.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameId", sdk.getAppID());
		params.put("channel", sdk.getCurrentChannelName());
		params.put("channelGameId", sdk.getCurrChannel());
		params.put("sdkVersion", sdk.getSDKVersionCode());
		params.put("appVersion", getAppVersion(sdk.getApplication()));
		params.put("platformType", "android");
		return params;
	}

	public static String signParams(Map<String, String> params)
	{
		StringBuilder text = new StringBuilder();
		// The TreeMap sorts keys in String order. For example, {gameId=7, channel=x} gives
		// "channel=x&gameId=7&", then the key is appended; values are not encoded.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet())
		{
			text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		text.append(RHSDK.getInstance().getAppKey());
		return DisplayHelper.md5(text.toString());
	}

	public static String getChannelGameId(Application application)
	{
		return ManifestReader.getMetaValue(application, "PJ_CHANNEL_GAME_ID");
	}

	public static String getAppVersion(Application application)
	{
		try
		{
			return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			// Any failure to read the package info yields an empty appVersion rather than null.
			return "";
		}
	}
}

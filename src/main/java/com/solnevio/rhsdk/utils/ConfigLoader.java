package com.solnevio.rhsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.bean.SDKParams;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads the developer config from the assets, the meta-data, and the plugin that the config names
 * for each type ("plugin.TYPE", a class with an (Activity) constructor).
 */
public class ConfigLoader
{
	private static final String DEVELOPER_CONFIG = "rhsdk_developer_config.properties";
	private static ConfigLoader instance;
	private Context context;

	public static ConfigLoader getInstance()
	{
		if (instance == null)
		{
			instance = new ConfigLoader();
		}
		return instance;
	}

	public void attachContext(Context context)
	{
		this.context = context;
	}

	/**
	 * Null when the config can't be read.
	 */
	public static SDKParams loadSDKParams(Context context)
	{
		// try-with-resources closes the asset stream whether loading succeeds or fails.
		try (InputStream in = context.getAssets().open(DEVELOPER_CONFIG))
		{
			Properties properties = new Properties();
			properties.load(in);
			Map<String, String> params = new HashMap<String, String>();
			// Copied into a plain map, so SDKParams gets only string keys and values.
			for (String key : properties.stringPropertyNames())
			{
				params.put(key, properties.getProperty(key));
			}
			return new SDKParams(params);
		}
		catch (Exception e)
		{
			// Any failure, a missing asset included, ends in null, so every caller has to handle a
			// null result.
			e.printStackTrace();
			Logger.devLog("load developer config failed: " + e.getMessage());
			return null;
		}
	}

	public static Bundle loadMetaData(Context context)
	{
		return ManifestReader.getMetaData(context);
	}

	/**
	 * The plugin of this type made with RHSDK's activity, or null when the config names none.
	 */
	public Object loadPlugin(int type)
	{
		// Read on each call, so RHSDK must hold its params before any plugin's init runs.
		SDKParams params = RHSDK.getInstance().getSDKParams();
		String key = "plugin." + type;
		// No params or no key is the normal no-plugin case: it is logged and gives null, with no
		// exception.
		if (params == null || !params.contains(key))
		{
			Logger.devLog("no plugin for type " + type);
			return null;
		}
		try
		{
			// The class name is trimmed, so stray spaces in the properties file don't break the
			// lookup.
			Class<?> clazz = Class.forName(params.getString(key).trim());
			// getConstructor finds only a public constructor taking exactly Activity; any lookup
			// or construction error is caught below and gives null.
			return clazz.getConstructor(Activity.class).newInstance(RHSDK.getInstance().getContext());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.devLog("load plugin " + params.getString(key) + " failed: " + e.getMessage());
			return null;
		}
	}
}

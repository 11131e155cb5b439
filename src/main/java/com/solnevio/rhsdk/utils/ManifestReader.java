package com.solnevio.rhsdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data.
 */
public class ManifestReader
{
	public static Bundle getMetaData(Context context)
	{
		try
		{
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Never returns null: missing meta-data or an unknown package both give an empty
			// Bundle.
			return metaData != null ? metaData : new Bundle();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return new Bundle();
		}
	}

	public static String getMetaString(Application application, String key)
	{
		// Null when the key is missing or its value isn't a string, for example a number in the
		// manifest.
		return getMetaData(application).getString(key);
	}

	/**
	 * The value as text, whatever type aapt gave it (a number stays a number there).
	 */
	public static String getMetaValue(Application application, String key)
	{
		Object value = getMetaData(application).get(key);
		return value != null ? String.valueOf(value) : null;
	}
}

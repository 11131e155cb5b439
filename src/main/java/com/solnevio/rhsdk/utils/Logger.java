/*
 * Writes debug messages to the Android log under two tags. log is on by default through the public
 * DEBUG flag; devLog is off by default.
 */
package com.solnevio.rhsdk.utils;

import android.util.Log;

public class Logger
{
	private static final String TAG = "RHSDK";
	private static final String DEV_TAG = "TZC";
	
	public static boolean DEBUG = true;
	private static boolean DEV_DEBUG = false;

	public static void devLog(String msg)
	{
		if (DEV_DEBUG)
		{
			Log.d(DEV_TAG, msg);
		}
	}
	
	public static void log(String msg)
	{
		if (DEBUG)
		{
			Log.d(TAG, msg);
		}
	}
}

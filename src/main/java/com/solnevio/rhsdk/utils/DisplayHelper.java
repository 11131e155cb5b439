/*
 * Holds two unrelated helpers: an MD5 hex digest of text, and the current screen width and height
 * in pixels. Screen queries go through a static Activity shared by all instances. The
 * package-level constructor and getInstance set that Activity, but the public no-argument
 * constructor does not. getMetrics therefore needs the Activity to have been set beforehand.
 */
package com.solnevio.rhsdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class DisplayHelper
{

	static DisplayHelper instance;
	DisplayMetrics metrics;
	static Activity activity;

	DisplayHelper(Activity activity)
	{
		DisplayHelper.activity = activity;
	}

	public DisplayHelper()
	{
	}

	private static DisplayHelper getInstance(Activity context)
	{
		activity = context;
		if (instance == null)
			instance = new DisplayHelper(context);
		return instance;
	}

	public static String md5(String text)
	{
		return hash(text, "md5");
	}

	private static String hash(String text, String algorithm)
	{
		// Null or blank text yields null instead of a digest.
		if (text == null || text.trim().length() == 0)
			return null;

		String code = null;
		if (algorithm == null || algorithm.trim().length() == 0)
			algorithm = "MD5";

		try
		{
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.reset();
			md.update(text.getBytes(Charset.forName("UTF-8")));// 必须：指定编码方式
			// Any failure, such as an unknown algorithm name, is caught and printed, and the
			// method returns null.
			byte[] result = md.digest();

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < result.length; i++)
			{
				// Adding 0x100 forces three hex digits, so substring(1, 3) gives a zero-padded
				// pair. For example, 0x0A becomes "10a", which gives "0a".
				sb.append(Integer.toHexString(0x0100 + (result[i] & 0x00FF)).substring(1, 3));
			}
			code = sb.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return code;
	}

	private static String toHex(byte[] bytes)
	{
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < bytes.length; i++)
			hex.append(Integer.toHexString(0x100 | 0xFF & bytes[i]).substring(1, 3));
		return hex.toString();
	}

	private static String sha(String param)
	{
		return hash(param, "sha");
	}

	public DisplayMetrics getMetrics()
	{
		// One DisplayMetrics object is reused per instance, but it is refilled from the display on
		// every call, so values follow rotation or size changes.
		if (this.metrics == null)
			this.metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
		return this.metrics;
	}

	public int getWidth()
	{
		return getMetrics().widthPixels;
	}

	public int getHeight()
	{
		return getMetrics().heightPixels;
	}

}

/*
 * Each of the three static methods ignores its arguments and returns at once, so calling them has
 * no effect.
 */
package com.veltevio.jni.notification;

import android.content.Context;

public class JPushManager
{
	public static void setJPushContext(Context contex)
	{
		return;
	}

	public static void initJPush()
	{
		return;
	}

	public static void setTagAndAlias(String tag, String alias)
	{
		return;
	}
}

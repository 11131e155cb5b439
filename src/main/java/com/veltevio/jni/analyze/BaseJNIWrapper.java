/*
 * Holds one static Context, set by initFromJava and shared with subclasses; checkContext reports
 * whether it is set, and shouldLaunch is false only for one fixed channel ID.
 */
package com.veltevio.jni.analyze;

import android.content.Context;

import com.veltevio.utils.UtilsHelper;

public class BaseJNIWrapper {
	protected static Context mContext = null;
	public static boolean checkContext() {
		return mContext != null;
	}
	
	public static void initFromJava(Context context) {
		mContext = context;
	}
	
	protected static boolean shouldLaunch() {
		return !UtilsHelper.getChannelID().equals("990001");
	}
}

/*
 * Keeps the activity passed to initFromJava in a static field as a Context.
 */
package com.veltevio.utils;

import android.content.Context;

import com.veltevio.BaseActivity;

public class MemoryInfoHelper {
	private static Context sContext = null;

	public static void initFromJava(BaseActivity activity) {
		sContext = activity;
	}
}

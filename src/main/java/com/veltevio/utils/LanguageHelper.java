package com.veltevio.utils;

import android.content.Context;

import com.veltevio.BaseActivity;

/**
 * The game's texts in the device's language.
 */
public class LanguageHelper {
	private static Context sContext = null;

	public static void initFromJava(BaseActivity activity) {
		sContext = activity;
	}

	/**
	 * Needs initFromJava first; an id with no string throws Resources.NotFoundException.
	 */
	public static String getString(int id) {
		return sContext.getString(id);
	}
}

/*
 * Finds resource ids by name and type in the context's own package through
 * Resources.getIdentifier. That call returns 0 when no such resource exists, and callers receive
 * that 0 unchanged.
 */
package com.solnevio.sdk.utils;

import android.content.Context;

public class ResourceUtils {
	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

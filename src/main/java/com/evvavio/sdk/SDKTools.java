/*
 * Checks connectivity through the system ConnectivityManager service.
 */
package com.evvavio.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SDKTools {
	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// False when the service is missing, no network is active, or the active one is not yet
		// connected.
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}
}

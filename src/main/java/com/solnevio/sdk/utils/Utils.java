/*
 * Every other method reads the context set by init. Accounts live in one private SharedPreferences
 * file: last_user holds the last name, and each account has its own password_NAME and token_NAME
 * keys.
 */
package com.solnevio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts and the accounts kept on the device: the last account's name, and each account's
 * password and token under its name.
 */
public class Utils {
	private static final String PREFS = "pj_sdk_accounts";
	private static final String LAST_USER = "last_user";
	private static Context sContext;

	public static void init(Context context) {
		// Keeps the application context, so the static field does not hold on to the activity.
		sContext = context.getApplicationContext();
	}

	public static void showToast(final String text) {
		// Posting to the main looper lets showToast be called from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static SharedPreferences prefs() {
		return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveAccount(String userName, String password, String token) {
		// One apply writes all three keys together, and saving also makes this name the last user.
		prefs().edit().putString(LAST_USER, userName).putString("password_" + userName, password)
				.putString("token_" + userName, token).apply();
	}

	public static String getLastUserName() {
		return prefs().getString(LAST_USER, null);
	}

	public static String getPasswordByUserName(String userName) {
		// Returns "" rather than null when no password is stored for the name.
		return prefs().getString("password_" + userName, "");
	}

	public static String getTokenByUserName(String userName) {
		return prefs().getString("token_" + userName, "");
	}

	public static void clearToken(String userName) {
		prefs().edit().remove("token_" + userName).apply();
	}
}

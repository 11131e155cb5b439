package com.evvavio.sdk;

import android.util.Log;

/**
 * The YH SDK's log. Debug and info lines show only with DEBUG_MODES; errors always show.
 */
public class YHLogger {
	private static final String TAG = "YHSDK";
	public static boolean DEBUG_MODES = false;
	private static YHLogger instance;

	public static YHLogger getInstance() {
		if (instance == null) {
			instance = new YHLogger();
		}
		return instance;
	}

	public void d(String msg) {
		if (DEBUG_MODES) {
			Log.d(TAG, msg);
		}
	}

	public void i(String msg) {
		if (DEBUG_MODES) {
			Log.i(TAG, msg);
		}
	}

	public void e(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * Logs under the tag and code given, at level 1 debug, 2 info, 3 warning, 4 error.
	 */
	public void setTesting(int code, int level, String msg) {
		// The tag is TAG followed by the code, e.g. code 7 gives YHSDK7.
		String tag = TAG + code;
		// Level 4 or higher always logs, even with DEBUG_MODES off; any level below 2 logs as
		// debug.
		if (level >= 4) {
			Log.e(tag, msg);
		} else if (!DEBUG_MODES) {
			return;
		} else if (level == 3) {
			Log.w(tag, msg);
		} else if (level == 2) {
			Log.i(tag, msg);
		} else {
			Log.d(tag, msg);
		}
	}
}

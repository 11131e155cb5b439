package com.solnevio.sdk;

/**
 * Set by PJSDK on login, and cleared on logout and on destroy.
 */
public class Consts {
	// Name of the account logged in now; null when none is.
	public static String CUR_USERNAME;
}
